// Stand-in for Firebase's FirebaseFirestore: its local data folder, database id, persistence key and index client.
package com.google.firebase.firestore;

import app.dispatch.DispatchRunnable;
import bridge.ClientHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;

/**
 * Built directly from a folder, id and key here, whereas Firebase hands out instances only through
 * getInstance.
 */
public final class FirebaseFirestore {
    public final File dataFolder;
    public final String databaseId;
    public final String persistenceKey;
    public final ClientHolder clientHolder = new ClientHolder();

    public FirebaseFirestore(File dataFolder, String databaseId, String persistenceKey) {
        this.dataFolder = dataFolder;
        this.databaseId = databaseId;
        this.persistenceKey = persistenceKey;
    }

    public Task clearPersistence() {
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(4, this, source).run();
        return source.getTask();
    }
}
