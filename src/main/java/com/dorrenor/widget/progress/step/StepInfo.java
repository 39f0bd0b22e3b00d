package com.dorrenor.widget.progress.step;

/**
 * 步骤信息接口
 *
 */
public interface StepInfo {
    /**
     * 获得步骤的状态
     */
    public StepStatus getStatus();

    /**
     * 获取步骤标题
     */
    String getTitle();

    /**
     * 获取步骤子标题
     */
    String getSubtitle();
}
