// Stand-in for protobuf's immutable bytes.
package com.google.protobuf;

public final class m_2 {
    public final byte[] bytes;

    public m_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
