/*
 * Immutable holder of one playlist entry's Uri, set once at construction.
 */
package app.dispatch;

import android.net.Uri;

public final class PlaylistItem {
    public final Uri url;

    public PlaylistItem(Uri url) {
        this.url = url;
    }
}
