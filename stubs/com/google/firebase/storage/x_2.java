// Stand-in for a Firebase Storage task; a is its lock.
package com.google.firebase.storage;

public final class x_2 {
    public final Object a = new Object();
}
