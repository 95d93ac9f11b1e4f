/*
 * Multimap view over FrozenMaps whose values are FrozenLists; a missing key gives the shared empty
 * list, never null.
 */
package collect;

public final class FrozenMultimap {
    public final FrozenMaps map;

    public FrozenMultimap(FrozenMaps map) {
        this.map = map;
    }

    public FrozenList get(Object key) {
        Object values = map.get(key);
        return values == null ? FrozenArrayList.EMPTY : (FrozenList) values;
    }
}
