/*
 * Helper whose one method always throws IllegalStateException with the message Unreachable.
 */
package errors;

public final class Failures {
    public static void unreachable() {
        throw new IllegalStateException("Unreachable");
    }
}
