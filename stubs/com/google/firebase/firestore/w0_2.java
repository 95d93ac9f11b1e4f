// Stand-in for a Firestore snapshot event.
package com.google.firebase.firestore;

public final class w0_2 {
    public final Object value;

    public w0_2(Object value) {
        this.value = value;
    }
}
