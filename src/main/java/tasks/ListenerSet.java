/*
 * Pairs a task with its listeners, which are held both in a map and in a concurrent queue;
 * dispatch op 8 removes a listener from both.
 */
package tasks;

import com.google.firebase.storage.x_2;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ListenerSet {
    public final x_2 task;
    public final HashMap listenerMap = new HashMap();
    public final ConcurrentLinkedQueue listenerQueue = new ConcurrentLinkedQueue();

    public ListenerSet(x_2 task) {
        this.task = task;
    }
}
