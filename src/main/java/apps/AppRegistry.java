/*
 * Keeps a process-wide map from name to instance: constructing an app registers it, replacing any
 * earlier app with that name, and byName fails with IllegalStateException for unknown names.
 */
package apps;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppRegistry {
    private static final Map<String, AppRegistry> apps = new ConcurrentHashMap<>();
    public final String name;

    public AppRegistry(String name) {
        this.name = name;
        apps.put(name, this);
    }

    public static AppRegistry byName(String name) {
        AppRegistry app = apps.get(name);
        if (app == null) throw new IllegalStateException("No app named " + name);
        return app;
    }

    public void delete() {
        // A conditional remove: if a newer app has taken the name, deleting the old one throws and
        // leaves the newer one registered.
        if (!apps.remove(name, this)) throw new IllegalStateException("App already deleted: " + name);
    }
}
