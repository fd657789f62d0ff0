package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;

/** Stand-in for Fabric API FabricItemGroupEntries: the entries of a creative tab, in the order they are added. */
public class FabricItemGroupEntries {
    private final List<class_1799> stacks;

    FabricItemGroupEntries(List<class_1799> stacks) { this.stacks = stacks; }

    /** add(item): one of the item. */
    public void method_45421(class_1792 item) { stacks.add(new class_1799(item)); }

    /** add(block): one of the block's item. */
    public void method_45421(class_2248 block) { stacks.add(new class_1799(block.method_8389())); }

    /** The entries so far. */
    public List<class_1799> stacks() { return List.copyOf(stacks); }
}
