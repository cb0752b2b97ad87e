package com.huawei.hms.objreconstructsdk.data;

/**
 * 取消任务
 *
 */
public class CancelWork extends BaseWork {
}
