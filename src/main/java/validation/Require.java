/*
 * Precondition check that throws a bare NullPointerException on null.
 */
package validation;

public final class Require {
    public static void notNull(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
