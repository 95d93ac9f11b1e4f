/*
 * Atomic collecting flag plus the current collection job, which stays null until it is assigned.
 */
package presence;

import java.util.concurrent.atomic.AtomicBoolean;
import jobs.CancellableJob;

public final class CameraIdSource {
    public final AtomicBoolean collecting = new AtomicBoolean();
    public CancellableJob collectJob;
}
