/*
 * Process-wide set of listeners on a concurrent key set, so adds and removes need no outside
 * locking; removing a listener that is not there does nothing.
 */
package listeners;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public static final ListenerRegistry shared = new ListenerRegistry();
    public final Set listeners = ConcurrentHashMap.newKeySet();

    public void remove(Object listener) {
        listeners.remove(listener);
    }
}
