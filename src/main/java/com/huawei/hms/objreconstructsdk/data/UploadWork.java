package com.huawei.hms.objreconstructsdk.data;

/**
 * 上传任务
 *
 */
public class UploadWork extends BaseWork {
}
