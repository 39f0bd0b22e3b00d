// Stand-in for the Tencent navix UI module (a renderer SDK not run here): the navigation panels layer; it draws
// nothing and keeps the settings it was given.
package com.tencent.navix.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.navix.ui.api.config.EnlargedMapUIConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;
import com.tencent.navix.ui.api.config.ViewMarginConfig;

public class NavigatorLayerViewDrive extends FrameLayout {
    private UIComponentConfig uiComponentConfig;
    private EnlargedMapUIConfig enlargedMapUIConfig;
    private ViewMarginConfig viewMarginConfig;

    public NavigatorLayerViewDrive(Context context) {
        super(context);
    }

    public void setUIComponentConfig(UIComponentConfig config) { uiComponentConfig = config; }

    public UIComponentConfig getUIComponentConfig() { return uiComponentConfig; }

    public void setEnlargedMapUIConfig(EnlargedMapUIConfig config) { enlargedMapUIConfig = config; }

    public void setViewMarginConfig(ViewMarginConfig config) { viewMarginConfig = config; }
}
