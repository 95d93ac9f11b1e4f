/*
 * Array-backed FrozenList; EMPTY is a shared instance of length zero.
 */
package collect;

public final class FrozenArrayList extends FrozenList {
    public static final FrozenArrayList EMPTY = new FrozenArrayList(new Object[0]);
    private final Object[] items;

    /**
     * Keeps the array without copying it; copyOf and FrozenListBuilder pass arrays fresh from
     * toArray that nothing else holds.
     */
    FrozenArrayList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
