package com.torsavio.library.map.listeners;

import com.torsavio.library.map.entity.NavRoute;

import java.util.List;

/**
 * Result of a route calculation: the routes found, or why none was.
 */
public interface CalculateRouteCallback {
    void onCalculateRouteSuccess(List<NavRoute> routes);

    void onCalculateRouteFail(String msg);
}
