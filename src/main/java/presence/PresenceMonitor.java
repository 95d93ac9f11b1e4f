/*
 * Groups a stopped flag, a PresenceTracker and a CameraIdSource created with the monitor, and a
 * LazyValue given by the caller, so the controller is built only on its first getValue.
 */
package presence;

import java.util.concurrent.atomic.AtomicBoolean;
import lang.LazyValue;

public final class PresenceMonitor {
    public final AtomicBoolean stopped = new AtomicBoolean();
    public final PresenceTracker tracker = new PresenceTracker();
    public final CameraIdSource cameraIdSource = new CameraIdSource();
    /** Gives the ControllerHandle. */
    public final LazyValue lazyController;

    public PresenceMonitor(LazyValue lazyController) {
        this.lazyController = lazyController;
    }
}
