// Stand-in for Firestore's local store: its document cache and mutation queue.
package com.google.firebase.firestore.local;

public final class LocalStore {
    public final DocumentCache documentCache = new DocumentCache();
    public final MutationQueue mutationQueue = new MutationQueue();
}
