package com.torsavio.module.basecommon.lifecycle;

import com.torsavio.library.map.entity.NavRoute;
import com.tencent.navix.api.model.NavLocationInfo;

import java.util.List;

/**
 * Navigation Listener
 * 导航监听类
 */
public interface NavigationListener2 {

    //路径规划事件回调
    void onRoutePlanned(List<NavRoute> navRoutes);

    //路径更新事件回调
    void onRouteUpdated(List<NavRoute> navRoutes);

    //导航开始
    void onNavigationStarted();

    //导航停止
    void onNavigationStopped();

    //导航实时地位信息更新
    void onNavLocationInfoUpdate(NavLocationInfo navLocationInfo);

    //声音状态改变通知
    void onVoiceToggled(boolean isAudioMuted);
}
