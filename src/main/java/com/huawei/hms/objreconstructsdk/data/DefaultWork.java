/*
 * Adds no members; instances carry only BaseWork's shared fields and helpers.
 */
package com.huawei.hms.objreconstructsdk.data;

public class DefaultWork extends BaseWork {
}
