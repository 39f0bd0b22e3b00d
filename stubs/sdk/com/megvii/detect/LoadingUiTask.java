// Stand-in for the liveness SDK's loading page task (vendor SDK, not served): shows the spinner and its text.
package com.megvii.detect;

import android.view.View;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class LoadingUiTask implements Runnable {
    public final LoadingActivity activity;

    public LoadingUiTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadingText.setVisibility(View.VISIBLE);
    }
}
