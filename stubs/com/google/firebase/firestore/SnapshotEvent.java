// Stand-in for a Firestore snapshot event.
package com.google.firebase.firestore;

public final class SnapshotEvent {
    public final Object value;

    public SnapshotEvent(Object value) {
        this.value = value;
    }
}
