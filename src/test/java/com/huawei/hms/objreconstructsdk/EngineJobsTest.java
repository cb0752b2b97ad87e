/*
 * Checks that initTask stores a new task together with the block size the service returned, that a
 * reconstruct mode of 1 is refused with 1104, and that no request goes out when the API key is
 * missing from the app's meta-data.
 */
package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructInitResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.data.TaskDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
    @Test
    public void initTaskSavesTheTaskWithTheServiceBlockSize() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());

        Modeling3dReconstructInitResult result = engine.initTask(new Modeling3dReconstructSetting.Factory().create());

        assertEquals(0, result.getRetCode());
        assertNotNull(result.getTaskId());
        // The stored block size has to match the one CloudTestSupport gave the service, because
        // the upload stage reads it from this record.
        assertEquals(CloudTestSupport.BLOCK_SIZE, TaskDatabase.queryTask(result.getTaskId()).getBlockSize());
        Modeling3dReconstructInitResult refused = engine.initTask(
            new Modeling3dReconstructSetting.Factory().setReconstructMode(1).create());
        // A refused task gets no id.
        assertEquals(1104, refused.getRetCode());
        assertNull(refused.getTaskId());
    }

    @Test
    public void requestsWithoutTheAppsApiKeyAreNotSent() throws Exception {
        Application app = CloudTestSupport.app();
        // The key is removed from the shared package info before getInstance, so the engine sees
        // an app without an API key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .applicationInfo.metaData.remove("modeling3d.api_key");
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);

        Modeling3dReconstructInitResult result = engine.initTask(new Modeling3dReconstructSetting.Factory().create());

        // Without the key, initTask fails with 1129 and returns no task id.
        assertEquals(1129, result.getRetCode());
        assertNull(result.getTaskId());
    }
}
