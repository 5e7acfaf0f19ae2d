// Stand-in for Minecraft's BlockableEventLoop: tasks queued for one side's thread, run when that
// side gets to them.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BlockableEventLoop {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Runs the queued tasks; true when there were any.
     */
    public boolean runPendingTasks() {
        boolean ran = false;
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
            ran = true;
        }
        return ran;
    }
}
