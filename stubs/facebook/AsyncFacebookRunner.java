// Stand-in for the old Facebook Android SDK 2.x class (repackaged as "facebook"), which no registry
// serves. The app only declares a field of this type and never uses it.
package facebook;

public class AsyncFacebookRunner {
}
