/*
 * Holds a TaskQueue, created on the first prepare call under the worker's lock, and a volatile
 * flag for automatic index creation.
 */
package indexing;

public final class IndexWorker {
    public TaskQueue queue;
    public volatile boolean indexAutoCreation;

    public synchronized void prepare() {
        if (queue == null) queue = new TaskQueue();
    }
}
