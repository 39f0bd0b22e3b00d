/*
 * An ActionListener whose constructor takes a GlobalConfig and keeps nothing.
 */
package com.megvii.detect;

import com.megvii.lv5.GlobalConfig;

public class PassiveListener implements ActionListener {
    public PassiveListener(GlobalConfig globalConfig) {
    }
}
