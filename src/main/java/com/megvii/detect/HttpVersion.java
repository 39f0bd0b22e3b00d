package com.megvii.detect;

import java.io.Serializable;

/**
 * HTTP protocol version.
 */
public final class HttpVersion extends ProtocolVersion  implements Serializable {

    /**
     * HTTP protocol version 1.1 
     */
    public static final HttpVersion HTTP_1_1;

    static {
        // argument checks for the HTTP/0.9 and HTTP/1.0 designators
        PrefsHelper.notNull("HTTP", "Protocol name");
        PrefsHelper.notNegative(0, "Protocol minor version");
        PrefsHelper.notNegative(9, "Protocol minor version");
        PrefsHelper.notNull("HTTP", "Protocol name");
        PrefsHelper.notNegative(1, "Protocol minor version");
        PrefsHelper.notNegative(0, "Protocol minor version");
        // Built once, when the class is first loaded.
        HTTP_1_1 = new HttpVersion(1, 1);
    }

    /**
     * Create an HTTP protocol version designator.
     * 
     * @param major the major version number of the HTTP protocol
     * @param minor the minor version number of the HTTP protocol
     */
    public HttpVersion(final int major, final int minor) {
        // The protocol name is fixed to "HTTP". Major and minor go through the same checks as in
        // ProtocolVersion.
        super("HTTP", major, minor);
    }

}
