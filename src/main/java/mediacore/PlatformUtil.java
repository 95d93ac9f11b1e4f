/*
 * Device description string built once at class load, plus a conversion from milliseconds to
 * microseconds.
 */
package mediacore;

import android.os.Build;

public final class PlatformUtil {
    public static final String deviceInfo = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    /**
     * Plain multiplication, so 1500 ms gives 1500000 us; results past the long range wrap around
     * without an error.
     */
    public static long msToUs(long ms) {
        return ms * 1000;
    }
}
