package com.huawei.hms.objreconstructsdk.data;

/**
 * 查询任务
 *
 */
public class QueryWork extends BaseWork {
}
