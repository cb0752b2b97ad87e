/*
 * Turns a TaskDetail into one analytics event for a file upload and sends it, unless analytics is
 * switched off. report copies the file count, type, total size, resolution, split count and size,
 * and step into string fields, which getExtraParams then returns as extra parameters.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;

import java.util.LinkedHashMap;

/**
 * 上传文件相关字段
 */
public class UploadFileEvent extends AnalyticsEvent {
    private String imageNum;
    private String imageType;
    private String resolution;
    private String fileSize;
    private String splitCount;
    private String splitSize;
    private String uploadStatus;

    /**
     * LinkedHashMap keeps insertion order, so the parameters always come out in this order; any
     * field not yet set is a null value.
     */
    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
        extraParams.put("imageNum", imageNum);
        extraParams.put("imageType", imageType);
        extraParams.put("resolution", resolution);
        extraParams.put("fileSize", fileSize);
        extraParams.put("splitCount", splitCount);
        extraParams.put("splitSize", splitSize);
        extraParams.put("uploadStatus", uploadStatus);
        return extraParams;
    }

    /**
     * 上报
     *
     * @param state 状态
     */
    public static void report(TaskDetail state) {
        if (AnalyticsSwitch.disabled) {
            return;
        }
        UploadFileEvent event = new UploadFileEvent();
        event.setApiName("Modeling3dReconstructEngine.uploadFile");
        // 上传图片数量
        event.imageNum = String.valueOf(state.getFileNum());
        // 图片类型
        event.imageType = state.getFileType();
        // 上传图片总大小
        event.fileSize = String.valueOf(state.getFileSize());
        // 分辨率
        event.resolution = state.getResolution();
        // 分片数
        event.splitCount = String.valueOf(state.getSplitCount());
        // 分片大小
        event.splitSize = String.valueOf(state.getSplitSize());
        // 上传状态
        event.uploadStatus = String.valueOf(state.getStep());
        // Result code, cost time and status code go through the shared AnalyticsEvent setters, not
        // the extra parameters.
        event.setResult(state.getResultCode());
        // Cost time is end minus start; 1000 and 4500 give "3500".
        event.setCostTime(String.valueOf(state.getEndTime() - state.getStartTime()));
        // Status code 0 only when the result code is "0"; any other value gives 1.
        event.setStatusCode(!"0".equals(state.getResultCode()) ? 1 : 0);
        HianalyticsReporter.getInstance().reportEvent(event);
    }
}
