/*
 * Declares a single callback that receives an integer status, plus a constant exposing the Holder
 * singleton.
 */
package com.torsavio.module.basecommon.tcp;

public interface StatusCallback {

    Holder HOLDER = Holder.INSTANCE;

    void onStatusChanged(int status);

    final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }

}
