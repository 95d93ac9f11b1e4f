/*
 * Listener told of errors, with a message and cause, and of playback start, with a start time and
 * a track list.
 */
package rtsp;

import collect.FrozenList;

public interface ConnectionListener {
    void onError(String message, Throwable cause);

    void onPlaybackStarted(long startUs, FrozenList tracks);
}
