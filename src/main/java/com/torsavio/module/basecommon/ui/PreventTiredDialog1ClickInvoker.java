/*
 * Forwards a stored click to the static PreventTiredDialog$1.dismissAndCallback and always returns
 * null.
 */
package com.torsavio.module.basecommon.ui;

import android.view.View;

import com.bralevex.library.JoinPointClosure;

import org.aspectj.lang.JoinPoint;

public class PreventTiredDialog1ClickInvoker extends JoinPointClosure {

    public PreventTiredDialog1ClickInvoker(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] obj) {
        // Unpacks the captured state and invokes the woven click body.
        Object[] args = this.state;
        // run ignores its own argument. state needs a PreventTiredDialog$1, a View and a JoinPoint
        // at indexes 0 to 2. Otherwise the casts or the indexing throw.
        PreventTiredDialog$1.dismissAndCallback((PreventTiredDialog$1)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }
}
