/*
 * Wraps the HTTP response holder whose session id is used to open the result screen.
 */
package com.megvii.detect;

public class Response {

  public HttpResponseHolder response;

}
