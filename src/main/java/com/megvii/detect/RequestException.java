/*
 * Request-level error that may carry the NetworkResponse involved.
 */
package com.megvii.detect;

/**
 * Base class for errors.
 */
public class RequestException extends HttpException2 {

    public RequestException() {
        super();
    }

    public RequestException(final NetworkResponse response) {
        super(response);
    }

}
