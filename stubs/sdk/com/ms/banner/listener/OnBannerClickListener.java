// Stand-in for the ms.banner library (not served): called with the page list and the tapped page.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
