// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): a place in a layout where inflate()
// puts the navigation map view (as its child, filling it; the stub stays findable by its id).
package com.tencent.navix.api.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.navix.api.model.NavRouteReqParam;

public class NavigatorViewStub extends FrameLayout {
    private NavRouteReqParam.TravelMode travelMode = NavRouteReqParam.TravelMode.TravelModeDriving;
    private View navigatorView;

    public NavigatorViewStub(Context context) {
        super(context);
    }

    public NavigatorViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTravelMode(NavRouteReqParam.TravelMode mode) { travelMode = mode; }

    /** Later calls return the view made by the first. */
    public View inflate() {
        if (navigatorView == null) {
            navigatorView = new NavigatorLayerRootDrive(getContext());
            addView(navigatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return navigatorView;
    }

    public View getNavigatorView() { return navigatorView; }
}
