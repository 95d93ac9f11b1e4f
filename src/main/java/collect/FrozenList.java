/*
 * Base for read-only lists. copyOf returns a FrozenList argument unchanged and otherwise snapshots
 * toArray into a FrozenArrayList. Iteration always goes through a FrozenListIterator.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;

/** An immutable list. */
public abstract class FrozenList extends AbstractList {
    public static FrozenList copyOf(Collection items) {
        return items instanceof FrozenList ? (FrozenList) items : new FrozenArrayList(items.toArray());
    }

    public FrozenListIterator unmodifiableIterator() {
        return new FrozenListIterator(this);
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }
}
