package app.dispatch;

import support.SharedBuilder;

public final class PlaylistLoader {
    /** Its target is the PlaylistTracker. */
    public final SharedBuilder tracker;

    public PlaylistLoader(SharedBuilder tracker) {
        this.tracker = tracker;
    }
}
