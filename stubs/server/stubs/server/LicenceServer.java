// Stand-in for the face liveness vendor's licence server (not reachable here), served on the backend stand-in's
// port: the liveness SDK's licence requests (POST {host}/faceid/v5/sdk/internal/get_license_and_config and the
// other faceid/v5/sdk/internal/ calls) are recorded with the backend's requests and refused, always. No licence is
// ever handed out, so the licence check stays in force.
package stubs.server;

final class LicenceServer {
    /** The vendor's licence API, relative to its host. */
    static final String PATH = "faceid/v5/sdk/internal/";
    static final int STATUS = 403;
    static final String REFUSAL = "{\"error\":\"AUTHENTICATION_FAIL\"}";

    private LicenceServer() {
    }
}
