/*
 * Holds five check switches, each false by default, which are copied into request payloads.
 */
package com.megvii.detect;

public class DetectionFlags {
    public boolean checkBlink = false;
    public boolean checkMouth = false;
    public boolean checkHeadPose = false;
    public boolean checkNod = false;
    public boolean checkEyes = false;
}
