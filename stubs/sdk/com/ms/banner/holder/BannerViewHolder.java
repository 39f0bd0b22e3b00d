// Stand-in for the ms.banner library (not served): the page holder a Banner asks for each page's view.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
