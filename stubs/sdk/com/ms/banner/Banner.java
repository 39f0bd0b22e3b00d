// Stand-in for the ms.banner library (not served): a plain page carousel. It shows one page at a
// time, moves to the next page every delay while auto play runs, and reports taps with the page
// list and the shown position.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private List datas = new ArrayList();
    private BannerViewHolder holder;
    private OnBannerClickListener listener;
    private int delayTime = 2000;
    private int current = 0;
    private boolean prepare = false;
    private boolean start = false;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (!start || pages.size() <= 1) return;
            showPage((current + 1) % pages.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setPages(List<?> datas, BannerViewHolder<?> holder) {
        this.datas = datas == null ? new ArrayList() : new ArrayList(datas);
        this.holder = holder;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        pages.clear();
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            View page = holder.createView(getContext());
            holder.onBind(getContext(), position, datas.get(position));
            page.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClick(datas, position);
            });
            page.setVisibility(View.GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
        }
        prepare = true;
        if (!pages.isEmpty()) showPage(0);
        startAutoPlay();
        return this;
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public boolean isPrepare() {
        return prepare;
    }

    public boolean isStart() {
        return start;
    }

    public void startAutoPlay() {
        start = true;
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        start = false;
        handler.removeCallbacks(task);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(task);
    }
}
