// Stand-in for a Firebase Storage task, with its lock.
package com.google.firebase.storage;

public final class StorageTask {
    public final Object lock = new Object();
}
