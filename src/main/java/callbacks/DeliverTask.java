/*
 * Runnable that, when run, passes an ObserverEntry's observer to a Callback on whatever thread
 * runs it.
 */
package callbacks;

import registry.ObserverEntry;

public final class DeliverTask implements Runnable {
    public final Callback callback;
    public final ObserverEntry entry;

    public DeliverTask(Callback callback, ObserverEntry entry) {
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void run() {
        callback.invoke(entry.observer);
    }
}
