/*
 * Wraps one int in a singleton whose setter stores any value without a range check and whose
 * getter returns it.
 */
package com.torsavio.module.business.ui.activity.main;

// Holds the currently selected main page index.
public final class MainPageState {
    public static final MainPageState INSTANCE = new MainPageState();

    /**
     * The field is static, so it starts at 0 and INSTANCE reads and writes one shared value.
     */
    private static int page;

    private MainPageState() {
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int selectedPage) {
        page = selectedPage;
    }
}
