/*
 * Stand-in for the scale SDK's online config check (outside code). The vendor's server can't be
 * had here, so every request fails as unreachable and the SDK falls back to the stored file.
 */
package util;

import java.io.IOException;

public final class RequestEncoder {
    private RequestEncoder() {
    }

    public static String request(String appId) throws IOException {
        throw new IOException("the scale SDK's config server is not reachable");
    }
}
