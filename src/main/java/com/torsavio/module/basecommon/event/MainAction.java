/*
 * Wraps one Action, stored unchecked at construction, from a nested enum of three constants.
 */
package com.torsavio.module.basecommon.event;

/**
 * 主页事件
 */
public class MainAction {
    Action action;

    public MainAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        ACTION_START,ACTION_STOP,ACTION_START_DIRECTLY
    }

}
