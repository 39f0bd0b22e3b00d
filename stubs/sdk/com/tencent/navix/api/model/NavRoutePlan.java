// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the routes of one plan.
package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

public class NavRoutePlan<T> {
    private final List<T> routes = new ArrayList<>();

    public List<T> getRoutes() { return routes; }
}
