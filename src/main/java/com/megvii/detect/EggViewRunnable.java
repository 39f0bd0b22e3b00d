/*
 * Runnable that starts the given EggView's animator when run, so the start can be queued as a
 * task.
 */
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.view.EggView;

public class EggViewRunnable implements Runnable {
    public final EggView view;
    public EggViewRunnable(EggView eggView) {
        this.view = eggView;
    }

    @Override
    public void run() {
        view.animator.start();
    }
}
