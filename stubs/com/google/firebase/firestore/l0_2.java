// Stand-in for Firestore's exception for a failed clearing of persistence.
package com.google.firebase.firestore;

public final class l0_2 extends Exception {
    public l0_2(String message) {
        super(message);
    }
}
