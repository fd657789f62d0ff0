package net.minecraft;

/** Stand-in for Minecraft's EquipmentSlot (class_1304): a plain version, only what the Tactile mod calls. */
public enum class_1304 {
}
