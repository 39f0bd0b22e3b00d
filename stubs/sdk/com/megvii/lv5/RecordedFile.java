// Stand-in for the liveness SDK's record of a saved file (vendor SDK, not served): path, kind ("image"
// or "video"), tag, and a flag that every caller passes false.
package com.megvii.lv5;

public class RecordedFile {

    public final String path;
    public final String type;
    public final String tag;
    public final boolean flag;

    public RecordedFile(String path, String type, String tag, boolean flag) {
        this.path = path;
        this.type = type;
        this.tag = tag;
        this.flag = flag;
    }
}
