// Stand-in for the XPopup library (com.lxj.xpopup, not served): a full-screen viewer showing the
// image at the current position on the given background; a tap closes it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Shows only the image at position, with no swiping to the other urls, unlike XPopup's viewer,
 * which pages through the whole list; getImplLayoutId gives 0 here rather than a layout.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls;
    private final int position;
    private final int bgColor;
    private final XPopupImageLoader imageLoader;
    private Dialog dialog;

    public ImageViewerPopupView(Context context, List<Object> urls, int position, int bgColor, XPopupImageLoader imageLoader) {
        super(context);
        this.urls = urls;
        this.position = position;
        this.bgColor = bgColor;
        this.imageLoader = imageLoader;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    public BasePopupView show() {
        if (dialog == null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setBackgroundColor(bgColor);
            if (imageLoader != null && urls != null && position >= 0 && position < urls.size()) {
                imageLoader.loadImage(position, urls.get(position), image);
            }
            setOnClickListener(v -> dismiss());
            dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(this);
        }
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
