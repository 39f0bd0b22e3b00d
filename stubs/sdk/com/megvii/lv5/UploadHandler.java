// Stand-in for the liveness SDK's caller-side upload handler (vendor SDK, not served): in mode 5 the caller, not the
// SDK, uploads; a passed detection's packaged delta is handed to it here (as the loading page's client takes data)
// and the session ends.
package com.megvii.lv5;

public interface UploadHandler {
    void onData(byte[] data);
}
