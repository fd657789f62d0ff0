package net.jaltator.block.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1845;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Pure logic for the Alambic Recipe Book: derives the potion recipe table
 * from the brewing registry and lays it out as paginated spreads.
 *
 * Sections, always in this order: base, potion, splash, lingering, other,
 * then modifiers (always last).
 */
public final class AlambicRecipeBook {

    /**
     * Never instantiated; every member is static.
     */
    private AlambicRecipeBook() {}

    // ——— Sections ———

    public enum Section {
        BASE("book.tactile.alambic.section.base"),
        POTION("book.tactile.alambic.section.potion"),
        SPLASH("book.tactile.alambic.section.splash"),
        LINGERING("book.tactile.alambic.section.lingering"),
        OTHER("book.tactile.alambic.section.other"),
        MODIFIERS("book.tactile.alambic.section.modifiers");

        /** Translation key of the section title. */
        public final String key;

        Section(String key) {
            this.key = key;
        }

        public class_2561 title() {
            return class_2561.method_43471(key);
        }
    }

    /** Kind of double-page spread the book builder produces. */
    public enum PageType {
        TOC,        // table of contents
        INDEX,      // a section's recipe index page
        RECIPE,     // a single recipe
        MODIFIERS   // modifier catalog
    }

    /** A potion entry derived from a registry recipe. */
    public record Entry(Section section,
                        /** Stable key "item/potion", e.g. "potion/strength" */
                        String key,
                        /** The source potion container (POTION→source potion, SPLASH→potion, LINGERING→splash). */
                        class_1799 input,
                        /** The ingredient/brewing-agent stack. */
                        class_1799 ingredient,
                        /** Resulting container. */
                        class_1799 result,
                        /** Extended-duration variant (redstone), EMPTY if absent. */
                        class_1799 longVariant,
                        /** Enhanced-amplification variant (glowstone), EMPTY if absent. */
                        class_1799 strongVariant) {}

    public record Modifier(class_1799 icon, class_2561 label) {}

    /** One spread. */
    public record Page(PageType type, Section section,
                       /** Only for INDEX pages. */
                       List<Entry> indexEntries,
                       /** Only for RECIPE pages. */
                       Entry recipe) {}

    /**
     * Entries per INDEX page.
     */
    public static final int INDEX_ROWS = 10;

    // ——— Entry extraction ———

    private static int sourcePriority(class_6880<?> from) {
        String path = keyPath(from);
        if ("awkward".equals(path)) return 2;
        if ("water".equals(path)) return 1;
        return 0;
    }

    /**
     * Derives all potion entries from the registry, deduplicated by target
     * potion (preferring awkward→X, then water→X over other branches like
     * fire-resistant→X), in registry order, grouped by section order:
     * BASE, POTION, SPLASH, LINGERING (OTHER is reserved/empty).
     */
    public static List<Entry> allEntries(class_1845 registry) {
        // Dedupe by destination, keeping the best-priority source.
        var best = new LinkedHashMap<String, Candidate>();
        for (var recipe : registry.field_51404) {
            var ingredient = recipe.comp_2191();
            // Only the first matching stack stands for the ingredient. Ingredients with no
            // matching stacks are skipped entirely.
            var matching = ingredient.method_8105();
            if (matching.length == 0) continue;
            class_1799 ingredientStack = matching[0];
            // Skip branches produced by modifier items; those appear as
            // long/strong variants of their base potion instead. Water has no
            // entry, so its modifier branches (thick, mundane) are kept.
            if (MODIFIER_ITEMS.contains(ingredientStack.method_7909())
                    && !"water".equals(keyPath(recipe.comp_2190()))) continue;
            String outPath = keyPath(recipe.comp_2192());
            // Outputs without a registry key are dropped. So are long_ and strong_ outputs, which
            // appear only as variants of their base entry.
            if (outPath == null || outPath.startsWith("long_") || outPath.startsWith("strong_")) continue;

            int priority = sourcePriority(recipe.comp_2190());
            Candidate existing = best.get(outPath);
            // Only a strictly higher priority replaces. On a tie the earlier recipe in registry
            // order stays. A replaced key keeps its first-insertion position in the LinkedHashMap.
            if (existing != null && priority <= existing.priority) continue;
            best.put(outPath, new Candidate(priority, recipe.comp_2190(), recipe.comp_2192(), ingredientStack.method_7972()));
        }

        List<Entry> potions = new ArrayList<>();
        List<Entry> splashes = new ArrayList<>();
        List<Entry> lingerings = new ArrayList<>();

        for (Candidate c : best.values()) {
            var potion = c.to;
            // Normal brew: source potion + ingredient.
            class_1799 normal = potionStack(class_1802.field_8574, potion);
            // A stack with no effects goes to BASE and everything else to POTION. Both share the
            // potions list, and pages() separates them by section.
            Section sec = isEmptyEffects(normal) ? Section.BASE : Section.POTION;
            // Each variant is EMPTY when no recipe starting from this potion uses that modifier
            // item.
            class_1799 longVar = variant(registry, potion, class_1802.field_8725);
            class_1799 strongVar = variant(registry, potion, class_1802.field_8601);
            potions.add(new Entry(sec, entryKey(normal), potionStack(class_1802.field_8574, c.from),
                    c.ingredient, normal, longVar, strongVar));

            // Splash/lingering: previous form plus the matching modifier item.
            class_1799 splash = potionStack(class_1802.field_8436, potion);
            // Splash takes the plain potion as input and lingering takes the splash form. Neither
            // carries long or strong variants.
            splashes.add(new Entry(Section.SPLASH, entryKey(splash), normal.method_7972(),
                    new class_1799(class_1802.field_8054), splash, class_1799.field_8037, class_1799.field_8037));
            class_1799 lingering = potionStack(class_1802.field_8150, potion);
            lingerings.add(new Entry(Section.LINGERING, entryKey(lingering), splash.method_7972(),
                    new class_1799(class_1802.field_8613), lingering, class_1799.field_8037, class_1799.field_8037));
        }

        // Order is candidate order within each group: the BASE/POTION mix, then all SPLASH, then
        // all LINGERING. Nothing here produces OTHER.
        List<Entry> all = new ArrayList<>();
        all.addAll(potions);
        all.addAll(splashes);
        all.addAll(lingerings);
        return all;
    }

    /**
     * Returns the first match in registry order, comparing only the first matching stack of each
     * ingredient.
     */
    private static class_1799 variant(class_1845 registry, class_6880<class_1842> potion, class_1792 modifier) {
        for (var recipe : registry.field_51404) {
            if (!recipe.comp_2190().equals(potion)) continue;
            var matching = recipe.comp_2191().method_8105();
            if (matching.length > 0 && matching[0].method_31574(modifier)) {
                return potionStack(class_1802.field_8574, recipe.comp_2192());
            }
        }
        return class_1799.field_8037;
    }

    /** Sections present for this recipe set. MODIFIERS always included (last). */
    public static List<Section> sectionsPresent(class_1845 registry) {
        // Rebuilds every entry from the registry on each call. OTHER is listed only if some entry
        // carries it.
        List<Entry> all = allEntries(registry);
        List<Section> out = new ArrayList<>();
        for (Section s : Section.values()) {
            if (s == Section.MODIFIERS) continue;
            if (all.stream().anyMatch(e -> e.section() == s)) out.add(s);
        }
        out.add(Section.MODIFIERS);
        return out;
    }

    // ——— Pagination ———

    public static List<Page> pages(class_1845 registry) {
        List<Entry> all = allEntries(registry);
        List<Page> pages = new ArrayList<>();
        pages.add(new Page(PageType.TOC, null, null, null));
        for (Section s : Section.values()) {
            if (s == Section.MODIFIERS) continue;
            List<Entry> inSec = all.stream().filter(e -> e.section() == s).toList();
            if (inSec.isEmpty()) continue;
            for (int i = 0; i < inSec.size(); i += INDEX_ROWS) {
                // Each INDEX page holds a subList view of inSec rather than a separate list.
                pages.add(new Page(PageType.INDEX, s, inSec.subList(i, Math.min(i + INDEX_ROWS, inSec.size())), null));
            }
            for (Entry e : inSec) {
                pages.add(new Page(PageType.RECIPE, s, null, e));
            }
        }
        pages.add(new Page(PageType.MODIFIERS, Section.MODIFIERS, null, null));
        return pages;
    }

    /** Total number of spreads. */
    public static int pageCount(class_1845 registry) {
        // Builds the entire page list again just to count it.
        return pages(registry).size();
    }

    /**
     * Finds a section's first INDEX page, or the MODIFIERS page for MODIFIERS. Returns -1 for a
     * section with no pages. TOC never matches.
     */
    public static int firstPageOfSection(List<Page> pages, Section section) {
        for (int i = 0; i < pages.size(); i++) {
            Page p = pages.get(i);
            if (p.section() == section && (p.type() == PageType.INDEX || p.type() == PageType.MODIFIERS)) return i;
        }
        return -1;
    }

    /**
     * Matching uses only the item and potion key, so any other data on the stack is ignored.
     */
    public static int recipePageOfStack(List<Page> pages, class_1799 potionStack) {
        return recipePageOf(pages, entryKey(potionStack));
    }

    public static int recipePageOf(List<Page> pages, String entryKey) {
        for (int i = 0; i < pages.size(); i++) {
            Page p = pages.get(i);
            // RECIPE pages are always built with a non-null recipe.
            if (p.type() == PageType.RECIPE && p.recipe().key().equals(entryKey)) return i;
        }
        return -1;
    }

    /**
     * Same four items as MODIFIER_ITEMS, which allEntries uses to skip modifier branches. Keep
     * both in step.
     */
    public static List<Modifier> modifiers() {
        return List.of(
                new Modifier(new class_1799(class_1802.field_8725), class_2561.method_43471("book.tactile.alambic.modifier.redstone")),
                new Modifier(new class_1799(class_1802.field_8601), class_2561.method_43471("book.tactile.alambic.modifier.glowstone")),
                new Modifier(new class_1799(class_1802.field_8054), class_2561.method_43471("book.tactile.alambic.modifier.gunpowder")),
                new Modifier(new class_1799(class_1802.field_8613), class_2561.method_43471("book.tactile.alambic.modifier.dragon_breath"))
        );
    }

    // ——— Helpers ———

    private static final Set<class_1792> MODIFIER_ITEMS = Set.of(
            class_1802.field_8725, class_1802.field_8601, class_1802.field_8054, class_1802.field_8613);

    private static class_1799 potionStack(class_1792 item, class_6880<class_1842> potion) {
        return class_1844.method_57400(item, potion);
    }

    private static boolean isEmptyEffects(class_1799 potionStack) {
        class_1844 contents = potionStack.method_57824(class_9334.field_49651);
        // A missing potion component and an empty effect list both count as empty.
        return contents == null || !contents.method_57397().iterator().hasNext();
    }

    /** Stable composite key "outputitem/potionpath" for identity comparisons. */
    private static String entryKey(class_1799 result) {
        // Key is "<item path>/<potion path>", for example "potion/strength". "?" stands in when
        // the stack has no potion contents or the potion has no registry key, so such stacks of
        // one item share a key.
        class_1844 contents = result.method_57824(class_9334.field_49651);
        String potionPath = "?";
        if (contents != null) {
            potionPath = contents.comp_2378()
                    .flatMap(AlambicRecipeBook::keyPathOpt).orElse("?");
        }
        return class_7923.field_41178.method_10221(result.method_7909()).method_12832() + "/" + potionPath;
    }

    private static Optional<String> keyPathOpt(class_6880<class_1842> entry) {
        return entry.method_40230().map(key -> key.method_29177().method_12832());
    }

    private static String keyPath(class_6880<?> entry) {
        return entry.method_40230().map(key -> key.method_29177().method_12832()).orElse(null);
    }

    private record Candidate(int priority, class_6880<class_1842> from,
                             class_6880<class_1842> to, class_1799 ingredient) {}
}
