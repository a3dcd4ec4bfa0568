package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's callback manager (sign-in is not rebuilt here). It reads the
 * result of the login screen that LoginManager started: cancelled, an account (user id and token),
 * or no account, which is an error.
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (userId == null) {
            loginCallback.onError(new FacebookException("no account in the login result"));
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN), userId)));
        }
        return true;
    }
}
