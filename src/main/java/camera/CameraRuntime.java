/*
 * Bundles a PresenceMonitor, a HandlerThread and an Executor, all fixed at construction, with an
 * atomic slot that threads can read and swap without a lock.
 */
package camera;

import android.os.HandlerThread;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import presence.PresenceMonitor;

public final class CameraRuntime {
    public final PresenceMonitor presence;
    public final HandlerThread handlerThread;
    public final Executor executor;
    /** The open SessionHandle. */
    public final AtomicReference current = new AtomicReference();

    public CameraRuntime(PresenceMonitor presence, HandlerThread handlerThread, Executor executor) {
        this.presence = presence;
        this.handlerThread = handlerThread;
        this.executor = executor;
    }
}
