// Stand-in for the old Facebook Android SDK 2.x class (repackaged as "facebook"), which no registry
// serves: only the members the app calls. Nothing here signs in: there is no access token and every
// Graph request fails, as it would for a user who is not signed in.
package facebook;

import android.os.Bundle;

import java.io.IOException;

public class Facebook {

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** Null: not signed in. */
    public String getAccessToken() {
        return null;
    }

    public String request(String graphPath) throws IOException {
        throw new IOException("Facebook app " + appId + ": not signed in, cannot request " + graphPath);
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
