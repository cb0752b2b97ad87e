/*
 * Sets up the HiAnalytics reporting library and then sends events through it, using the shared
 * instance. initialize must succeed before reportEvent has any effect, since reportEvent drops
 * events while the library reports it is not initialized.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;

import com.huawei.hms.hatool.HmsHiAnalyticsUtils;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 维测上报
 */
public class HaLogExecutor {

    /**
     * 线程同步单例
     */
    public static volatile HaLogExecutor instance = new HaLogExecutor();

    /**
     * 埋点初始化
     *
     * @param context 上下文对象
     * @param haServiceUrls 路径的集合
     * @return boolean 是否执行成功
     */
    public boolean initialize(Context context, List<String> haServiceUrls) {
        // A null context or a null or empty URL list returns false, and no init call is made.
        if (null == context || haServiceUrls == null || haServiceUrls.isEmpty()) {
            ModelingLog.logError("HaLogExecutor",
                "HianalyticsLogExecutor executeInitialize failed, context or haServiceUrls is empty.");
            return false;
        }
        // Only the first URL in the list is used. The app id comes from the application settings,
        // so those settings must be loaded before this call.
        HmsHiAnalyticsUtils.init(context.getApplicationContext(), false, false, false, haServiceUrls.get(0),
            ReconstructApplication.getInstance().getAppSetting().getAppId());
        ModelingLog.logInfo("HaLogExecutor", "HianalyticsLogExecutor executeInitialize init success");
        return true;
    }

    /**
     * 发送打点事件
     *
     * @param eventId 事件id
     * @param eventName 事件名称
     * @param values 值
     */
    public void reportEvent(int eventId, String eventName, LinkedHashMap<String, String> values) {
        if (HmsHiAnalyticsUtils.getInitFlag()) {
            HmsHiAnalyticsUtils.onEvent(eventId, eventName, values);
            // onReport is called after every single event.
            HmsHiAnalyticsUtils.onReport();
        }
    }
}
