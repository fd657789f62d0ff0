package net.minecraft.server;

import java.util.concurrent.Executor;

import net.minecraft.ReloadableRegistriesLookup;

/**
 * Stand-in for Minecraft's MinecraftServer (MinecraftServer): the server, as a task executor and the holder of the
 * reloadable registries (loot tables). Tasks given to {@link #execute} run at once: the stand-in has one thread.
 */
public class MinecraftServer implements Executor {
    private final ReloadableRegistriesLookup reloadableRegistries = new ReloadableRegistriesLookup();

    /** execute: runs the task on the server thread (here: now). */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** getReloadableRegistries */
    public ReloadableRegistriesLookup method_58576() {
        return reloadableRegistries;
    }
}
