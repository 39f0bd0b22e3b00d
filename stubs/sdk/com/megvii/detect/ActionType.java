// Stand-in for the liveness SDK's callback type option (vendor SDK, not served): the tree names no value of it,
// so none is set and the option stays null.
package com.megvii.detect;

public enum ActionType {
}
