// Stand-in for the old Facebook Android SDK 2.x error of a login dialog (repackaged as "facebook").
package facebook;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
