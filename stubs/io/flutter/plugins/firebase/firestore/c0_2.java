// Stand-in for the Flutter Firestore plugin's event.
package io.flutter.plugins.firebase.firestore;

public final class c0_2 {
    public final Object value;

    public c0_2(Object value) {
        this.value = value;
    }
}
