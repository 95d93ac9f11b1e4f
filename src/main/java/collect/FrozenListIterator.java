/*
 * Cursor iterator that starts at index 0 and rereads the list's size on each hasNext; remove is
 * Iterator's default, which throws UnsupportedOperationException.
 */
package collect;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class FrozenListIterator implements Iterator {
    private final List list;
    private int next;

    FrozenListIterator(List list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return next < list.size();
    }

    @Override
    public Object next() {
        // Past the end it throws NoSuchElementException rather than the list's index error.
        if (!hasNext()) throw new NoSuchElementException();
        return list.get(next++);
    }
}
