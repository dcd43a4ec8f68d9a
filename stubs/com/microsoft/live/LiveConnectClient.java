// Stand-in for Microsoft Live SDK's LiveConnectClient (the SDK is served by no registry).
// The app only names it as a field type.
package com.microsoft.live;

public class LiveConnectClient {
}
