package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class LoadingBridge implements LoadingCallback {
    public final LoadingActivity activity;

    public LoadingBridge(LoadingActivity loadingActivity) {
        this.activity = loadingActivity;
    }

    @Override
    public void onData(byte[] bArr) {
        // uploadService must be a LivenessEntry. Data is dropped while it has no detector.
        DataListener detector = ((LivenessEntry) this.activity.uploadService).detector;
        if (detector != null) {
            detector.onData(bArr);
        }
    }

    @Override
    public void request(String str, int i, String str2, ActionListener actionListener) {
        // Maps the type: 1 gives 1, 2 gives 2, and any other value gives -1.
        int i3 = 2;
        if (i != 1) {
            i3 = i != 2 ? -1 : 2;
        } else {
            i3 = 1;
        }
        LoadingActivity loadingActivity = this.activity;
        ErrorListener2 uploadService = loadingActivity.uploadService;
        String str3 = loadingActivity.sessionToken;
        ((LivenessEntry) uploadService).reportError(str3, i3, str2, new ResultCallback() {
        });
    }
}
