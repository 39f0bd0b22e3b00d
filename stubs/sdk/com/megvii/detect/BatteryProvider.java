// Stand-in for the liveness SDK's device-state helper (vendor SDK, not served): battery level, temperature and
// status from the system's battery broadcast, and the FRAME_STACK check over the live thread stacks. The optional
// sensor and file-attribute modules it can load are not part of this build, so their classes stay null.
package com.megvii.detect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatteryProvider {
    private static final BatteryProvider INSTANCE = new BatteryProvider();
    public Class sensorClass;
    public Class attributeHelper;

    public static BatteryProvider getInstance() {
        return INSTANCE;
    }

    private int battery(Context context, String extra) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent == null ? -1 : intent.getIntExtra(extra, -1);
    }

    public int getLevel(Context context) {
        return battery(context, BatteryManager.EXTRA_LEVEL);
    }

    public int getTemperature(Context context) {
        return battery(context, BatteryManager.EXTRA_TEMPERATURE);
    }

    public int getStatus(Context context) {
        return battery(context, BatteryManager.EXTRA_STATUS);
    }

    /**
     * Asks the sensor module whether detection may go on; without the module there is nothing to refuse on.
     */
    public boolean checkSensor(Context context) {
        try {
            return sensorClass == null || (Boolean) sensorClass.getMethod("checkSensor", Context.class).invoke(null, context);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * For FRAME_STACK: the frames of the live threads whose class name starts with one of the given prefixes.
     */
    public List<String> getStringList(Context context, String key, List<String> prefixes) {
        List<String> found = new ArrayList<>();
        if (!"FRAME_STACK".equals(key) || prefixes == null) {
            return found;
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                for (String prefix : prefixes) {
                    if (frame.getClassName().startsWith(prefix)) {
                        found.add(frame.toString());
                    }
                }
            }
        }
        return found;
    }
}
