/*
 * Converts milliseconds to microseconds, so 1500 ms gives 1500000.
 */
package mediacore;

public final class PlatformUtil {
    public static long msToUs(long ms) {
        return ms * 1000;
    }
}
