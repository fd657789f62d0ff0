package net.minecraft;

/** Stand-in for Minecraft's BlockItem (class_1747): the item of a block, named after it. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    /** getBlock (the launcher places it). */
    public class_2248 method_7711() {
        return block;
    }

    /** getTranslationKey: the block's own key. */
    @Override
    public String method_7876() {
        return block.method_9539();
    }
}
