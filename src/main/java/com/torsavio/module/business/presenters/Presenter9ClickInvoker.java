/*
 * Hands three stored values to the static OrderClickListener.onClick and always returns null.
 */
package com.torsavio.module.business.presenters;

import android.view.View;

import com.bralevex.library.JoinPointClosure;

import org.aspectj.lang.JoinPoint;

public class Presenter9ClickInvoker extends JoinPointClosure {

    public Presenter9ClickInvoker(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] obj) {
        // Unpacks the captured state and invokes the woven click body.
        Object[] args = this.state;
        // The obj parameter is unused. A state array shorter than three throws
        // ArrayIndexOutOfBoundsException, and a wrongly typed element throws ClassCastException.
        OrderClickListener.onClick((OrderClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }
}
