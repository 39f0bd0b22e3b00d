// Stand-in for the liveness SDK's header list (vendor SDK, not served): the headers of an HTTP answer, in order.
package com.megvii.detect;

import java.util.ArrayList;
import java.util.List;

public class HeaderGroup {
    public final List<LabelProvider> items = new ArrayList<>(16);

    @Override
    public String toString() {
        return items.toString();
    }
}
