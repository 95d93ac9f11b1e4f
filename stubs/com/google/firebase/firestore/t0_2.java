// Stand-in for Firestore's listener registration: b.b is the listener that gets each event.
package com.google.firebase.firestore;

public final class t0_2 {
    public final Holder b;

    public t0_2(Listener listener) {
        b = new Holder(listener);
    }

    public static final class Holder {
        public final Listener b;

        Holder(Listener b) {
            this.b = b;
        }
    }

    public interface Listener {
        void c(w0_2 event);
    }
}
