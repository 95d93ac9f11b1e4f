/*
 * Collects items, nulls included, into an ArrayList; build copies them into a new FrozenArrayList,
 * so items added after build leave lists already built unchanged.
 */
package collect;

import java.util.ArrayList;

public final class FrozenListBuilder {
    private final ArrayList items;

    public FrozenListBuilder(int capacity) {
        items = new ArrayList(capacity);
    }

    public FrozenListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public FrozenArrayList build() {
        return new FrozenArrayList(items.toArray());
    }
}
