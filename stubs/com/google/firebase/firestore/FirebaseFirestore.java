// Stand-in for Firebase's FirebaseFirestore: its local data folder, database id, persistence key and index client.
package com.google.firebase.firestore;

import app.dispatch.DispatchRunnable;
import bridge.ClientHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;

public final class FirebaseFirestore {
    public final File b;
    public final String c;
    public final String d_2;
    public final ClientHolder k = new ClientHolder();

    public FirebaseFirestore(File b, String c, String d_2) {
        this.b = b;
        this.c = c;
        this.d_2 = d_2;
    }

    /** Clears persistence. */
    public Task a() {
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(4, this, source).run();
        return source.getTask();
    }
}
