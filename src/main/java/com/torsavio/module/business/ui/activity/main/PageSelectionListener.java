/*
 * Declares one callback that receives a selected page as an int.
 */
package com.torsavio.module.business.ui.activity.main;

public interface PageSelectionListener {
    void onPageSelected(int  page);
}
