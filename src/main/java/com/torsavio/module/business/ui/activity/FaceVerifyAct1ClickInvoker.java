/*
 * Forwards a stored click to the static FaceVerifyAct$1.onClick and always returns null.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.JoinPointClosure;

import org.aspectj.lang.JoinPoint;

public class FaceVerifyAct1ClickInvoker extends JoinPointClosure {

    public FaceVerifyAct1ClickInvoker(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] obj) {
        // Unpacks the captured state and invokes the woven click body.
        Object[] args = this.state;
        // The obj parameter is ignored. Element 0 must be a FaceVerifyAct$1, element 1 a View and
        // element 2 a JoinPoint, or the casts throw.
        FaceVerifyAct$1.onClick((FaceVerifyAct$1)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }
}
