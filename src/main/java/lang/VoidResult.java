/*
 * Singleton with a private constructor, so VALUE is the sole instance and can be compared by
 * identity.
 */
package lang;

public final class VoidResult {
    public static final VoidResult VALUE = new VoidResult();

    private VoidResult() {}
}
