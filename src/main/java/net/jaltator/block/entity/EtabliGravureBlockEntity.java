/*
 * Holds at most one book in a one-slot inventory and routes right-clicks. A held book is placed,
 * and an empty hand takes a stored book back. Any other item except the two hammers asks the
 * client to open a rename popup for the item on an adjacent anvil entity. State changes happen
 * only on the server, then sync() marks the entity dirty and pushes a block update so clients
 * receive the inventory through the update packet.
 */
package net.jaltator.block.entity;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.minecraft.class_9334;
import net.jaltator.network.OpenRenamePayload;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * Établi de gravure — un livre peut y être posé et repris ; tout autre item que les marteaux
 * ouvre le popup de renommage pour l'item posé sur une enclume adjacente.
 */
public class EtabliGravureBlockEntity extends class_2586 {

    public static final int SLOT_BOOK = 0;
    public static final int INV_SIZE  = 1;

    private final class_2371<class_1799> inventory =
            class_2371.method_10213(INV_SIZE, class_1799.field_8037);

    public EtabliGravureBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ETABLI_GRAVURE, pos, state);
    }

    // ───── Interaction par item ────────────────────────────────────────────

    public class_9062 useWithItem(class_1799 stack, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand) {
        // An empty stack ends the interaction here, before any item checks.
        if (stack.method_7960()) return class_9062.field_47731;

        // Livre dans la main → placement
        if (stack.method_31574(class_1802.field_8598)) return placeBook(stack, world, pos);

        // Tout item autre qu'un marteau → ouvrir popup
        if (!stack.method_31574(ModItems.MARTEAU_FORGE) && !stack.method_31574(ModItems.MARTEAU_ENCHANTEMENT)) {
            // openRename returns true on every path, so any non-hammer item is reported as
            // handled, even when no anvil with an item is found.
            return openRename(world, pos, player) ? class_9062.field_47728 : class_9062.field_47731;
        }

        // Hammers get the same result as an empty stack, leaving their handling to other code.
        return class_9062.field_47731;
    }

    public class_1269 useEmptyHand(class_1937 world, class_2338 pos,
                                   class_1657 player) {
        // A stored book takes priority, so an empty hand cannot open the popup until the slot is
        // empty again.
        if (!getStack(SLOT_BOOK).method_7960()) {
            return retrieveBook(world, pos, player);
        }
        return openRename(world, pos, player) ? class_1269.field_5812 : class_1269.field_5811;
    }

    private class_9062 placeBook(class_1799 held, class_1937 world, class_2338 pos) {
        if (!held.method_31574(class_1802.field_8598)) return class_9062.field_47731;
        // A second book is refused while the slot is taken.
        if (!getStack(SLOT_BOOK).method_7960())         return class_9062.field_47731;
        // On the client it reports success without touching the inventory; the server makes the
        // real change and sync() sends it back.
        if (world.field_9236)                           return class_9062.field_47728;
        // Splits one item off the held stack, so a stack of 3 leaves 2 in hand and 1 on the bench.
        inventory.set(SLOT_BOOK, held.method_7971(1));
        world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.6f, 0.8f);
        sync();
        return class_9062.field_47728;
    }

    private class_1269 retrieveBook(class_1937 world, class_2338 pos, class_1657 player) {
        if (getStack(SLOT_BOOK).method_7960()) return class_1269.field_5811;
        if (world.field_9236)                  return class_1269.field_5812;
        // Copies the stack before clearing the slot, so the player receives a separate stack
        // rather than the one being reset.
        class_1799 taken = getStack(SLOT_BOOK).method_7972();
        inventory.set(SLOT_BOOK, class_1799.field_8037);
        player.method_31548().method_7398(taken);
        world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f, 1.0f);
        sync();
        return class_1269.field_5812;
    }

    private boolean openRename(class_1937 world, class_2338 pos, class_1657 player) {
        // The client only reports success; the payload is sent from the server side.
        if (world.field_9236) return true;
        class_2338 enclumePos = findAdjacentEnclumeWithItem(world, pos);
        if (enclumePos != null && player instanceof class_3222 serverPlayer) {
            EnclumeBlockEntity enclume = (EnclumeBlockEntity) world.method_8321(enclumePos);
            class_1799 target = enclume.getStack(EnclumeBlockEntity.SLOT_TARGET);
            // Only a stack carrying the name component checked here pre-fills the popup with its
            // display name; otherwise the field starts empty.
            String currentName = target.method_57826(class_9334.field_49631) ? target.method_7964().getString() : "";
            ServerPlayNetworking.send(
                    serverPlayer,
                    new OpenRenamePayload(enclumePos, currentName));
            return true;
        }
        return true;
    }

    @Nullable
    private static class_2338 findAdjacentEnclumeWithItem(class_1937 world, class_2338 pos) {
        // Returns the first neighbour, in this direction set's order, whose anvil entity holds a
        // target item; any later match is ignored.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            class_2338 neighbor = pos.method_10093(dir);
            if (world.method_8321(neighbor) instanceof EnclumeBlockEntity enclume
                    && !enclume.getStack(EnclumeBlockEntity.SLOT_TARGET).method_7960()) return neighbor;
        }
        return null;
    }

    // ───── API publique ────────────────────────────────────────────────────

    public class_1799 getBook() { return getStack(SLOT_BOOK); }

    /** Remplace le livre posé par un livre vierge */
    public void turnBookIntoPlainBook() {
        // Overwrites the slot even when it is empty, so a plain book can appear without one having
        // been placed.
        inventory.set(SLOT_BOOK, new class_1799(class_1802.field_8529));
        sync();
    }

    public class_1799 getStack(int slot) { return inventory.get(slot); }

    public void dropContents(class_1937 world, class_2338 pos) {
        for (int i = 0; i < inventory.size(); i++) {
            class_1799 s = inventory.get(i);
            if (!s.method_7960()) class_2248.method_9577(world, pos, s);
        }
        // Clearing after dropping keeps a later save from restoring items already spawned in the
        // world.
        inventory.clear();
    }

    // ───── Sync ────────────────────────────────────────────────────────────

    private void sync() {
        method_5431();
        // The block update is sent only on the server, letting it push the packet built by
        // method_38235 to clients.
        if (field_11863 != null && !field_11863.field_9236)
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, inventory, registryLookup);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Clearing first matters because empty slots are not written out, so a removed book would
        // otherwise survive a load or client update.
        inventory.clear();
        class_1262.method_5429(nbt, inventory, registryLookup);
    }

    @Nullable @Override public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // Returns the full saved NBT, inventory included, so chunk data and update packets carry
        // the book to clients.
        return method_38244(registryLookup);
    }
}
