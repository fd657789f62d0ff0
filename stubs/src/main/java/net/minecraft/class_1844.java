package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft's PotionContentsComponent (class_1844): a potion, an optional custom colour, extra effects. */
public record class_1844(Optional<class_6880<class_1842>> comp_2378, Optional<Integer> comp_2379, List<class_1293> comp_2380) {
    /** Colour of a bottle with no effect (water). */
    private static final int WATER_COLOR = -13083194;

    public class_1844(class_6880<class_1842> potion) {
        this(Optional.of(potion), Optional.empty(), List.of());
    }

    /** A stack of {@code item} holding {@code potion}. */
    public static class_1799 method_57400(class_1792 item, class_6880<class_1842> potion) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49651, new class_1844(potion));
        return stack;
    }

    /** Whether this holds exactly {@code potion}. */
    public boolean method_57401(class_6880<class_1842> potion) {
        return comp_2378.isPresent() && comp_2378.get().equals(potion);
    }

    /** The potion's effects, then the extra ones. */
    public Iterable<class_1293> method_57397() {
        List<class_1293> all = new ArrayList<>();
        comp_2378.ifPresent(p -> all.addAll(p.comp_349().effects()));
        all.addAll(comp_2380);
        return all;
    }

    /** ARGB colour: the custom one, else the effects' colours mixed (weighted by amplifier + 1), else water's. */
    public int method_8064() {
        if (comp_2379.isPresent()) return comp_2379.get();
        int r = 0, g = 0, b = 0, n = 0;
        for (class_1293 e : method_57397()) {
            int c = e.effect.method_5556(), w = e.amplifier + 1;
            r += w * (c >> 16 & 0xFF); g += w * (c >> 8 & 0xFF); b += w * (c & 0xFF); n += w;
        }
        return n == 0 ? WATER_COLOR : 0xFF000000 | (r / n) << 16 | (g / n) << 8 | (b / n);
    }
}
