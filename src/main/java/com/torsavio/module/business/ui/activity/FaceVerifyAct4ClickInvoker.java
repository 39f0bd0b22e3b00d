/*
 * Forwards a stored click to the static FaceVerifyAct$4.onClick and always returns null.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.JoinPointClosure;

import org.aspectj.lang.JoinPoint;

public class FaceVerifyAct4ClickInvoker extends JoinPointClosure {

    public FaceVerifyAct4ClickInvoker(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] obj) {
        // Unpacks the captured state and invokes the woven click body.
        Object[] args = this.state;
        // run reads only state, never obj. A short array or a mistyped element throws here, and
        // null elements pass the casts unchanged.
        FaceVerifyAct$4.onClick((FaceVerifyAct$4)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }
}
