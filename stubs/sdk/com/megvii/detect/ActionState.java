// Stand-in for the liveness SDK's event log (vendor SDK, not served): keeps the tracking events of a detection as JSON.
package com.megvii.detect;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionState {
    /** The state of a log with no events. */
    public static final String EMPTY_STATE = "[]";
    public static JSONArray eventLog = new JSONArray();
    /** Events of a repeated start, kept apart from the running detection's log. */
    public static JSONArray repeatEventLog = new JSONArray();
    /** The log as last flushed. */
    public static String flushed = "";
    public static String repeatFlushed = "";
    /** The state handed out last; cleared when a detection completes. */
    public static String current;

    /** Appends an event to the log; null (no event built) is skipped. */
    public static synchronized void report(JSONObject event) {
        if (event != null) eventLog.put(event);
    }

    public static synchronized void addEvent(JSONObject event) {
        if (event != null) repeatEventLog.put(event);
    }

    public static synchronized void flush() {
        flushed = eventLog.toString();
    }

    /** The whole log as a JSON array string, flushed first. */
    public static synchronized String getState() {
        flush();
        return current = flushed;
    }
}
