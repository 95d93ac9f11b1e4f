/*
 * Runs its Supplier on the first getValue and returns that value afterwards; both methods lock the
 * instance, so concurrent first calls run the supplier only once.
 */
package lang;

import java.util.function.Supplier;

public final class LazyValue {
    private final Supplier supplier;
    private boolean initialized;
    private Object value;

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object getValue() {
        if (!initialized) {
            value = supplier.get();
            // The separate flag caches a null result too; if the supplier throws, the flag stays
            // false and the next call tries again.
            initialized = true;
        }
        return value;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
