// Stand-in for Microsoft Live SDK's LiveAuthClient (the SDK is served by no registry).
// Only what the app calls: the constructor. It never signs anyone in.
package com.microsoft.live;

import android.content.Context;

public class LiveAuthClient {

    public LiveAuthClient(Context context, String clientId) {
    }
}
