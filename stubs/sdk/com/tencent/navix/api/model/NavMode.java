// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): camera modes during navigation.
package com.tencent.navix.api.model;

public enum NavMode { MODE_3D_TOWARDS_UP, MODE_OVERVIEW, MODE_2D_TOWARDS_NORTH }
