package net.minecraft;

/** Stand-in for Minecraft's BlockSoundGroup (class_2498): a block's material sound family with volume and pitch. */
public class class_2498 {
    /** STONE */
    public static final class_2498 field_11544 = new class_2498("stone", 1.0f, 1.0f);
    /** WOOD */
    public static final class_2498 field_11547 = new class_2498("wood", 1.0f, 1.0f);
    /** METAL */
    public static final class_2498 field_11533 = new class_2498("metal", 1.0f, 1.5f);
    /** ANVIL */
    public static final class_2498 field_11531 = new class_2498("anvil", 0.3f, 1.0f);

    private final String name;
    private final float volume;
    private final float pitch;

    public class_2498(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return name;
    }
}
