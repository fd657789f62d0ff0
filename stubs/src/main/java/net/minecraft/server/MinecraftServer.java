package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.ReloadableRegistriesLookup;

/**
 * Stand-in for Minecraft's MinecraftServer (MinecraftServer): the server, as a task executor and the holder of the
 * reloadable registries (loot tables). Tasks given to {@link #execute} run at once, or, while {@link #queueTasks}
 * is on, wait for the launcher's {@link #runTasks()}.
 */
public class MinecraftServer implements Executor {
    /** Host side: when true, {@link #execute} queues tasks instead of running them. */
    public boolean queueTasks;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ReloadableRegistriesLookup reloadableRegistries = new ReloadableRegistriesLookup();

    /** execute: runs the task on the server thread (here: now, or queued). */
    @Override
    public void execute(Runnable task) {
        if (queueTasks) tasks.add(task);
        else task.run();
    }

    /** Host side: runs the queued tasks, in order (including ones they queue). */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** getReloadableRegistries */
    public ReloadableRegistriesLookup method_58576() {
        return reloadableRegistries;
    }
}
