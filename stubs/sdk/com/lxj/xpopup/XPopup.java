// Stand-in for the XPopup library (com.lxj.xpopup, not served): only the builder members the
// app calls, showing a custom popup next to an anchor view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private boolean destroyOnDismiss;
        private boolean viewMode;
        private boolean hasShadowBg = true;
        private int offsetY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public Builder isViewMode(boolean viewMode) {
            // This is stored but never read. In the library, view mode shows the popup as a view
            // inside the activity instead of in a dialog.
            this.viewMode = viewMode;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /** A full-screen viewer of urls opened at currentPosition; the placeholder, save and listener options are not used. */
        public BasePopupView asImageViewer(android.widget.ImageView srcView, int currentPosition, java.util.List<Object> urls,
                                           boolean isInfinite, boolean isShowPlaceHolder, int placeholderColor,
                                           int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn, int bgColor,
                                           Object srcViewUpdateListener, com.lxj.xpopup.interfaces.XPopupImageLoader imageLoader,
                                           Object longPressListener) {
            // srcView and isInfinite are ignored too. So there is no opening animation from the
            // source image and no wrap-around paging, both of which the library provides.
            return new com.lxj.xpopup.core.ImageViewerPopupView(context, urls, currentPosition, bgColor, imageLoader);
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(atView, offsetY, hasShadowBg, destroyOnDismiss);
            return popupView;
        }
    }
}
