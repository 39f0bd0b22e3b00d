package com.megvii.detect;

/**
 * Base class for exceptions.
 */
public class HttpException2 extends Exception {

    /**
     * The request.
     */
    public final NetworkResponse request;

    /**
     * Default Constructor.
     */
    public HttpException2() {
        super();
        this.request = null;
    }

    /**
     * Constructor.
     *
     * @param request The request.
     */
    public HttpException2(final NetworkResponse request) {
        // Stores the response as given, null included. No detail message is set, so getMessage()
        // returns null.
        super();
        this.request = request;
    }

    /**
     * Keeps the throwable as the cause. The response field is null on this path.
     */
    public HttpException2(final Throwable e) {
        super(e);
        this.request = null;
    }
}
