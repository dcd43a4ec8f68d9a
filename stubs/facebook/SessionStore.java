// Stand-in for the old Facebook SDK 2.x sample's SessionStore (repackaged as "facebook"): keeps the
// session's access token in SharedPreferences.
package facebook;

import android.content.Context;

public class SessionStore {

    public static void save(Facebook session, Context context) {
        context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit()
                .putString("access_token", session.getAccessToken()).commit();
    }
}
