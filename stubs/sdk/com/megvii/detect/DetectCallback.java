// Stand-in for the liveness SDK's preview error callback (vendor SDK, not served): the renderer's
// error listener (ErrorListener2) as the detection screens implement it.
package com.megvii.detect;

public interface DetectCallback extends ErrorListener2 {
}
