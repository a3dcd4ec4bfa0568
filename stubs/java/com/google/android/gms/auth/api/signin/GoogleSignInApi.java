package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google sign-in (not rebuilt here). The sign-in intent opens the provider's screen;
 * the intent that screen gives back carries the account id and token on success, and no account
 * when sign-in failed or was cancelled.
 */
public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_ID_TOKEN = "idToken";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    public void signOut(GoogleApiClient client) {
        Log.d("GoogleSignIn", "signOut");
    }
}
