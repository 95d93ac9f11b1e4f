package collect;

import java.util.LinkedHashMap;

/** An immutable map that keeps its keys in insertion order. */
public final class FrozenMaps {
    private final LinkedHashMap map = new LinkedHashMap();

    private FrozenMaps() {}

    /** keysAndValues alternates key and value; builder is unused and always null. */
    public static FrozenMaps create(int size, Object[] keysAndValues, Object builder) {
        FrozenMaps maps = new FrozenMaps();
        for (int i = 0; i < size; i++) maps.map.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        return maps;
    }

    public FrozenList keySet() {
        return FrozenList.copyOf(map.keySet());
    }

    public Object get(Object key) {
        return map.get(key);
    }
}
