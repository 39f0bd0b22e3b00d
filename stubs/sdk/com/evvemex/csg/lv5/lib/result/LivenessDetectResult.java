// Stand-in for the liveness SDK's per-frame detection result (vendor SDK, not served): a holder of
// what the engine reported for one frame, filled by FaceDetector.detect.
package com.evvemex.csg.lv5.lib.result;

public class LivenessDetectResult {

    private int currentStep;
    private boolean doActionVideoRecord;
    private int actionFailType;
    private String failedFaceQualityInfo;
    private int qualityResult;
    private float moveProgress;
    private int currentActionIndex;
    private int selectedAction;
    private float progress;
    private int detectResult = -1;

    public int getCurrentSetp() { return currentStep; }
    public void setCurrentSetp(int step) { currentStep = step; }
    public boolean isDoActionVideoRecord() { return doActionVideoRecord; }
    public void setDoActionVideoRecord(boolean record) { doActionVideoRecord = record; }
    public int getActionFailType() { return actionFailType; }
    public void setActionFailType(int type) { actionFailType = type; }
    public String getFailedFaceQualityInfo() { return failedFaceQualityInfo; }
    public void setFailedFaceQualityInfo(String info) { failedFaceQualityInfo = info; }
    public int getQualityResult() { return qualityResult; }
    public void setQualityResult(int result) { qualityResult = result; }
    public float getMoveProgress() { return moveProgress; }
    public void setMoveProgress(float value) { moveProgress = value; }
    public int getCurrentActionIndex() { return currentActionIndex; }
    public void setCurrentActionIndex(int index) { currentActionIndex = index; }
    public int getSeletedAction() { return selectedAction; }
    public void setSeletedAction(int action) { selectedAction = action; }
    public float getProgress() { return progress; }
    public void setProgress(float value) { progress = value; }
    public int getDetectResult() { return detectResult; }
    public void setDetectResult(int result) { detectResult = result; }
}
