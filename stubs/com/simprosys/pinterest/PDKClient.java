// Stand-in for the Pinterest SDK client (com.simprosys.pinterest, a private fork of the Pinterest
// PDK that no registry serves), with only the members the app calls. Pinterest can't be reached
// here: nobody is ever signed in, and every call answers through onFailure.
package com.simprosys.pinterest;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PDKClient {

    private static PDKClient instance;

    public static PDKClient configureInstance(Context context, String appId) {
        instance = new PDKClient();
        return instance;
    }

    public static PDKClient getInstance() {
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The token of the signed-in user: null, as nobody can sign in. */
    public static String restoreAccessToken() {
        return null;
    }

    public void onConnect(Context context) {
    }

    public void login(Context context, List<String> permissions, PDKCallback callback) {
        callback.onFailure(new PDKException("Pinterest login failed: Pinterest can't be reached."));
    }

    public void getMe(PDKCallback callback) {
        callback.onFailure(new PDKException("Not signed in to Pinterest."));
    }

    public void getMyBoards(String fields, PDKCallback callback) {
        callback.onFailure(new PDKException("Not signed in to Pinterest."));
    }

    public void onOauthResponse(int requestCode, int resultCode, Intent data) {
    }

    public void logout() {
    }
}
