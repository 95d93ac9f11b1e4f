// Stand-in for Firestore's mutation queue, which keeps the last stream token.
package com.google.firebase.firestore.local;

import com.google.protobuf.ByteString;

public final class c0_2 {
    public ByteString lastStreamToken;

    public void h(ByteString token) {
        lastStreamToken = token;
    }
}
