// Stand-in for the liveness SDK's HTTP status line (vendor SDK, not served): holds the version, code and reason of
// an answer, e.g. "HTTP/1.1 400 Bad Request".
package com.megvii.detect;

public class BasicStatusLine implements StatusLine {
    public final ProtocolVersion protoVersion;
    public final int statusCode;
    public final String reasonPhrase;

    public BasicStatusLine(ProtocolVersion version, int statusCode, String reasonPhrase) {
        this.protoVersion = version;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return protoVersion;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public String toString() {
        return protoVersion + " " + statusCode + (reasonPhrase != null ? " " + reasonPhrase : "");
    }
}
