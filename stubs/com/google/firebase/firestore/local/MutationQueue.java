// Stand-in for Firestore's mutation queue, which keeps the last stream token.
package com.google.firebase.firestore.local;

import com.google.protobuf.ByteString;

public final class MutationQueue {
    public ByteString lastStreamToken;

    public void setLastStreamToken(ByteString token) {
        lastStreamToken = token;
    }
}
