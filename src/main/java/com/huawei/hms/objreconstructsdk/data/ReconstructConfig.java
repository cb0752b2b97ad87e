/*
 * Declares a subtype of BaseWork that adds no members of its own.
 */
package com.huawei.hms.objreconstructsdk.data;

public class ReconstructConfig extends BaseWork {
}
