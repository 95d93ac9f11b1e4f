// Stand-in for a Play services class: a user name and password.
package com.google.android.gms.internal.firebase_auth_api;

public final class Credentials {
    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
