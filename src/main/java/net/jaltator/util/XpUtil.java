package net.jaltator.util;

import net.minecraft.class_1657;

/**
 * Points d'expérience : les seuils de niveau du jeu et le total d'un joueur. Sans état, utilisable
 * pendant le chargement des classes.
 */
public final class XpUtil {

    private XpUtil() {}

    /** Total de points pour passer du niveau 0 au niveau {@code level}. */
    public static int xpForLevel(int level) {
        if (level <= 16) return level * level + 6 * level;
        if (level <= 31) return (int) (2.5 * level * level - 40.5 * level + 360);
        return (int) (4.5 * level * level - 162.5 * level + 2220);
    }

    /** Points actuels du joueur : ses niveaux entiers plus la part du niveau en cours. */
    public static int playerXp(class_1657 player) {
        int points = xpForLevel(player.field_7520) + Math.round(player.field_7510 * player.method_7349());
        return Math.max(0, points);
    }

    /** Retire au plus {@code amount} points (jamais plus que le joueur n'en a) ; renvoie le nombre retiré. */
    public static int removeXp(class_1657 player, int amount) {
        int removed = Math.min(amount, playerXp(player));
        if (removed > 0) player.method_7255(-removed);
        return removed;
    }
}
