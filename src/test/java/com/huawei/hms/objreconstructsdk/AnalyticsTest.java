/*
 * Checks when SDK usage events reach the analytics log. Each scenario sets the app's country code
 * and its open flag, creates a task and queries it, then counts log lines naming each API. A
 * global switch that turns reporting off is also checked.
 */
package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * AnalyticsSwitch.disabled is static, so it is reset after each test to keep the next test
     * from running with reporting off.
     */
    @After
    public void switchOn() {
        AnalyticsSwitch.disabled = false;
    }

    /**
     * Counts the lines under the analytics log tag whose message names the given API.
     */
    private static long reported(String apiName) {
        return ShadowLog.getLogsForTag("HmsHiAnalytics").stream()
            .filter(log -> log.msg.contains("apiName=" + apiName)).count();
    }

    private static void createAndQuery(String countryCode, boolean openHa) throws Exception {
        // The log is cleared before each scenario, so each count covers just the calls made below.
        ShadowLog.clear();
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app(countryCode, openHa));
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        Modeling3dReconstructTaskUtils.getInstance(CloudTestSupport.app(countryCode, openHa)).queryTask(taskId);
    }

    @Test
    public void eventsReachTheAnalyticsServiceWhenAllowed() throws Exception {
        // Country code CN with the open flag off still reports, and so does FR with the flag on.
        createAndQuery("CN", false);
        // Each event goes out twice, as type 0 and type 1.
        assertEquals(2, reported("Modeling3dReconstructEngine.createTask"));
        assertEquals(2, reported("Modeling3dReconstructTaskUtils.queryTask"));
        createAndQuery("FR", true);
        assertEquals(2, reported("Modeling3dReconstructEngine.createTask"));
    }

    @Test
    public void noEventsWhenForbiddenOrSwitchedOff() throws Exception {
        // FR with the flag off and DE with the flag on both send no event.
        createAndQuery("FR", false);
        assertEquals(0, reported("Modeling3dReconstructEngine.createTask"));
        createAndQuery("DE", true);
        assertEquals(0, reported("Modeling3dReconstructEngine.createTask"));
        AnalyticsSwitch.disabled = true;
        createAndQuery("CN", false);
        assertEquals(0, reported("Modeling3dReconstructEngine.createTask"));
        assertEquals(0, reported("Modeling3dReconstructTaskUtils.queryTask"));
        // With the switch off, no event for any API appears, not just the two counted above.
        assertTrue(ShadowLog.getLogsForTag("HmsHiAnalytics").stream().noneMatch(log -> log.msg.contains("apiName=")));
    }
}
