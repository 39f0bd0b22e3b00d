// Stand-in for the liveness SDK's model sections (vendor SDK, not served): the three parts of the liveness model
// file, in the order the file holds them.
package com.megvii.detect;

public enum ResourceType {
    RECT,
    LMK,
    ACTION
}
