// Stand-in for the old Facebook Android SDK 2.x error reply (repackaged as "facebook").
package facebook;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
