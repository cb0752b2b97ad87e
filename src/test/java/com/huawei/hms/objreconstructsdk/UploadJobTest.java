package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Recorder implements Modeling3dReconstructUploadListener {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Double> progress = new ArrayList<>();
        volatile int errorCode = -1;
        volatile Modeling3dReconstructUploadResult result;

        @Override
        public void onError(String taskId, int errorCode, String message) {
            this.errorCode = errorCode;
            done.countDown();
        }

        @Override
        public void onResult(String taskId, Modeling3dReconstructUploadResult result, Object ext) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onUploadProgress(String taskId, double progress, Object ext) {
            this.progress.add(progress);
        }
    }

    @Test
    public void uploadZipsSplitsUploadsAndCompletes() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        File photos = CloudTestSupport.photos(tmp.newFolder(), 20, 1920, 1080, "jpg");
        Recorder recorder = new Recorder();
        engine.setReconstructUploadListener(recorder);

        engine.uploadFile(taskId, photos.getPath());

        CloudTestSupport.await(recorder.done);
        assertEquals(-1, recorder.errorCode);
        assertTrue(recorder.result.isComplete());
        assertEquals(taskId, recorder.result.getTaskId());
        assertTrue(CloudTestSupport.service().getTask(taskId).getBlockCount() > 1);
        assertTrue(recorder.progress.size() > 1);
    }
}
