/*
 * Lock object with a plain entry list, current object and count, plus a volatile active flag that
 * can be read without locking.
 */
package presence;

import java.util.ArrayList;
import java.util.List;

public final class PresenceTracker {
    public final Object lock = new Object();
    public final List entries = new ArrayList();
    public volatile boolean active;
    public Object current;
    public int count;
}
