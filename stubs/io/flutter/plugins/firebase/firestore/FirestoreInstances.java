// Stand-in for the Flutter Firestore plugin's map from app name to Firestore instance.
package io.flutter.plugins.firebase.firestore;

import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;

public final class FirestoreInstances {
    public static final HashMap<String, FirebaseFirestore> instances = new HashMap<>();

    public static FirebaseFirestore get(AppRequest request) {
        FirebaseFirestore instance = instances.get(request.name);
        if (instance == null) throw new IllegalStateException("No Firestore instance for " + request.name);
        return instance;
    }
}
