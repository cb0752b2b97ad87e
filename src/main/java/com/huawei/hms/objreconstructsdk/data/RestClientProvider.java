package com.huawei.hms.objreconstructsdk.data;

/**
 * 创建restclient provider
 *
 */
public interface RestClientProvider {
}
