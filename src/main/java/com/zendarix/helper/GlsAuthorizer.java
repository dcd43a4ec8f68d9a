package com.zendarix.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Google auth tokens for the YouTube upload, from the Google accounts on the device through the
 * AccountManager. authTokenType is the service name given to the factory ("youtube").
 */
public class GlsAuthorizer implements Authorizer {

    public static final String ACCOUNT_TYPE = "com.google";

    private final AccountManager accountManager;
    private final String authTokenType;

    public static class GlsAuthorizerFactory implements AuthorizerFactory {
        @Override
        public Authorizer getAuthorizer(Context context, String type) {
            return new GlsAuthorizer(context, type);
        }
    }

    private GlsAuthorizer(Context context, String type) {
        accountManager = AccountManager.get(context);
        authTokenType = type;
    }

    private Account account(String name) {
        for (Account a : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** Blocks until the token comes; null if the account is unknown or no token can be had. */
    @Override
    public String getAuthToken(String accountName) {
        Account a = account(accountName);
        if (a == null) {
            return null;
        }
        try {
            return accountManager.blockingGetAuthToken(a, authTokenType, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void fetchAuthToken(String accountName, Activity activity, AuthorizationListener<String> listener) {
        Account a = account(accountName);
        if (a == null) {
            listener.onError(new IllegalArgumentException("No Google account " + accountName));
            return;
        }
        accountManager.getAuthToken(a, authTokenType, null, activity, answer(AccountManager.KEY_AUTHTOKEN, listener), null);
    }

    @Override
    public void addAccount(Activity activity, AuthorizationListener<String> listener) {
        accountManager.addAccount(ACCOUNT_TYPE, authTokenType, null, null, activity,
                answer(AccountManager.KEY_ACCOUNT_NAME, listener), null);
    }

    /** Hands the value under key in the AccountManager's answer to the listener, or its cancel or error. */
    private static AccountManagerCallback<Bundle> answer(final String key, final AuthorizationListener<String> listener) {
        return new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    listener.onSuccess(future.getResult().getString(key));
                } catch (OperationCanceledException e) {
                    listener.onCanceled();
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        };
    }

    @Override
    public void fetchAccounts(AuthorizationListener<String[]> listener) {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        listener.onSuccess(names);
    }

    /** Drops the token the server refused and fetches a new one. */
    @Override
    public String getFreshAuthToken(String accountName, String authToken) {
        accountManager.invalidateAuthToken(ACCOUNT_TYPE, authToken);
        return getAuthToken(accountName);
    }
}
