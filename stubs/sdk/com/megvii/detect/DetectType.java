// Stand-in for the liveness SDK's detection types (vendor SDK, not served): the ordinal is the liveness type code
// handed to the native engine (2 action, 3 flash, 5 action flash, 7 distance flash; the other codes are unused).
package com.megvii.detect;

public enum DetectType {
    FaceliveLivenessLiveType0, FaceliveLivenessLiveType1, FaceliveLivenessLiveTypeAction, FaceliveLivenessLiveTypeFlash,
    FaceliveLivenessLiveType4, FaceliveLivenessLiveTypeActionFlash, FaceliveLivenessLiveType6,
    FaceliveLivenessLiveTypeDistanceFlash, FaceliveLivenessLiveTypeTopSpeed
}
