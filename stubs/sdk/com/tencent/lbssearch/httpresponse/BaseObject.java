// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): base of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message = "query ok";
}
