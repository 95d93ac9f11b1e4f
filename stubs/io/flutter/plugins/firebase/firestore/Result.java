// Stand-in for the Flutter Firestore plugin's result callback.
package io.flutter.plugins.firebase.firestore;

public interface Result {
    void success();

    void error(Throwable error);
}
