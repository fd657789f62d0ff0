package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

/** Stand-in for Fabric API ItemGroupEvents: one event per creative tab, to add entries to it. */
public final class ItemGroupEvents {
    private ItemGroupEvents() {}

    private static final Map<class_5321<?>, Event<ModifyEntries>> EVENTS = new ConcurrentHashMap<>();

    /** modifyEntriesEvent(tabKey): the event that fills that tab. */
    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> itemGroup) {
        return EVENTS.computeIfAbsent(itemGroup, k -> EventFactory.createArrayBacked(ModifyEntries.class, listeners -> entries -> {
            for (ModifyEntries l : listeners) l.modifyEntries(entries);
        }));
    }

    /** Stand-in helper for the launcher: the tab's entries, as its listeners add them now. */
    public static List<class_1799> entriesOf(class_5321<?> itemGroup) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries(new ArrayList<>());
        modifyEntriesEvent(itemGroup).invoker().modifyEntries(entries);
        return entries.stacks();
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
