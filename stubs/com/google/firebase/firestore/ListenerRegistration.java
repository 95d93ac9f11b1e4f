// Stand-in for Firestore's listener registration: holder.listener gets each event.
package com.google.firebase.firestore;

/**
 * Unlike Firestore's interface of this name, this class has no remove().
 */
public final class ListenerRegistration {
    public final Holder holder;

    public ListenerRegistration(Listener listener) {
        holder = new Holder(listener);
    }

    public static final class Holder {
        public final Listener listener;

        Holder(Listener listener) {
            this.listener = listener;
        }
    }

    public interface Listener {
        void onEvent(SnapshotEvent event);
    }
}
