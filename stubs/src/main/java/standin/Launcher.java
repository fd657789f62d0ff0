/*
 * Boots the mod the way the loader would, then builds one server world and player with their
 * client copies and drives them from text commands read from a file or standard input, each
 * command's events printed before its own output. Right-clicks, item use, block attacks and ticks
 * are replayed by hand, client first and then server, through the Fabric callbacks before the
 * vanilla hooks.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2683;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_7706;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9062;
import net.minecraft.class_9334;
import net.minecraft.GameData;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in game's launcher (host side, not Minecraft API): boots the mod from {@code fabric.mod.json} as the
 * loader does, builds one server world with its player and their client copies, then runs a player's commands
 * (see README). Each command returns the events it caused, then what it prints.
 */
public final class Launcher {
    private Launcher() {}

    private static boolean booted;

    public static void main(String[] args) throws IOException {
        boot();
        newGame();
        Game.echo = false;
        BufferedReader in = args.length > 0
                ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String cmd = line.strip();
            if (cmd.isEmpty() || cmd.startsWith("#")) continue;
            System.out.println("> " + cmd);
            for (String out : run(cmd)) System.out.println(out);
        }
    }

    // ------------------------------------------------------------------ boot

    /** Loads the vanilla content and runs the mod's entry points, once per JVM. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        class_2246.field_10124.method_9564();
        class_9334.field_49629.toString(); // the vanilla component types, so stacks read from NBT find them
        class_1802.bootstrap();
        GameData.bootstrap();
        String json = readResource("fabric.mod.json");
        for (String main : entrypoints(json, "main")) ((ModInitializer) create(main)).onInitialize();
        for (String client : entrypoints(json, "client")) ((ClientModInitializer) create(client)).onInitializeClient();
    }

    /** A fresh server world and player, their client copies, and a client aiming at nothing. */
    public static void newGame() {
        boot();
        MinecraftServer server = new MinecraftServer();
        Game.server = server;
        Game.serverWorld = new class_3218(server);
        Game.clientWorld = new class_638();
        Game.serverPlayer = new class_3222(server, Game.serverWorld);
        Game.clientPlayer = new class_746(Game.clientWorld);
        class_310 client = class_310.method_1551();
        client.field_1724 = Game.clientPlayer;
        client.field_1687 = Game.clientWorld;
        client.field_1765 = null;
        client.field_1755 = null;
        client.field_1690.field_1904.method_23481(false);
        client.field_1690.field_1886.method_23481(false);
        // Of the server's packets, only map updates reach the client here; the game delivers every
        // packet the server sends to its player's client.
        Game.serverPlayer.field_13987.receiver = packet -> {
            if (packet instanceof class_2683 map) map.apply(Game.clientWorld);
        };
        Game.serverWorld.addPlayer(Game.serverPlayer);
        Game.clientWorld.addPlayer(Game.clientPlayer);
        teleport(0.5, 64, 0.5, 180, 0);
        Game.drainEvents();
    }

    private static String readResource(String name) {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("no " + name + " on the classpath");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class names listed under {@code entrypoints.<kind>} in fabric.mod.json. */
    static List<String> entrypoints(String json, String kind) {
        // Only plain quoted class names are read. Fabric Loader also takes entries written as
        // objects with an adapter and a value, and this pattern would collect their keys as class
        // names. It also takes Class::member references, which Class.forName cannot load. Only the
        // first array found under the kind is used.
        Matcher m = Pattern.compile("\"" + kind + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        List<String> out = new ArrayList<>();
        if (m.find()) {
            Matcher s = Pattern.compile("\"([^\"]+)\"").matcher(m.group(1));
            while (s.find()) out.add(s.group(1));
        }
        return out;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entry point " + className, e);
        }
    }

    // ------------------------------------------------------------------ commands

    /** Runs one command line; returns the events it caused, then what it prints. */
    public static List<String> run(String line) {
        List<String> out = new ArrayList<>();
        String[] a = line.strip().split("\\s+");
        try {
            out.addAll(command(a));
        } catch (RuntimeException e) {
            out.add(0, "error: " + e);
        }
        Game.serverPlayer.syncToClient();
        List<String> events = Game.drainEvents();
        events.addAll(out);
        return events;
    }

    private static List<String> command(String[] a) {
        List<String> out = new ArrayList<>();
        class_3222 sp = Game.serverPlayer;
        class_746 cp = Game.clientPlayer;
        switch (a[0]) {
            case "give" -> setHand(class_1268.field_5808, a.length > 3 ? stack(a) : stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "offhand" -> setHand(class_1268.field_5810, stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "xp" -> {
                for (class_1657 p : new class_1657[]{sp, cp}) {
                    p.field_7520 = 0;
                    p.field_7510 = 0;
                    p.field_7495 = 0;
                    p.method_7316(Integer.parseInt(a[1]));
                }
            }
            case "creative" -> {
                sp.setCreative(a[1].equals("on"));
                cp.setCreative(a[1].equals("on"));
            }
            case "sneak" -> {
                sp.method_5660(a[1].equals("on"));
                cp.method_5660(a[1].equals("on"));
            }
            case "tp" -> teleport(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? (float) d(a[4]) : sp.method_36454(),
                    a.length > 5 ? (float) d(a[5]) : sp.method_36455());
            case "place" -> place(a);
            case "setblock" -> setblock(a);
            case "use" -> {
                class_3965 hit = hit(a, 1);
                aim(hit);
                use(hit);
            }
            case "hold" -> {
                int ticks = Integer.parseInt(a[1]);
                class_3965 hit = hit(a, 2);
                aim(hit);
                class_310.method_1551().field_1690.field_1904.method_23481(true);
                for (int t = 0; t < ticks; t++) {
                    if (t % 4 == 0) use(hit);
                    tick();
                }
                class_310.method_1551().field_1690.field_1904.method_23481(false);
            }
            case "useitem" -> {
                class_310.method_1551().field_1765 = null;
                for (class_1268 hand : class_1268.values()) {
                    if (accepted(useItem(hand).method_5467())) break;
                }
            }
            case "look" -> aim(hit(a, 1));
            case "attack" -> attack(hit(a, 1));
            case "release" -> class_310.method_1551().field_1690.field_1886.method_23481(false);
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
            }
            case "show" -> {
                class_2338 pos = pos(a, 1);
                out.add("server " + describe(Game.serverWorld, pos));
                out.add("client " + describe(Game.clientWorld, pos));
            }
            case "inv" -> out.addAll(inventory());
            case "tab" -> {
                var key = switch (a[1]) {
                    case "functional" -> class_7706.field_40197;
                    case "tools" -> class_7706.field_41060;
                    case "ingredients" -> class_7706.field_41062;
                    default -> throw new IllegalArgumentException("no tab " + a[1]);
                };
                for (class_1799 s : ItemGroupEvents.entriesOf(key)) out.add(itemId(s));
            }
            case "render" -> {
                class_2586 be = Game.clientWorld.method_8321(pos(a, 1));
                if (be == null) throw new IllegalArgumentException("no block entity there on the client");
                out.addAll(RenderLog.renderBlockEntity(be, 0f));
            }
            case "frame" -> out.addAll(RenderLog.renderFrame());
            case "screen" -> out.addAll(screen());
            case "type" -> {
                class_437 s = openScreen();
                String text = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
                for (char c : text.toCharArray()) s.method_25400(c, 0);
            }
            case "key" -> openScreen().method_25404(Integer.parseInt(a[1]), 0, 0);
            case "press" -> {
                String label = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
                class_4185 button = null;
                for (class_339 w : openScreen().standinWidgets()) {
                    if (w instanceof class_4185 b && b.method_25369().getString().equals(label)) button = b;
                }
                if (button == null) throw new IllegalArgumentException("no button " + label);
                button.method_25306();
            }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        return out;
    }

    // ------------------------------------------------------------------ player input

    private static void setHand(class_1268 hand, class_1799 stack) {
        Game.serverPlayer.method_6122(hand, stack);
        Game.clientPlayer.method_6122(hand, stack.method_7972());
    }

    /** A stack of the item; {@code air} is the empty stack (an empty hand). */
    private static class_1799 stack(String id, int count) {
        class_1792 item = class_7923.field_41178.method_10223(id(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item, count);
    }

    /** {@code give <item> <count> <components snbt>}, e.g. {"minecraft:potion_contents":{potion:"minecraft:water"}}. */
    private static class_1799 stack(String[] a) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", id(a[1]).toString());
        nbt.method_10569("count", Integer.parseInt(a[2]));
        nbt.method_10566("components", class_2522.method_10718(String.join(" ", Arrays.copyOfRange(a, 3, a.length))));
        class_1799 stack = class_1799.method_57359(Game.serverWorld.method_30349(), nbt);
        if (stack.method_7960()) throw new IllegalArgumentException("no item " + a[1]);
        return stack;
    }

    private static class_2960 id(String id) {
        return id.contains(":") ? class_2960.method_60654(id) : class_2960.method_60655("minecraft", id);
    }

    private static void teleport(double x, double y, double z, float yaw, float pitch) {
        for (class_1657 p : new class_1657[]{Game.serverPlayer, Game.clientPlayer}) {
            p.method_5814(x, y, z);
            p.method_36456(yaw);
            p.method_36457(pitch);
        }
    }

    private static void place(String[] a) {
        class_2248 block = block(a[1]);
        class_2338 pos = pos(a, 2);
        class_2350 facing = a.length > 5 ? class_2350.valueOf(directionField(a[5])) : Game.serverPlayer.method_5735();
        class_2680 state = block.method_9605(new class_1750(facing));
        if (state == null) state = block.method_9564();
        // The block is set with no check that the spot is free or that the block may stand there,
        // unlike placing a block item in the game, and its state comes from a placement context
        // built from the facing alone.
        Game.serverWorld.method_8652(pos, state, 3);
    }

    private static String directionField(String name) {
        return switch (name) {
            case "north" -> "field_11043";
            case "south" -> "field_11035";
            case "east" -> "field_11034";
            case "west" -> "field_11039";
            case "up" -> "field_11036";
            case "down" -> "field_11033";
            default -> throw new IllegalArgumentException("no direction " + name);
        };
    }

    private static void setblock(String[] a) {
        class_2248 block = block(a[1]);
        class_2338 pos = pos(a, 2);
        class_2680 state = block.method_9564();
        int i = 5;
        for (; i < a.length && !a[i].equals("nbt"); i++) {
            String[] kv = a[i].split("=", 2);
            state = with(state, kv[0], kv[1]);
        }
        Game.serverWorld.method_8652(pos, state, 3);
        if (i < a.length) {
            String snbt = String.join(" ", Arrays.copyOfRange(a, i + 1, a.length));
            class_2586 be = Game.serverWorld.method_8321(pos);
            if (be == null) throw new IllegalArgumentException("no block entity at " + pos);
            be.method_58690(class_2522.method_10718(snbt), Game.serverWorld.method_30349());
            be.method_5431();
            Game.serverWorld.method_8413(pos, state, state, 3);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2680 with(class_2680 state, String name, String value) {
        for (class_2769<?> p : state.getEntries().keySet()) {
            if (p.getName().equals(name)) return state.method_11657((class_2769) p, (Comparable) p.parse(value).orElseThrow());
        }
        throw new IllegalArgumentException("no property " + name);
    }

    private static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.method_10223(id(id));
        if (block == null || (block == class_2246.field_10124 && !id.endsWith("air"))) {
            throw new IllegalArgumentException("no block " + id);
        }
        return block;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static class_2338 pos(String[] a, int i) {
        return new class_2338(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    /** The hit of a command: block position, then an optional hit point in block units (default the top centre). */
    private static class_3965 hit(String[] a, int i) {
        class_2338 pos = pos(a, i);
        double hx = 0.5, hy = 1.0, hz = 0.5;
        if (a.length > i + 5) {
            hx = d(a[i + 3]);
            hy = d(a[i + 4]);
            hz = d(a[i + 5]);
        }
        class_2350 side = hy >= 1 ? class_2350.field_11036 : hy <= 0 ? class_2350.field_11033
                : hz <= 0 ? class_2350.field_11043 : hz >= 1 ? class_2350.field_11035
                : hx <= 0 ? class_2350.field_11039 : hx >= 1 ? class_2350.field_11034 : class_2350.field_11036;
        class_243 point = new class_243(pos.method_10263() + hx, pos.method_10264() + hy, pos.method_10260() + hz);
        return new class_3965(point, side, pos, false);
    }

    private static void aim(class_3965 hit) {
        class_310.method_1551().field_1765 = hit;
    }

    /** A right-click on a block, for each hand in turn, client side first and then the server, as the game does. */
    private static void use(class_3965 hit) {
        for (class_1268 hand : class_1268.values()) {
            class_1269 result;
            class_1269 callback = UseBlockCallback.EVENT.invoker().interact(Game.clientPlayer, Game.clientWorld, hand, hit);
            if (callback != class_1269.field_5811) {
                if (callback == class_1269.field_5812) interactBlock(Game.serverPlayer, Game.serverWorld, hand, hit);
                result = callback;
            } else {
                result = vanillaInteractBlock(Game.clientPlayer, Game.clientWorld, hand, hit);
                interactBlock(Game.serverPlayer, Game.serverWorld, hand, hit);
            }
            if (accepted(result) || result == class_1269.field_5814) return;
            if (!Game.clientPlayer.method_5998(hand).method_7960() && accepted(useItem(hand).method_5467())) return;
        }
    }

    private static class_1269 interactBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        return callback != class_1269.field_5811 ? callback : vanillaInteractBlock(player, world, hand, hit);
    }

    /** The block's use-with-item hook, then its plain use for the main hand; sneaking with an item skips both. */
    private static class_1269 vanillaInteractBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        class_2680 state = world.method_8320(hit.method_17777());
        class_1799 stack = player.method_5998(hand);
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (player.method_5715() && holding) return class_1269.field_5811;
        class_9062 withItem = state.method_55765(stack, world, player, hand, hit);
        if (withItem == class_9062.field_47728) return class_1269.field_5812;
        if (withItem == class_9062.field_47729) return class_1269.field_21466;
        if (withItem == class_9062.field_47731 && hand == class_1268.field_5808) {
            return state.method_55766(world, player, hit);
        }
        return class_1269.field_5811;
    }

    /** A right-click with the item of a hand (in the air, or after the block passed): client, then server. */
    private static class_1271<class_1799> useItem(class_1268 hand) {
        class_1271<class_1799> client = interactItem(Game.clientPlayer, Game.clientWorld, hand);
        if (client.method_5467() != class_1269.field_5814) interactItem(Game.serverPlayer, Game.serverWorld, hand);
        return client;
    }

    private static class_1271<class_1799> interactItem(class_1657 player, class_1937 world, class_1268 hand) {
        class_1271<class_1799> callback = UseItemCallback.EVENT.invoker().interact(player, world, hand);
        if (callback.method_5467() != class_1269.field_5811) return callback;
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960()) return class_1271.method_22430(stack);
        class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
        if (result.method_5466() != stack) player.method_6122(hand, result.method_5466());
        return result;
    }

    private static boolean accepted(class_1269 result) {
        return result == class_1269.field_5812 || result == class_1269.field_21466;
    }

    /** Presses the attack key on a block: the callback may stop it, else the block breaks on the server. */
    private static void attack(class_3965 hit) {
        aim(hit);
        class_310.method_1551().field_1690.field_1886.method_23481(true);
        class_2338 pos = hit.method_17777();
        class_1269 callback = AttackBlockCallback.EVENT.invoker().interact(Game.clientPlayer, Game.clientWorld,
                class_1268.field_5808, pos, hit.method_17780());
        if (callback != class_1269.field_5811) return;
        class_2680 state = Game.serverWorld.method_8320(pos);
        if (state.method_26204() == class_2246.field_10124) return;
        // The block breaks at the first press, whatever its hardness or the tool, where survival
        // mining in the game takes time; creative players get no drop, as in the game.
        Game.serverWorld.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (!Game.serverPlayer.method_7337() && dropsItself(state.method_26204(), Game.serverPlayer.method_6047())) {
            // The drop is always one of the block's own item, not what its loot table gives, so a
            // block whose loot table yields another item or several still drops itself.
            class_2248.method_9577(Game.serverWorld, pos, new class_1799(state.method_26204().method_8389()));
        }
    }

    /** One game tick: the server world, then the client world, its particles and the client tick event. */
    public static void tick() {
        Game.serverWorld.tick();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(Game.serverWorld);
        Game.serverPlayer.syncToClient();
        Game.serverWorld.flushChanges();
        Game.clientWorld.tick();
        class_310 client = class_310.method_1551();
        client.field_1713.method_3057();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    // ------------------------------------------------------------------ printing

    private static String describe(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 be = world.method_8321(pos);
        return state + (be == null ? "" : " " + be.method_38244(world.method_30349())) + " light "
                + state.method_26213();
    }

    private static List<String> inventory() {
        List<String> out = new ArrayList<>();
        class_3222 p = Game.serverPlayer;
        out.add("main hand: " + describe(p.method_6047()));
        out.add("offhand: " + describe(p.method_6079()));
        var inv = p.method_31548();
        for (int i = 0; i < inv.field_7547.size(); i++) {
            if (i != inv.field_7545 && !inv.field_7547.get(i).method_7960()) {
                out.add("slot " + i + ": " + describe(inv.field_7547.get(i)));
            }
        }
        out.add(String.format(Locale.ROOT, "xp: level %d, progress %.3f, total %d", p.field_7520, p.field_7510,
                p.field_7495));
        var ender = p.method_7274();
        for (int i = 0; i < ender.method_5439(); i++) {
            if (!ender.method_5438(i).method_7960()) out.add("ender " + i + ": " + describe(ender.method_5438(i)));
        }
        return out;
    }

    private static String describe(class_1799 stack) {
        if (stack.method_7960()) return "empty";
        class_2487 nbt = (class_2487) stack.method_57358(Game.serverWorld.method_30349());
        return nbt.toString();
    }

    private static String itemId(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947();
    }

    private static class_437 openScreen() {
        class_437 s = class_310.method_1551().field_1755;
        if (s == null) throw new IllegalStateException("no screen is open");
        return s;
    }

    private static List<String> screen() {
        List<String> out = new ArrayList<>();
        class_437 s = class_310.method_1551().field_1755;
        if (s == null) {
            out.add("no screen");
            return out;
        }
        s.method_25394(new net.minecraft.class_332(), 0, 0, 0f); // the screen draws itself: title, widgets, texts
        for (String drawn : RenderLog.drain()) out.add("  " + drawn);
        return out;
    }

    /**
     * A broken block drops its item when its loot table (data/<ns>/loot_table/blocks/<path>.json) exists and, for a
     * block that requires a tool, when it is mined with a pickaxe and listed in #minecraft:mineable/pickaxe.
     */
    private static boolean dropsItself(class_2248 block, class_1799 tool) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        String path = "data/" + id.method_12836() + "/loot_table/blocks/" + id.method_12832() + ".json";
        // A loot table counts here only by its file being on the classpath; its conditions, such
        // as silk touch or random chances, are never evaluated.
        if (Launcher.class.getClassLoader().getResource(path) == null) return false;
        if (!block.getSettings().toolRequired()) return true;
        // This is far simpler than the game's check. Any pickaxe counts whatever its tier, other
        // tools never do, and the tag file is searched as text, so blocks reached only through a
        // nested tag are not found. For example, a tool described as minecraft:wooden_pickaxe x1
        // contains _pickaxe and passes for any block listed directly in the tag.
        return itemId(tool).contains("_pickaxe ")
                && readResource("data/minecraft/tags/block/mineable/pickaxe.json").contains("\"" + id + "\"");
    }
}
