/*
 * OAuth 2.0 authorization-code settings: token endpoint, client id, out-of-band redirect URI and
 * grant type.
 */
package com.zendarix.myappointments;

final class OutlookConstants {

	static final String APP_outhurl = "https://login.live.com/oauth20_token.srf";
	static final String APP_CLIENT_ID = "YOUR_CLIENT_ID";
	static final String APP_redirect = "urn:ietf:wg:oauth:2.0:oob";
	static final String APP_granttype = "authorization_code";

}
