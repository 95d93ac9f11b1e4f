/*
 * Holds a StorageTask together with a map and a concurrent queue of its listeners; the tests show
 * dispatch op 8 removing one listener from both.
 */
package tasks;

import com.google.firebase.storage.StorageTask;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ListenerSet {
    public final StorageTask task;
    public final HashMap listenerMap = new HashMap();
    public final ConcurrentLinkedQueue listenerQueue = new ConcurrentLinkedQueue();

    public ListenerSet(StorageTask task) {
        this.task = task;
    }
}
