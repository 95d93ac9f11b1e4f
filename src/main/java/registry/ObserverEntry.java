/*
 * Pairs an observer with its CallbackSink; DeliverTask hands the observer to a Callback.
 */
package registry;

import scheduling.CallbackSink;

public final class ObserverEntry {
    public final Object observer;
    public final CallbackSink executor;

    public ObserverEntry(Object observer, CallbackSink executor) {
        this.observer = observer;
        this.executor = executor;
    }
}
