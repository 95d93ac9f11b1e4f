// Stand-in for Firestore's local persistence helper that clears a database's files.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.l0_2;
import java.io.File;

public final class x0_2 {
    /** Deletes the files in folder/key.db. */
    public static void o(Object folder, Object db, Object key) throws l0_2 {
        File[] files = new File((File) folder, key + "." + db).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.delete()) throw new l0_2("Failed to delete " + file);
        }
    }
}
