package com.megvii.detect;

/**
 * Request error that carries the NetworkResponse for a retry case.
 */
public class RetryException extends RequestException {

    public RetryException(final NetworkResponse response) {
        super(response);
    }

}
