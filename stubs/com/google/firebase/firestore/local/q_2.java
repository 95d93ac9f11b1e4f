// Stand-in for Firestore's local store: its document cache and mutation queue.
package com.google.firebase.firestore.local;

public final class q_2 {
    public final a_2 l = new a_2();
    public final c0_2 f = new c0_2();
}
