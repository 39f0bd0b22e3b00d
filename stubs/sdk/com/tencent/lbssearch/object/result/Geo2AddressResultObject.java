// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): the address of a point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
    /**
     * Only the address is filled; the real result also carries address components and nearby POIs.
     */
    public static class ReverseAddressResult {
        public String address;
    }

    public ReverseAddressResult result = new ReverseAddressResult();
}
