/*
 * Shared setup for the preview and task-utility tests. It creates a task with default settings,
 * uploads 20 JPEG photos of 1920 × 1080, and waits for the upload listener before polling the
 * task's status.
 */
package com.huawei.hms.objreconstructsdk;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Brings a task through upload to status 3 with the SDK's own calls. */
final class ReconstructedTasks {
    private ReconstructedTasks() {
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and returns the id whether or not status 3 was
     * reached, so callers that need it assert it themselves. Setting the upload listener here
     * replaces whatever listener the engine held.
     */
    static String reconstructed(Modeling3dReconstructEngine engine, File dir) throws Exception {
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        UploadJobTest.Recorder upload = new UploadJobTest.Recorder();
        engine.setReconstructUploadListener(upload);
        engine.uploadFile(taskId, CloudTestSupport.photos(new File(dir, "photos"), 20, 1920, 1080, "jpg").getPath());
        CloudTestSupport.await(upload.done);
        Modeling3dReconstructTaskUtils utils = Modeling3dReconstructTaskUtils.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && utils.queryTask(taskId).getStatus() != 3; i++) {
            Thread.sleep(50);
        }
        return taskId;
    }
}
