// Stand-in for the face liveness SDK (vendor SDK with a native engine, not served): the bean describing
// the local files a detection leaves behind. The app receives it in SessionManager.onLocalFileInfo and reads nothing from it.
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
}
