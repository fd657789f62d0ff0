package net.minecraft;

/** Stand-in for Minecraft's SoundCategory (class_3419): the volume channel a sound plays on. */
public enum class_3419 {
    /** BLOCKS */
    field_15245("block"),
    /** PLAYERS */
    field_15248("player");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
