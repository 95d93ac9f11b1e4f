// Stand-in for Firestore's document cache.
package com.google.firebase.firestore.local;

import java.util.HashMap;
import model.DocumentBatch;

public final class a_2 {
    public final HashMap documents = new HashMap();

    public void y(DocumentBatch batch) {
        documents.putAll(batch.documents);
    }
}
