// Stand-in for the Flutter Firestore plugin's event.
package io.flutter.plugins.firebase.firestore;

public final class PluginEvent {
    public final Object value;

    public PluginEvent(Object value) {
        this.value = value;
    }
}
