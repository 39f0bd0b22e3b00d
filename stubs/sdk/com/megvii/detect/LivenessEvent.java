// Stand-in for the liveness SDK's result events (vendor SDK, not served): each event's code and message as the
// listeners receive them. The codes the tree names are kept (1000 finish, 1002 parameter, 1003 licence, 1008
// internal, 1011 cancel, 1018 time-out); the tree gives no number for the others, so they count on from 2001.
package com.megvii.detect;

public enum LivenessEvent {
    LIVENESS_FINISH(1000),
    ILLEGAL_PARAMETER(1002),
    AUTHENTICATION_FAIL(1003),
    INTERNAL_ERROR(1008),
    USER_CANCEL(1011),
    LIVENESS_TIME_OUT(1018),
    LIVENESS_FAILURE(2001),
    NETWORK_ERROR(2002),
    NETWORK_TIME_OUT(2003),
    BIZ_TOKEN_DENIED(2004),
    INVALID_BUNDLE_ID(2005),
    REQUEST_FREQUENTLY(2006),
    LOAD_LIB_FAILED(2007),
    DEVICE_NOT_SUPPORT(2008),
    CAMERA_NOT_SUPPORT(2009),
    NO_CAMERA_PERMISSION(2010),
    NO_AUDIO_RECORD_PERMISSION(2011),
    FACE_INIT_FAIL(2012),
    GO_TO_BACKGROUND(2013),
    DATA_UPLOAD_FAIL(2014),
    VIDEO_RECORD_FAIL(2015),
    VIDEO_SAVE_FAIL(2016),
    SCRN_AUTHORIZATION_FAIL(2017),
    SCRN_RECORD_FAIL(2018),
    MOBILE_PHONE_NOT_SUPPORT_SCRN(2019),
    ACTIVE_FLASH_ACTION_ERROR(2020),
    ACTIVE_FLASH_ACTION_TIMEOUT(2021);

    public final int code;
    public final String message;

    LivenessEvent(int code) {
        this.code = code;
        this.message = name();
    }
}
