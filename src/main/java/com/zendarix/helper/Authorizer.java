/*
 * Defines how callers obtain account auth tokens. A factory builds an implementation for a context
 * and name, and the asynchronous calls report through a listener with success, cancel or error
 * callbacks, while getAuthToken and getFreshAuthToken return directly.
 */
package com.zendarix.helper;

import android.app.Activity;
import android.content.Context;

public interface Authorizer {
	public interface AuthorizerFactory {
		Authorizer getAuthorizer(Context context, String name);
	}

	public interface AuthorizationListener<T> {
		void onSuccess(T result);

		void onCanceled();

		void onError(Exception error);
	}

	String getAuthToken(String account);

	void fetchAuthToken(String name, Activity activity,
			AuthorizationListener<String> listener);

	void addAccount(Activity activity, AuthorizationListener<String> listener);

	void fetchAccounts(AuthorizationListener<String[]> listener);

	String getFreshAuthToken(String mAccountName, String mEmail);
}
