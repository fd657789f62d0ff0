package net.jaltator.block.entity;

import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1937;
import net.minecraft.class_22;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.minecraft.class_9209;
import net.minecraft.class_9334;
import net.jaltator.block.CartographeBlock;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Stockage du cartographe. Le cartographe est un <b>établi</b> : l'artisanat n'a ni
 * entrées/sorties automatisables (hoppers) ni « progression passive au fil du temps » — tout est
 * déclenché par le joueur.
 *
 * <p>Il conserve trois emplacements :
 * <ul>
 *   <li>{@link #SLOT_IN} — ce qui est en train d'être travaillé : carte remplie ou carte vierge ;
 *       c'est aussi là qu'arrive le résultat d'une découverte ou d'un aggrandissement ;</li>
 *   <li>{@link #SLOT_VIERGE} — la carte vierge à copier, puis la sortie d'une copie ;</li>
 *   <li>{@link #SLOT_AGGR} — la pile de cartes vierges en attente d'un aggrandissement.</li>
 * </ul>
 *
 * <p>L'encre et la plume ne sont pas des emplacements : {@link #inkCharges} et
 * {@link #featherCharges} comptent les travaux encore possibles ; le sac d'encre et la plume
 * déposés sont consommés.
 */
public class CartographeBlockEntity extends class_2586 {
   public static final int SLOT_IN = 0;
   public static final int SLOT_VIERGE = 1;
   public static final int SLOT_AGGR = 2;
   public static final int INV_SIZE = 3;
   public static final int INK_MAX_CHARGES = 3;
   public static final int CHARGES_PER_FEATHER = 3;
   public static final int AGGRANDISSEMENT_REQUIRED = 8;
   public static final int PILE_MAX = 16;

   private final class_2371<class_1799> inventory =
           class_2371.method_10213(INV_SIZE, class_1799.field_8037);
   private int inkCharges;
   private int featherCharges;

   public CartographeBlockEntity(class_2338 pos, class_2680 state) {
      super(ModBlockEntities.CARTOGRAPHE, pos, state);
   }

   // ===================== Bouclage des cartes (TICKER) =====================

   private static final int MAP_SYNC_INTERVAL = 10;
   /**
    * 1024.0 is 32 × 32 and is compared directly with method_5707 of the player.
    */
   private static final double MAP_SYNC_RANGE_SQ = 1024.0;

   /**
    * Renvoie periodiquement les donnees des cartes posees (slots IN et vierge) aux joueurs
    * proches, pour que leur image reste a jour.
    */
   public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, CartographeBlockEntity be) {
      // The tick works only on a class_3218 world, and only once every MAP_SYNC_INTERVAL (10)
      // ticks.
      if (!(world instanceof class_3218 level) || world.method_8510() % MAP_SYNC_INTERVAL != 0L) {
         return;
      }
      class_243 center = class_243.method_24953(pos);
      syncMap(level, center, be.inventory.get(SLOT_IN));
      syncMap(level, center, be.inventory.get(SLOT_VIERGE));
   }

   private static void syncMap(class_3218 world, class_243 center, class_1799 stack) {
      if (!stack.method_31574(class_1802.field_8204)) {
         return;
      }
      class_1806 item = (class_1806) stack.method_7909();
      class_22 state = class_1806.method_8001(stack, world);
      // A stack with no map state is skipped.
      if (state == null) {
         return;
      }
      for (class_3222 player : world.method_18456()) {
         if (player.method_5707(center) > MAP_SYNC_RANGE_SQ) {
            continue;
         }
         state.method_102(player, stack);
         class_2596<?> packet = item.method_7757(stack, world, player);
         if (packet != null) {
            player.field_13987.method_14364(packet);
         }
      }
   }

   // ===================== Ce qui est en cours de travail =====================

   /** Phase d'artisanat possible selon ce qui est posé en slots IN et vierge. */
   private enum CraftMode {
      NONE,
      DISCOVERY,
      COPY,
   }

   /**
    * Ajoute des charges d'encre/plume, pose une carte remplie en slot IN ou une carte vierge dans
    * le slot visé. Retirer reste réservé à la main vide.
    */
   public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
      if (stack.method_7960()) {
         return class_9062.field_47731;
      } else if (stack.method_31574(class_1802.field_8794)) {
         // Ink refills to the full INK_MAX_CHARGES (3) from any lower level and costs one item. At
         // 3 charges it is refused.
         if (this.inkCharges >= INK_MAX_CHARGES) {
            return class_9062.field_47731;
         } else {
            // State, item counts and sounds change only on the server. The client returns the same
            // result so both sides agree.
            if (!world.field_9236) {
               this.inkCharges = INK_MAX_CHARGES;
               stack.method_7934(1);
               world.method_8396(null, pos, class_3417.field_14978, class_3419.field_15245, 1.0F, world.method_8409().method_43057() * 0.2F + 0.9F);
               this.sync();
            }
            return class_9062.field_47728;
         }
      } else if (stack.method_31574(class_1802.field_8153)) {
         // A feather is accepted only once the feather charges have reached zero. It then sets
         // them to CHARGES_PER_FEATHER (3).
         if (this.featherCharges > 0) {
            return class_9062.field_47731;
         } else {
            if (!world.field_9236) {
               this.featherCharges = CHARGES_PER_FEATHER;
               stack.method_7934(1);
               this.playDropSound(world, pos);
               this.sync();
            }
            return class_9062.field_47728;
         }
      } else if (stack.method_31574(class_1802.field_8204)) {
         // A field_8204 is accepted only into an empty SLOT_IN, whatever zone was hit.
         if (!this.inventory.get(SLOT_IN).method_7960()) {
            return class_9062.field_47731;
         }
         if (!world.field_9236) {
            this.inventory.set(SLOT_IN, stack.method_7971(1));
            this.playDropSound(world, pos);
            this.sync();
         }
         return class_9062.field_47728;
      } else if (stack.method_31574(class_1802.field_8895)) {
         Zone zone = zoneAt(world, pos, state, hit);
         int target = switch (zone) {
            case CARTE_IN -> SLOT_IN;
            case CARTE_VIERGE -> SLOT_VIERGE;
            case AGGRANDISSEMENT -> SLOT_AGGR;
            default -> -1;
         };
         if (target < 0) {
            return class_9062.field_47731;
         }
         // Only SLOT_AGGR piles up, to PILE_MAX (16). SLOT_IN and SLOT_VIERGE hold a single item.
         int max = target == SLOT_AGGR ? PILE_MAX : 1;
         class_1799 slot = this.inventory.get(target);
         // An occupied slot accepts more only if it already holds field_8895 under its max. With a
         // max of 1, an occupied SLOT_IN or SLOT_VIERGE always refuses.
         boolean canPlace = slot.method_7960() || slot.method_31574(class_1802.field_8895) && slot.method_7947() < max;
         if (!canPlace) {
            return class_9062.field_47731;
         } else {
            if (!world.field_9236) {
               if (slot.method_7960()) {
                  this.inventory.set(target, stack.method_7971(1));
               } else {
                  slot.method_7933(1);
                  stack.method_7934(1);
               }
               this.playDropSound(world, pos);
               this.sync();
            }
            return class_9062.field_47728;
         }
      } else {
         return class_9062.field_47731;
      }
   }

   /**
    * Appliquée à la main vide : retire la pile ciblée, lance la phase d'artisanat du mode en cours
    * ou l'aggrandissement.
    */
   public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
      // The switch covers every Zone, so each hit maps to exactly one action.
      return switch (zoneAt(world, pos, state, hit)) {
         case CARTE_IN -> this.retrieve(SLOT_IN, world, pos, player);
         case CARTE_VIERGE -> this.retrieve(SLOT_VIERGE, world, pos, player);
         case PORTE_PLUME -> this.tryCraft(world, pos, player);
         case ENCRIER -> class_1269.field_5811;
         case COMPAS -> this.tryEnlarge(world, pos, player);
         // The pile is taken back only when method_6047 is empty. Otherwise the hit does nothing.
         case AGGRANDISSEMENT -> player.method_6047().method_7960() ? this.retrieve(SLOT_AGGR, world, pos, player) : class_1269.field_5811;
      };
   }

   private class_1269 retrieve(int slot, class_1937 world, class_2338 pos, class_1657 player) {
      if (this.inventory.get(slot).method_7960()) {
         return class_1269.field_5811;
      } else if (world.field_9236) {
         return class_1269.field_5812;
      } else {
         // A copy is handed to the player and the slot is emptied, so the inventory no longer
         // holds the stack given away.
         class_1799 taken = this.inventory.get(slot).method_7972();
         this.inventory.set(slot, class_1799.field_8037);
         player.method_31548().method_7398(taken);
         this.playDropSound(world, pos);
         this.sync();
         return class_1269.field_5812;
      }
   }

   /** Lance la phase d'artisanat selon ce qui est posé en slots IN et vierge. */
   private class_1269 tryCraft(class_1937 world, class_2338 pos, class_1657 player) {
      // The mode and charge checks run before the client-side return, so both sides see the same
      // result for these cases.
      CraftMode mode = craftMode();
      if (mode == CraftMode.NONE || !hasInkAndFeather()) {
         return class_1269.field_5811;
      }
      if (world.field_9236) {
         return class_1269.field_5812;
      }
      switch (mode) {
         case DISCOVERY -> {
            // Nouvelle carte remplie centrée sur le joueur.
            class_1799 map = class_1806.method_8005(
                    world, player.method_31477(), player.method_31479(), (byte) 0, true, false);
            class_22 state = class_1806.method_8001(map, world);
            if (state != null) {
               ((class_1806) map.method_7909()).method_7998(world, player, state);
            }
            // DISCOVERY replaces the field_8895 that was in SLOT_IN. If the new map has no state,
            // it is placed without the method_7998 call.
            this.inventory.set(SLOT_IN, map);
         }
         // SLOT_IN keeps its map. SLOT_VIERGE's field_8895 is replaced by a count-1 copy of it.
         case COPY -> // Copie de la carte remplie vers le slot vierge.
                 this.inventory.set(SLOT_VIERGE, this.inventory.get(SLOT_IN).method_46651(1));
         default -> {
            return class_1269.field_5811;
         }
      }
      // Charges are spent only after a DISCOVERY or COPY has changed a slot. The default branch
      // returns before reaching here.
      this.consumeInkAndFeather();
      this.playWriteSound(world, pos);
      this.sync();
      return class_1269.field_5812;
   }

   /** Mode d'artisanat que permettent les contenus des slots IN et vierge. */
   private CartographeBlockEntity.CraftMode craftMode() {
      class_1799 in = this.inventory.get(SLOT_IN);
      class_1799 vierge = this.inventory.get(SLOT_VIERGE);
      // DISCOVERY needs field_8895 in SLOT_IN and an empty SLOT_VIERGE. COPY needs field_8204 in
      // SLOT_IN and field_8895 in SLOT_VIERGE. Any other pairing is NONE.
      if (in.method_31574(class_1802.field_8895) && vierge.method_7960()) {
         return CraftMode.DISCOVERY;
      } else {
         return in.method_31574(class_1802.field_8204) && vierge.method_31574(class_1802.field_8895) ? CraftMode.COPY : CraftMode.NONE;
      }
   }

   /** Lance l'aggrandissement de la carte en slot IN selon la pile en slot aggrandissement. */
   private class_1269 tryEnlarge(class_1937 world, class_2338 pos, class_1657 player) {
      // No ink or feather charge is checked or consumed on this path.
      class_1799 in = this.inventory.get(SLOT_IN);
      class_1799 aggr = this.inventory.get(SLOT_AGGR);
      // SLOT_IN must hold field_8204 and SLOT_AGGR must hold at least 8 field_8895.
      boolean ready = in.method_31574(class_1802.field_8204)
              && aggr.method_31574(class_1802.field_8895)
              && aggr.method_7947() >= AGGRANDISSEMENT_REQUIRED;
      if (!ready) {
         return class_1269.field_5811;
      }
      if (world.field_9236) {
         return class_1269.field_5812;
      }
      class_22 state = class_1806.method_8001(in, world);
      // A missing map state, or a field_119 value of 4 or more, ends the action with nothing
      // consumed.
      if (state == null || state.field_119 >= 4) {
         return class_1269.field_5811;
      }
      // The enlarged map gets a freshly allocated id, and the state from method_32364 is
      // registered under it. The state behind the original map in SLOT_IN is left unchanged.
      class_9209 newId = world.method_17889();
      class_22 enlargedState = state.method_32364();
      world.method_17890(newId, enlargedState);
      // A count-1 copy of the SLOT_IN stack carries the new id and replaces the old stack in
      // SLOT_IN.
      class_1799 enlarged = in.method_46651(1);
      enlarged.method_57379(class_9334.field_49646, newId);
      ((class_1806) enlarged.method_7909()).method_7998(world, player, enlargedState);
      this.inventory.set(SLOT_IN, enlarged);
      // Exactly AGGRANDISSEMENT_REQUIRED (8) leave the pile, and only after a successful
      // enlargement. A full pile of 16 therefore covers two enlargements.
      aggr.method_7934(AGGRANDISSEMENT_REQUIRED);
      this.playWriteSound(world, pos);
      this.sync();
      return class_1269.field_5812;
   }

   private boolean hasInkAndFeather() {
      return this.inkCharges > 0 && this.featherCharges > 0;
   }

   private void consumeInkAndFeather() {
      // Each charge drops by one and never goes below zero.
      this.inkCharges = Math.max(0, this.inkCharges - 1);
      this.featherCharges = Math.max(0, this.featherCharges - 1);
   }

   // ===================== Zones du visuel =====================

   /**
    * Une zone par action du cartographe : les 3 slots d'items (IN / vierge / aggrandissement),
    * le porte-plume (lancer la phase d'artisanat), l'encrier (sans action à main vide) et
    * le compas (lancer l'aggrandissement).
    *
    * <p>Coordonnées du hit en grille 16×16, ramenées au référentiel nord :
    * <ul>
    *   <li>{@link Zone#CARTE_IN} : X &lt; {@code LEFT_MAX_X} et Z &lt; {@code CARTE_IN_MAX_Z} ;</li>
    *   <li>{@link Zone#PORTE_PLUME} : X &lt; {@code LEFT_MAX_X} et Z &lt; {@code PORTE_PLUME_MAX_Z} ;</li>
    *   <li>{@link Zone#CARTE_VIERGE} : le reste de la bande gauche ;</li>
    *   <li>{@link Zone#ENCRIER} : Z &lt; {@code RIGHT_FRONT_MAX_Z} et X &lt; {@code ENCRIER_MAX_X} ;</li>
    *   <li>{@link Zone#COMPAS} : Z &lt; {@code RIGHT_FRONT_MAX_Z} et X ≥ {@code ENCRIER_MAX_X} ;</li>
    *   <li>{@link Zone#AGGRANDISSEMENT} : le reste de la bande droite.</li>
    * </ul>
    *
    * <p>Les seuils sont les <b>mêmes constantes pour les quatre orientations</b> : la rotation
    * FACING est appliquée via {@link #toNorth} plutôt qu'en adaptant les seuils.</p>
    */
   private enum Zone {
      CARTE_IN,
      CARTE_VIERGE,
      PORTE_PLUME,
      ENCRIER,
      COMPAS,
      AGGRANDISSEMENT
   }

   private static final double LEFT_MAX_X = 7.5;
   private static final double CARTE_IN_MAX_Z = 6.5;
   private static final double PORTE_PLUME_MAX_Z = 9.5;
   private static final double RIGHT_FRONT_MAX_Z = 7.5;
   private static final double ENCRIER_MAX_X = 12.0;

   /**
    * Position du hit exprimée en indices de la grille 16×16 (ramenée au référentiel nord du bloc,
    * donc indépendante de FACING), puis classée via les seuils {@code LEFT_MAX_X},
    * {@code CARTE_IN_MAX_Z}, {@code PORTE_PLUME_MAX_Z}, {@code RIGHT_FRONT_MAX_Z},
    * {@code ENCRIER_MAX_X}.
    */
   private CartographeBlockEntity.Zone zoneAt(class_1937 world, class_2338 pos, class_2680 state, class_3965 hit) {
      // Le devant du modèle est décalé d'un quart de tour horaire par rapport à FACING.
      class_2350 facing = state.method_11654(CartographeBlock.FACING).method_10170();
      // Subtracting the block position leaves the hit's offset inside the block, normally 0..1 on
      // each axis.
      double fx = hit.method_17784().field_1352 - pos.method_10263();
      double fz = hit.method_17784().field_1350 - pos.method_10260();
      double[] n = toNorth(fx, fz, facing);
      // Scaling by 16 puts the hit on the 16×16 grid. A north-facing hit at offset (0.25, 0.5)
      // gives lx 4 and lz 8, which is PORTE_PLUME.
      double lx = n[0] * 16.0;
      double lz = n[1] * 16.0;
      // The comparisons are strict, so lx exactly 7.5 falls in the right band and lx exactly 12.0
      // gives COMPAS.
      if (lx < LEFT_MAX_X) {
         if (lz < CARTE_IN_MAX_Z) return Zone.CARTE_IN;
         if (lz < PORTE_PLUME_MAX_Z) return Zone.PORTE_PLUME;
         return Zone.CARTE_VIERGE;
      } else if (lz < RIGHT_FRONT_MAX_Z) {
         return lx < ENCRIER_MAX_X ? Zone.ENCRIER : Zone.COMPAS;
      } else {
         return Zone.AGGRANDISSEMENT;
      }
   }

   /** Rotation par quarts de tour : référentiel monde → référentiel nord de l'orientation donnée. */
   private static double[] toNorth(double x, double z, class_2350 facing) {
      // Each quarter turn maps (x, z) to (z, 1 − x), which keeps a point inside the 0..1 block
      // square. For example, (0.2, 0.3) becomes (0.3, 0.8) after one turn and (0.8, 0.7) after
      // two. field_11034, field_11035 and field_11039 take 1, 2 and 3 turns.
      int r = switch (facing) {
         case field_11034 -> 1;
         case field_11035 -> 2;
         case field_11039 -> 3;
         default -> 0; // NORTH ou vertical
      };
      for (int i = 0; i < r; i++) {
         double nx = z;
         double nz = 1.0 - x;
         x = nx;
         z = nz;
      }
      return new double[]{x, z};
   }

   private void playDropSound(class_1937 world, class_2338 pos) {
      world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4F, world.method_8409().method_43057() * 0.2F + 0.9F);
   }

   private void playWriteSound(class_1937 world, class_2338 pos) {
      world.method_8396(null, pos, class_3417.field_17484, class_3419.field_15245, 1.0F, world.method_8409().method_43057() * 0.1F + 0.95F);
   }

   // ===================== Lâcher au bris =====================

   /** Lâche le contenu, et une plume encore chargée redevient un item plume. */
   public void dropContents(class_1937 world, class_2338 pos) {
      for (int i = 0; i < this.inventory.size(); i++) {
         class_1799 stack = this.inventory.get(i);
         if (!stack.method_7960()) {
            class_2248.method_9577(world, pos, stack);
         }
      }
      // The slots are cleared after dropping, so a second call drops no items again.
      this.inventory.clear();
      // Remaining feather charges come back as one item. Ink charges are lost.
      if (this.featherCharges > 0) {
         class_2248.method_9577(world, pos, new class_1799(class_1802.field_8153, 1));
         this.featherCharges = 0;
      }
   }

   // ===================== Synchronisation & persistance =====================

   /** Synchronise au client (visuel des items + barres d'encre/plume). */
   private void sync() {
      // The block entity is marked for saving on both sides. The block update is sent only from
      // the server.
      this.method_5431();
      if (this.field_11863 != null && !this.field_11863.field_9236) {
         this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
      }
   }

   @Override
   protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
      super.method_11007(nbt, registryLookup);
      class_1262.method_5426(nbt, this.inventory, registryLookup);
      nbt.method_10569("Ink", this.inkCharges);
      nbt.method_10569("Feathers", this.featherCharges);
   }

   @Override
   protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
      super.method_11014(nbt, registryLookup);
      // Clearing first leaves empty any slot the tag does not list.
      this.inventory.clear();
      class_1262.method_5429(nbt, this.inventory, registryLookup);
      // These read the same "Ink" and "Feathers" keys written by method_11007.
      this.inkCharges = nbt.method_10550("Ink");
      this.featherCharges = nbt.method_10550("Feathers");
   }

   @Nullable
   @Override
   public class_2596<class_2602> method_38235() {
      return class_2622.method_38585(this);
   }

   @Override
   public class_2487 method_16887(class_7225.class_7874 registryLookup) {
      return this.method_38244(registryLookup);
   }

   // ===================== Accès au rendu =====================

   /** Pile d'un emplacement (pour le rendu des items). */
   public class_1799 getStack(int slot) {
      return this.inventory.get(slot);
   }

   /** Charges de plume restantes (0..{@link #CHARGES_PER_FEATHER}). */
   public int getFeatherCharges() {
      return this.featherCharges;
   }

   /** Fraction d'encre restante (0..1), sur {@link #INK_MAX_CHARGES} charges, pour le remplissage. */
   public float getInkFraction() {
      // For example, 2 of 3 charges gives about 0.667.
      return (float) this.inkCharges / (float) INK_MAX_CHARGES;
   }
}
