// Stand-in for the liveness SDK's parse error (vendor SDK, not served): the answer came but could not be read.
package com.megvii.detect;

public class NetworkException extends HttpException2 {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
