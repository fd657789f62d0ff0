/*
 * Checks that the resource files named by the mod's registrations and source text can be found on
 * the classpath: blockstates, models with their parents and textures, loot tables, particle
 * sprites and both language files. One game is booted for the whole class so the registries are
 * filled; the tests then walk the registered tactile blocks, items, extra models and particles.
 * Each named file goes through read(), which fails the test on a missing path. The counts of
 * blocks, items, extra models and particles are pinned, so adding one also means updating its
 * count here.
 */
package net.jaltator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1092;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/**
 * The resources the code names, read from the classpath: what the game loads to show, name and drop the mod's
 * blocks and items (the stand-in draws no models, so their files are checked here).
 */
class ResourcesTest {

    /**
     * One game serves the whole class: these tests only read registries and files and change no
     * world state.
     */
    @BeforeAll
    static void boot() {
        Launcher.newGame();
    }

    private static String read(String path) {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, "missing " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Collects group 1 of every match, sorted and without duplicates.
     */
    private static Set<String> all(Pattern p, String text) {
        Set<String> out = new TreeSet<>();
        for (Matcher m = p.matcher(text); m.find(); ) out.add(m.group(1));
        return out;
    }

    private static final Pattern MODEL = Pattern.compile("\"model\"\\s*:\\s*\"tactile:([^\"]+)\"");
    private static final Pattern PARENT = Pattern.compile("\"parent\"\\s*:\\s*\"tactile:([^\"]+)\"");
    /**
     * Translation keys: a quoted key starting gui., book., block. or item. followed by tactile.
     */
    private static final Pattern KEY = Pattern.compile("\"((?:gui|book|block|item)\\.tactile\\.[a-z0-9_.]+)\"");
    /**
     * Texture ids under block/ or item/; parent ids have the same form, which is why assertModel
     * removes them first.
     */
    private static final Pattern TEXTURE = Pattern.compile("\"tactile:((?:block|item)/[^\"]+)\"");

    /** A model file, the tactile models it inherits from and the textures they name, all present. */
    private static void assertModel(String path) {
        String json = read("assets/tactile/models/" + path + ".json");
        // Parents are checked first and recursively, so a chain of tactile parents is followed to
        // its end.
        for (String parent : all(PARENT, json)) assertModel(parent);
        // Parent references are cut out before texture matching, since a parent such as
        // tactile:block/x would otherwise be read as a texture.
        for (String texture : all(TEXTURE, PARENT.matcher(json).replaceAll(""))) {
            read("assets/tactile/textures/" + texture + ".png");
        }
    }

    /**
     * Keeps the registry entries whose id namespace is tactile, in registry order.
     */
    private static <T> List<T> tactile(Iterable<T> registry, java.util.function.Function<T, class_2960> id) {
        List<T> out = new java.util.ArrayList<>();
        for (T t : registry) if (id.apply(t).method_12836().equals("tactile")) out.add(t);
        return out;
    }

    @Test
    void eachBlockHasAVariantForEachStateItsModelsALootTableAndItsTool() {
        String pickaxe = read("data/minecraft/tags/block/mineable/pickaxe.json");
        List<class_2248> blocks = tactile(class_7923.field_41175, class_7923.field_41175::method_10221);
        assertEquals(15, blocks.size());
        for (class_2248 block : blocks) {
            String id = class_7923.field_41175.method_10221(block).method_12832();
            String states = read("assets/tactile/blockstates/" + id + ".json");
            // Each variant key such as a=1,b=2 becomes a set of its parts, so the order of
            // properties in the file doesn't matter.
            Set<Set<String>> variants = all(Pattern.compile("\"([a-z_]+=[^\"]*)\"\\s*:"), states).stream()
                    .map(k -> Set.of(k.split(","))).collect(Collectors.toSet());
            for (class_2680 state : block.method_9595().getStates()) {
                Set<String> key = new HashSet<>();
                // Builds the same property=value set for each possible state; each one must have a
                // variant.
                for (Map.Entry<class_2769<?>, Comparable<?>> e : state.getEntries().entrySet()) {
                    key.add(e.getKey().getName() + "=" + name(e.getKey(), e.getValue()));
                }
                assertTrue(variants.contains(key), id + " has no variant " + key);
            }
            // Every model a blockstate names, and the block's item model, must resolve with their
            // parents and textures.
            all(MODEL, states).forEach(ResourcesTest::assertModel);
            assertModel("item/" + id);
            assertTrue(read("data/tactile/loot_table/blocks/" + id + ".json").contains("\"tactile:" + id + "\""), id);
            // The block must be in the pickaxe tag exactly when its settings require a tool.
            assertEquals(block.getSettings().toolRequired(), pickaxe.contains("\"tactile:" + id + "\""), id + " tool");
        }
    }

    /**
     * Raw types let the wildcard property name a value of its own type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(class_2769 property, Comparable value) {
        return property.name(value);
    }

    @Test
    void eachItemExtraModelAndParticleHasItsFiles() {
        List<class_1792> items = tactile(class_7923.field_41178, class_7923.field_41178::method_10221);
        assertEquals(21, items.size());
        for (class_1792 item : items) assertModel("item/" + class_7923.field_41178.method_10221(item).method_12832());

        Set<class_2960> extra = new HashSet<>();
        // Each model-loader plugin is handed a collector for the extra model ids it registers.
        for (var plugin : class_1092.PLUGINS) plugin.onInitializeModelLoader(ids -> extra.addAll(List.of(ids)));
        assertEquals(30, extra.size());
        for (class_2960 id : extra) assertModel(id.method_12832());

        var particles = tactile(class_7923.field_41180, class_7923.field_41180::method_10221);
        assertEquals(5, particles.size());
        for (var type : particles) {
            String path = class_7923.field_41180.method_10221(type).method_12832();
            String json = read("assets/tactile/particles/" + path + ".json");
            // Each tactile: id in the particle file is a sprite under textures/particle, and there
            // must be at least one.
            Set<String> sprites = all(Pattern.compile("\"tactile:([^\"]+)\""), json);
            assertTrue(!sprites.isEmpty(), json);
            for (String sprite : sprites) read("assets/tactile/textures/particle/" + sprite + ".png");
        }
    }

    @Test
    void eachKeyTheCodeTranslatesIsInBothLanguages() throws IOException {
        Set<String> keys = new TreeSet<>();
        // The key literals written in the mod's code ...
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                keys.addAll(all(KEY, Files.readString(f)));
            }
        }
        // ... and the names of its items and blocks (those that keep their own key).
        for (class_1792 item : tactile(class_7923.field_41178, class_7923.field_41178::method_10221)) {
            // Only items whose translation key contains .tactile. are added.
            if (item.method_7876().contains(".tactile.")) keys.add(item.method_7876());
        }
        // More than 30 keys must be found, so an empty scan fails instead of passing.
        assertTrue(keys.size() > 30, keys.toString());
        for (String lang : List.of("en_us", "fr_fr")) {
            String json = read("assets/tactile/lang/" + lang + ".json");
            // Each key must appear as a quoted JSON key followed by a colon in both en_us and
            // fr_fr.
            for (String key : keys) assertTrue(json.contains("\"" + key + "\":"), lang + " lacks " + key);
        }
    }
}
