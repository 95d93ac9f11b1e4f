/*
 * Single-method interface that receives one event of the imported type.
 */
package bridge;

import io.flutter.plugins.firebase.firestore.c0_2;

public interface EventForwarder {
    void forward(c0_2 event);
}
