// Stand-in for Firestore's mutation queue, which keeps the last stream token.
package com.google.firebase.firestore.local;

import com.google.protobuf.m_2;

public final class c0_2 {
    public m_2 lastStreamToken;

    public void h(m_2 token) {
        lastStreamToken = token;
    }
}
