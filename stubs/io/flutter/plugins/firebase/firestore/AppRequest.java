// Stand-in for the Flutter Firestore plugin's request naming an app.
package io.flutter.plugins.firebase.firestore;

public final class AppRequest {
    public final String name;

    public AppRequest(String name) {
        this.name = name;
    }
}
