// Stand-in for an obfuscated Play services class: a user name and password.
package com.google.android.gms.internal.firebase_auth_api;

public final class s0_2 {
    public final String username;
    public final String password;

    public s0_2(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
