package com.huawei.hms.objreconstructsdk.data;

/**
 * 任务进度实体类
 */
public class TaskProgress extends CloudTaskBase {

    /**
     * 任务状态
     */
    private int textureMode;

    /**
     * 设置任务状态
     *
     * @param textureMode 任务进度
     */
    public void setTextureMode(int textureMode) {
        // Stored as given, with no range check.
        this.textureMode = textureMode;
    }

    /**
     * 获取任务状态
     *
     * @return 任务状态
     */
    public int getTextureMode() {
        return textureMode;
    }
}
