/*
 * Concurrent FIFO of WorkItems. drain runs them on the calling thread until a poll finds none, so
 * items added during the drain also run; activeIndex starts at -1.
 */
package queueing;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WorkQueue {
    public final Queue pending = new ConcurrentLinkedQueue();
    public int activeIndex = -1;

    public void drain() {
        for (WorkItem item; (item = (WorkItem) pending.poll()) != null; ) item.run();
    }
}
