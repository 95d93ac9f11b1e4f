/*
 * Tracker whose single State owns a plain HashMap of playlist bundles, created empty along with
 * the tracker.
 */
package app.dispatch;

import java.util.HashMap;

public final class PlaylistTracker {
    public final State state = new State();

    public static final class State {
        /** Playlist Uri to its PlaylistBundle. */
        public final HashMap bundles = new HashMap();
    }
}
