// Stand-in for Firestore's document cache.
package com.google.firebase.firestore.local;

import java.util.HashMap;
import model.DocumentBatch;

public final class DocumentCache {
    public final HashMap documents = new HashMap();

    public void write(DocumentBatch batch) {
        documents.putAll(batch.documents);
    }
}
