package com.zendarix.myappointments;

/**
 * Google OAuth 2.0 values for trading a sign-in server auth code for an access token
 * (GetAccessToken). The client id and secret are placeholders, as in the sign-in options.
 */
public class GoogleConstants {

    public static final String TOKEN_URL = "https://oauth2.googleapis.com/token";
    public static final String CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    public static final String CLIENT_SECRET = "YOUR_SERVER_CLIENT_SECRET";
    public static final String REDIRECT_URI = "";
    public static final String GRANT_TYPE = "authorization_code";
}
