package net.minecraft.server;

/** Stand-in for Minecraft's MinecraftServer (MinecraftServer): a plain version, only what the Tactile mod calls. */
public abstract class MinecraftServer {
}
