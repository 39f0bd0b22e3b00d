package com.megvii.detect;

/**
 * Failure that carries a NetworkResponse. getMessage returns null because no message is set.
 */
public class RequestFailedException extends HttpException2 {

    public RequestFailedException(final NetworkResponse response) {
        super(response);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
