// Stand-in for the Tencent COS XML SDK (not served): the object's length after an append, as the next position to append at.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class AppendObjectResult extends CosXmlResult {
    public String nextAppendPosition;
}
