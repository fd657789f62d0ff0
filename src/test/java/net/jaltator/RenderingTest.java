/*
 * Draws the mod's blocks, particles and held items through the launcher's render, frame and tick
 * commands, then reads the lines they log, each starting with a kind such as item, model, text or
 * particle and often carrying a position " at (x, y, z)". Helpers filter those lines by prefix and
 * parse the position, so most checks compare counts, order and coordinates in block units. Each
 * test builds its own new game. One test also calls the first-person animator and PageRenderer
 * directly, and one checks the mixin wiring through a resource file and reflection.
 */
package net.jaltator;

import static net.jaltator.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jaltator.client.render.MeuleFirstPersonAnimator;
import net.jaltator.client.render.PageRenderer;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_703;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.RenderLog;

/** The client's drawing: block entity renderers, XP orb particles, the grimoire, the Meule's first-person pose. */
class RenderingTest {

    /**
     * Keeps only the lines of one kind, in the order they were logged, since the tests index into
     * them.
     */
    private static List<String> starting(List<String> lines, String prefix) {
        return lines.stream().filter(l -> l.startsWith(prefix)).toList();
    }

    /**
     * Captures the three signed decimals of a logged position; at() fails the test when a line has
     * none.
     */
    private static final Pattern AT = Pattern.compile(" at \\((-?[\\d.]+), (-?[\\d.]+), (-?[\\d.]+)\\)");

    private static double[] at(String line) {
        Matcher m = AT.matcher(line);
        assertTrue(m.find(), line);
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                Double.parseDouble(m.group(3))};
    }

    /**
     * A Four with 3 raw iron in slot 1 and nothing else, reused so that its single item line is
     * known in advance.
     */
    private static final String FOUR_NBT = "nbt {Items:[{Slot:1b,id:\"minecraft:raw_iron\",count:3}]}";

    @Test
    void aRendererDrawsItsBlockEntitysSyncedContentsAndOnlyItsFixedPartsWhenEmpty() {
        Launcher.newGame();
        // setblock with NBT gives the renderer its contents at once; the one item line must be the
        // last line logged, with its fixed scale, rotation and slot-1 position.
        List<String> out = run("setblock tactile:four 0 64 -3 " + FOUR_NBT, "render 0 64 -3");
        assertEquals(1, starting(out, "item ").size(), String.join("\n", out));
        assertTrue(out.get(out.size() - 1).startsWith("item minecraft:raw_iron x3 fixed scale(0.300 0.300 0.750) "
                + "rot(90.0 0.0 0.0) at (0.344, 0.569, 0.313)"), out.get(out.size() - 1));
        // A Four that was only placed has no contents, so no line of kind item is drawn.
        assertEquals(List.of(), starting(run("place tactile:four 2 64 -3", "render 2 64 -3"), "item"));
        // The Fumoir, also empty, still draws its door model exactly once.
        List<String> fumoir = run("place tactile:fumoir 4 64 -3", "render 4 64 -3");
        assertEquals(1, fumoir.stream().filter(l -> l.startsWith("model tactile:block/fumoir_door")).count());
    }

    @Test
    void theTablesAntennasSpawnXpOrbsThatTheRegisteredFactoryMakesAndThatCircleAndDie() {
        Launcher.newGame();
        // A book in the socket and stored XP; after 46 ticks an xp_orb_5 particle line at 0.89
        // 65.09 -1.11 must have been logged.
        List<String> spawned = run("setblock tactile:table_enchantement 0 64 -2 nbt {Socket:{id:\"minecraft:book\","
                + "count:1},StoredXp:30970}", "tick 46");
        assertTrue(spawned.stream().anyMatch(l -> l.startsWith("particle tactile:xp_orb_5 at 0.89 65.09 -1.11")),
                String.join("\n", spawned));
        // The client's live particle list; the test keeps a handle on the first XP orb so that it
        // follows that same object.
        List<class_703> live = class_310.method_1551().field_1713.standinParticles();
        class_703 orb = live.stream().filter(p -> p.toString().startsWith("XpOrbParticle")).findFirst().orElseThrow();
        String first = orb.toString();
        // Its description must show its age out of 64, its colour, its light value and the
        // xp_orb_5 sprite.
        assertTrue(first.matches(".*age \\d+/64 colour 1.00 0.87 0.44 light F000F0 .*sprite tactile:particle/xp_orb_5"),
                first);
        double[] p0 = at(first);
        // Five ticks on, x or z must have changed, while y stays within 0.02 of 65.094.
        run("tick 5");
        double[] p1 = at(orb.toString());
        assertNotEquals(p0[0] + " " + p0[2], p1[0] + " " + p1[2], "the orb circles");
        assertEquals(65.094, p1[1], 0.02, "bobs about the antenna's top");
        assertTrue(run("frame").stream().anyMatch(l -> l.startsWith("particle XpOrbParticle")));
        // The age is read back so the remaining ticks land exactly on age 64: alive there, then
        // dead one tick later and gone from the list.
        int age = Integer.parseInt(orb.toString().replaceAll(".* age (\\d+)/64.*", "$1"));
        run("tick " + (64 - age));
        assertTrue(orb.method_3086(), "alive at age 64");
        run("tick 1");
        assertFalse(orb.method_3086());
        assertFalse(class_310.method_1551().field_1713.standinParticles().contains(orb));
    }

    @Test
    void theOpenGrimoireDrawsItsPartsOffersCostsAndUnlearnedGlyphs() {
        Launcher.newGame();
        run("setblock tactile:table_enchantement 0 64 -2 nbt {Socket:{id:\"minecraft:book\",count:1},Lapis:40,"
                + "StoredXp:30970,Seed:42L}", "give tactile:grimoire 1 {\"tactile:learned_glyphs\":\"aeiou\"}");
        assertEquals(List.of(), starting(run("frame"), "model"), "closed: nothing drawn");
        // useitem opens the grimoire; one frame then draws each of its five parts once.
        List<String> frame = run("useitem", "frame");
        for (String part : List.of("reliure", "base_g", "page_g", "base_d", "page_d")) {
            assertEquals(1, starting(frame, "model tactile:block/grimoire_" + part + " ").size(), part);
        }
        // the letters not learned are drawn in the alt font, the learned vowels plainly
        List<String> alt = frame.stream().filter(l -> l.startsWith("text ") && l.contains("<alt:")).toList();
        assertFalse(alt.isEmpty());
        // The regex looks for a vowel anywhere between "<alt:" and the next ">".
        assertTrue(alt.stream().noneMatch(l -> l.matches(".*<alt:[^>]*[aeiou][^>]*>.*")), String.join("\n", alt));
        // the unlocked offer is gold with "+"; with no books nor enough lapis, the 3 costs and the reroll are red
        assertTrue(frame.stream().anyMatch(l -> l.startsWith("text ") && l.contains("<alt:V>+\"")
                && l.contains("colour FFB8860B")));
        // The 3 costs and the reroll, each drawn on both faces: 2 × 4 = 8 red lines.
        assertEquals(2 * 4, frame.stream().filter(l -> l.startsWith("text ") && l.contains("colour FF7A3030")).count(),
                "each text on both faces");
    }

    @Test
    void theMeulePoseEasesInWhileGrindingAndItsMixinPosesTheMainHandBeforeTheItemIsDrawn() throws Exception {
        Launcher.newGame();
        // A damaged flint and steel and 5 levels, so the 12-tick hold really grinds while the pose
        // is sampled.
        run("place tactile:meule 0 64 -1", "xp 5", "give minecraft:flint_and_steel 1 {\"minecraft:damage\":30}",
                "hold 12 0 64 -1");
        Matrix4f identity = new Matrix4f();
        class_4587 main = new class_4587(), off = new class_4587();
        // Each pose is applied to a new matrix stack with a partial tick of 1 and compared with
        // the identity matrix.
        MeuleFirstPersonAnimator.applyPose(main, class_1268.field_5808, 1f);
        MeuleFirstPersonAnimator.applyPose(off, class_1268.field_5810, 1f);
        assertNotEquals(identity, main.method_23760().method_23761(), "posed while grinding");
        assertEquals(identity, off.method_23760().method_23761(), "the off hand is never posed");
        // Releasing and 5 ticks must bring the main-hand pose back to identity.
        run("release", "tick 5");
        class_4587 rest = new class_4587();
        MeuleFirstPersonAnimator.applyPose(rest, class_1268.field_5808, 1f);
        assertEquals(identity, rest.method_23760().method_23761(), "eased back to rest");
        // the pose's caller: a client mixin on the held-item renderer (the stand-in applies no mixins)
        try (InputStream in = getClass().getResourceAsStream("/tactile.mixins.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // MeuleHeldItemMixin must be the first entry of the client array.
            assertTrue(json.matches("(?s).*\"client\"\\s*:\\s*\\[\\s*\"MeuleHeldItemMixin\".*"), json);
        }
        // getDeclaredMethod throws NoSuchMethodException, failing the test, unless
        // tactile$meulePose exists with exactly these parameter types.
        Class.forName("net.jaltator.mixin.MeuleHeldItemMixin").getDeclaredMethod("tactile$meulePose",
                net.minecraft.class_742.class, float.class, float.class, class_1268.class, float.class,
                net.minecraft.class_1799.class, float.class, class_4587.class, net.minecraft.class_4597.class,
                int.class, org.spongepowered.asm.mixin.injection.callback.CallbackInfo.class);
    }

    @Test
    void everyRendererTurnsItsNorthFrameByTheBlocksFacing() {
        Launcher.newGame();
        // slot 1 sits at (5.5, 9.1, 5) px in the north frame: E maps (x,z) to (1-z,x), S to (1-x,1-z), W to (z,1-x)
        String[][] cases = {{"north", "0.344", "0.313"}, {"east", "0.688", "0.344"}, {"south", "0.656", "0.688"},
                {"west", "0.313", "0.656"}};
        // Each case resets the same Four with a new facing; east, for example, takes (0.344,
        // 0.313) to (1 - 0.313, 0.344) = (0.688, 0.344), with y fixed at 0.569.
        for (String[] c : cases) {
            List<String> out = run("setblock tactile:four 0 64 -3 facing=" + c[0] + " " + FOUR_NBT, "render 0 64 -3");
            String item = starting(out, "item").get(0);
            assertTrue(item.contains("at (" + c[1] + ", 0.569, " + c[2] + ")"), c[0] + ": " + item);
        }
        // The Jukebox arm, the second logged line, is turned 90° about y when it faces west.
        assertTrue(run("setblock tactile:jukebox 2 64 -3 facing=west", "render 2 64 -3").get(1)
                .startsWith("model tactile:block/jukebox_arm scale(1.000 1.000 1.000) rot(0.0 90.0 0.0)"));
    }

    @Test
    void stacksArePiledOneCopyPerItemUpToEachRenderersCap() {
        Launcher.newGame();
        // 5 books and 7 feathers make 12 copies; the cap keeps 8, all 5 books and then 3 feathers.
        List<String> fuel = starting(run("setblock tactile:four 0 64 -3 nbt {FuelItems:[{id:\"minecraft:book\","
                + "count:5},{id:\"minecraft:feather\",count:7}]}", "render 0 64 -3"), "item");
        assertEquals(8, fuel.size(), "capped at 8 copies across the fuel stacks");
        assertEquals(5, fuel.stream().filter(l -> l.startsWith("item minecraft:book")).count());
        for (int n = 0; n < 8; n++) {
            // Copy n sits at (1.1 + 0.5n)/16: copy 0 at 1.1/16 ≈ 0.069 and copy 7 at 4.6/16 ≈
            // 0.288.
            assertEquals((1.1 + 0.5 * n) / 16, at(fuel.get(n))[1], 0.001, "copy " + n + " half a pixel higher");
        }
        List<String> alambic = starting(run("setblock tactile:alambic 2 64 -3 nbt {Items:[{Slot:3b,"
                + "id:\"minecraft:redstone\",count:6},{Slot:4b,id:\"minecraft:blaze_powder\",count:2}]}",
                "render 2 64 -3"), "item");
        // The Alambic piles at most 4: 6 redstone draw 4 copies and 2 blaze powder draw both.
        assertEquals(4, alambic.stream().filter(l -> l.startsWith("item minecraft:redstone")).count(), "pile of <= 4");
        assertEquals(2, alambic.stream().filter(l -> l.startsWith("item minecraft:blaze_powder")).count());
    }

    @Test
    void pagesCentreWrappedTextOnBothFacesAndShowTheButtonsOfTheirPlaceInTheBook() {
        Launcher.newGame();
        // 16 px wide slot at text scale 1/16: wraps at 16 font px (2 characters of 6 px), centred, 9 px per line
        PageRenderer page = new PageRenderer(class_310.method_1551().method_1480(), class_310.method_1551().field_1772,
                1f, 0f, 0f, 0f, 1f / 16);
        // A slot from (0, 0) to (16, 16) in opaque black; RenderLog.provider collects the text
        // draws that drain() then returns.
        page.drawText(class_2561.method_43470("ab cd"), new float[] {0, 0, 16, 16}, 0f, 0xFF000000, new class_4587(),
                RenderLog.provider(), 0);
        List<String> lines = RenderLog.drain();
        assertEquals(4, lines.size(), "two lines, drawn once per face: " + lines);
        assertTrue(lines.get(0).startsWith("text \"ab\"") && lines.get(1).startsWith("text \"cd\""), lines.get(0));
        double[] ab = at(lines.get(0)), cd = at(lines.get(1)), back = at(lines.get(2));
        // "ab" is 2 × 6 = 12 font px, which is 0.75 at scale 1/16, so it starts 0.375 = 6/16 left
        // of the centre 0.5.
        assertEquals(0.5 - 6.0 / 16, ab[0], 1e-3, "centred: starts half its 12 px width left of the slot centre");
        assertEquals(9.0 / 16, Math.abs(cd[2] - ab[2]), 1e-3, "next line 9 px further");
        assertEquals(ab[0], back[0], 1e-3);
        assertNotEquals(ab[2], back[2], 1e-3, "the back face runs the other way");

        // Page 0 of an Alambic's book shows only the next arrow; page 1 adds the previous arrow
        // and the home button.
        List<String> first = run("setblock tactile:alambic 0 64 -2", "render 0 64 -2");
        assertTrue(first.stream().anyMatch(l -> l.startsWith("model tactile:block/livre_fleche_suiv")));
        assertFalse(first.stream().anyMatch(l -> l.contains("livre_fleche_prec") || l.contains("livre_accueil")));
        List<String> second = run("setblock tactile:alambic 0 64 -2 nbt {BookPage:1}", "tick 20", "render 0 64 -2");
        for (String part : List.of("livre_fleche_prec", "livre_fleche_suiv", "livre_accueil")) {
            assertTrue(second.stream().anyMatch(l -> l.startsWith("model tactile:block/" + part + " ")), part);
        }
    }
}
