// Stand-in for Firestore's exception for a failed clearing of persistence.
package com.google.firebase.firestore;

public final class ClearPersistenceException extends Exception {
    public ClearPersistenceException(String message) {
        super(message);
    }
}
