/*
 * Passes three stored values to the static AdvertisementActivity$7.onClick and returns null every
 * time.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.JoinPointClosure;

import org.aspectj.lang.JoinPoint;

public class AdvertisementActivity7ClickInvoker extends JoinPointClosure {

    public AdvertisementActivity7ClickInvoker(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] obj) {
        // Unpacks the captured state and invokes the woven click body.
        Object[] args = this.state;
        // Only the inherited state array is used. Fewer than three elements, or elements of other
        // types, make this line throw before onClick runs.
        AdvertisementActivity$7.onClick((AdvertisementActivity$7)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }
}
