// Stand-in for the XPopup library (com.lxj.xpopup, not served): loads one image of an image viewer.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
