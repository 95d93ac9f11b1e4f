// Stand-in for the Flutter Firestore plugin's request naming an app.
package io.flutter.plugins.firebase.firestore;

public final class s_2 {
    public final String name;

    public s_2(String name) {
        this.name = name;
    }
}
