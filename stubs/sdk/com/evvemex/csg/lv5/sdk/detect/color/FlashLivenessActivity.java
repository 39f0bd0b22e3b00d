// Stand-in for the liveness SDK's flash liveness screen (vendor SDK, not served): the screen the
// grant page opens for types 1 and 3; a plain screen holding the prompt line MeasureTextTask measures.
package com.evvemex.csg.lv5.sdk.detect.color;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.megvii.detect.MeasureTextTask;

public class FlashLivenessActivity extends Activity {
    public TextView textView;
    public int textHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        setContentView(textView);
        textView.post(new MeasureTextTask(this));
    }
}
