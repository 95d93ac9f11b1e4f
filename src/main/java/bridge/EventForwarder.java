/*
 * One-method callback that takes a PluginEvent; the tests pass it as a lambda.
 */
package bridge;

import io.flutter.plugins.firebase.firestore.PluginEvent;

public interface EventForwarder {
    void forward(PluginEvent event);
}
