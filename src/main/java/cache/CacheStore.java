/*
 * Store tied to one folder. Its reset removes the folder's direct entries and leaves the static
 * cache map untouched.
 */
package cache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class CacheStore {
    /** Shared by all stores. */
    public static final HashMap cache = new HashMap();
    public final File folder;

    public CacheStore(File folder) {
        this.folder = folder;
    }

    /** Deletes the files in the folder. */
    public void reset() throws IOException {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing, is not a directory or cannot be read,
        // so reset then does nothing.
        if (files == null) return;
        for (File file : files) {
            // Stops at the first failure and leaves later files in place; a non-empty subdirectory
            // fails this way.
            if (!file.delete()) throw new IOException("Failed to delete " + file);
        }
    }
}
