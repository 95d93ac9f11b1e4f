// Stand-in for Firestore's local persistence helper that clears a database's files.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.ClearPersistenceException;
import java.io.File;

public final class LocalPersistence {
    /** Deletes the files in folder/key.db. */
    public static void clear(Object folder, Object db, Object key) throws ClearPersistenceException {
        File[] files = new File((File) folder, key + "." + db).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.delete()) throw new ClearPersistenceException("Failed to delete " + file);
        }
    }
}
