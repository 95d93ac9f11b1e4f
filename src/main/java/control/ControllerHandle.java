/*
 * Holds a controller's owning CameraRuntime, a lock object and a closed flag that starts out
 * false.
 */
package control;

import camera.CameraRuntime;

public final class ControllerHandle {
    public final Object lock = new Object();
    public final CameraRuntime owner;
    public boolean closed;

    public ControllerHandle(CameraRuntime owner) {
        this.owner = owner;
    }
}
