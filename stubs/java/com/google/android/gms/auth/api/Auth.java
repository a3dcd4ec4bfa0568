package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

/**
 * Stand-in for Google sign-in's entry points (sign-in services are not rebuilt here).
 */
public final class Auth {
    public static final String GOOGLE_SIGN_IN_API = "GOOGLE_SIGN_IN_API";
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
