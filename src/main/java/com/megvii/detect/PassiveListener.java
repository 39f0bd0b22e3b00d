package com.megvii.detect;

/**
 * Holds no state; the GlobalConfig argument is ignored.
 */
public class PassiveListener implements ActionListener {
    public PassiveListener(GlobalConfig globalConfig) {
    }
}
