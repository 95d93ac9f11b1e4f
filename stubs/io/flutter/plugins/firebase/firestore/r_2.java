// Stand-in for the Flutter Firestore plugin's result callback.
package io.flutter.plugins.firebase.firestore;

public interface r_2 {
    void b();

    void error(Throwable error);
}
