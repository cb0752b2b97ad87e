/*
 * Runs the download flow from start to finish against the fake service: format conversion with
 * texture files, the plain OBJ download, error codes from the pre-download checks, cancelling and
 * closing with many downloads running, bodies with no declared length or an empty body, and an
 * upload that collides with a running download. Recorder gathers the listener callbacks and
 * releases the test through a latch on the first result or error.
 */
package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructQueryResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.huawei.hms.objreconstructsdk.data.ReconstructTask;
import com.huawei.hms.objreconstructsdk.data.RemoteClient;
import com.huawei.hms.objreconstructsdk.data.TaskStatusInfo;
import com.huawei.hms.objreconstructsdk.data.WorkHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Recorder implements Modeling3dReconstructDownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Double> progress = new ArrayList<>();
        /**
         * -1 means onError was never called; the tests assert it to check for success.
         */
        volatile int errorCode = -1;
        volatile Modeling3dReconstructDownloadResult result;

        @Override
        public void onDownloadProgress(String taskId, double progress, Object obj) {
            this.progress.add(progress);
        }

        @Override
        public void onResult(String taskId, Modeling3dReconstructDownloadResult result, Object obj) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(String taskId, int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            done.countDown();
        }
    }

    @Test
    public void downloadConvertsAndUnzipsTheModel() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        // ReconstructedTasks.reconstructed gives back the id of a task the service already holds
        // as reconstructed.
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        Modeling3dReconstructQueryResult query = Modeling3dReconstructTaskUtils.getInstance(CloudTestSupport.app())
            .queryTask(taskId);
        // The task was built as OBJ; the download below asks for FBX, so the files checked show a
        // conversion.
        assertEquals(Arrays.asList("OBJ"), query.getModelFormat());
        Recorder recorder = new Recorder();
        engine.setReconstructDownloadListener(recorder);
        File out = tmp.newFolder("model");

        engine.downloadModelWithConfig(taskId, out.getPath(),
            new Modeling3dReconstructDownloadConfig.Factory().setModelFormat("FBX").setTextureMode(1).create());

        CloudTestSupport.await(recorder.done);
        assertEquals(-1, recorder.errorCode);
        assertTrue(recorder.result.isComplete());
        assertTrue(new File(out, "model.fbx").isFile());
        assertTrue(new File(out, "texture.png").isFile());
        // The last progress value has to reach 100 once the download finishes.
        assertEquals(100.0, recorder.progress.get(recorder.progress.size() - 1), 0.001);
    }

    private static Recorder download(Modeling3dReconstructEngine engine, String taskId, File out,
        Modeling3dReconstructDownloadConfig config) throws Exception {
        Recorder recorder = new Recorder();
        engine.setReconstructDownloadListener(recorder);
        // A null config goes through the plain downloadModel, so both entry points are covered.
        if (config == null) {
            engine.downloadModel(taskId, out.getPath());
        } else {
            engine.downloadModelWithConfig(taskId, out.getPath(), config);
        }
        CloudTestSupport.await(recorder.done);
        return recorder;
    }

    @Test
    public void legacyDownloadModelGetsTheObjModel() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        File out = tmp.newFolder("obj");

        Recorder recorder = download(engine, taskId, out, null);

        assertTrue(recorder.result.isComplete());
        assertTrue(new File(out, "model.obj").isFile());
        assertTrue(new File(out, "model.mtl").isFile());
    }

    @Test
    public void downloadChecksGiveTheirCodes() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String created = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        File out = tmp.newFolder();
        Modeling3dReconstructDownloadConfig.Factory config = new Modeling3dReconstructDownloadConfig.Factory();

        // A task that was only created fails the status check with 1115. GLTF with texture mode 1
        // gives 1130. STL, texture mode 2, a malformed id and an unknown id all give 1104.
        assertEquals("not reconstructed yet", 1115, download(engine, created, out, config.create()).errorCode);
        assertEquals(1130, download(engine, "gltf", out, config.setModelFormat("GLTF").setTextureMode(1).create()).errorCode);
        assertEquals(1104, download(engine, "stl", out, config.setModelFormat("STL").setTextureMode(0).create()).errorCode);
        assertEquals(1104, download(engine, "texture2", out, config.setModelFormat("OBJ").setTextureMode(2).create()).errorCode);
        assertEquals(1104, download(engine, "bad-id", out, null).errorCode);
        assertEquals("unknown task", 1104, download(engine, "abc123", out, null).errorCode);
    }

    @Test
    public void cancelDownloadAndCloseEndRunningWorkAndFreeTheirSlots() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        File out = tmp.newFolder();
        // Cancelling with no download running gives 1120.
        assertEquals(1120, engine.cancelDownload(taskId));
        // Starting and cancelling the same task 12 times, with each cancel giving 0, shows that a
        // cancel frees the task's slot each time.
        for (int i = 0; i < 12; i++) {
            engine.downloadModel(taskId, out.getPath());
            assertEquals(0, engine.cancelDownload(taskId));
        }
        // These 12 downloads of unknown ids are left running so that close has to end them.
        for (int i = 0; i < 12; i++) {
            engine.downloadModel("task" + i, out.getPath());
        }
        engine.close();
        // A fresh instance after close has to download normally, which shows the earlier work left
        // no slot taken.
        engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());

        Recorder recorder = download(engine, taskId, out, null);

        assertEquals(-1, recorder.errorCode);
        assertTrue(new File(out, "model.obj").isFile());
    }

    /** Stands where the engine's callback, which frees the task, would. */
    static final WorkHandler.FileDownloadCallback IGNORED = new WorkHandler.FileDownloadCallback() {
        @Override
        public void downloadFileSuccess(String fileName) {
        }

        @Override
        public void downloadFileFail(String fileName) {
        }
    };

    /** The last download stage's call, on a model served from url. */
    private static Recorder fetch(String url, File out) throws Exception {
        // Builds by hand only the task fields that downloadFile reads, leaving out the engine and
        // the service.
        ReconstructTask task = new ReconstructTask();
        task.setTaskId("served");
        task.setDownloadInfo(new TaskStatusInfo());
        task.setDownloadUrl(url);
        task.setDownloadFilePath(new File(out, "served.zip").getPath());
        Recorder recorder = new Recorder();
        RemoteClient.getInstance().downloadFile(task, recorder, IGNORED);
        CloudTestSupport.await(recorder.done);
        return recorder;
    }

    @Test
    public void modelWithoutADeclaredLengthIsUnpackedAndAnEmptyOneFails() throws Exception {
        Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        File out = tmp.newFolder();
        byte[] zip = CloudTestSupport.zip("model.obj", "v 0 0 0\n");

        // Declared length 0 makes HttpServer send the body chunked, with no Content-Length.
        Recorder chunked = fetch(CloudTestSupport.serve(zip, 0), out);

        assertEquals(-1, chunked.errorCode);
        assertTrue(new File(out, "model.obj").isFile());
        // Every progress value has to be at least 1, even though no total length is known.
        assertTrue(chunked.progress.stream().allMatch(p -> p >= 1));
        // A declared length of -1 sends an empty body, which fails with 1109.
        assertEquals(1109, fetch(CloudTestSupport.serve(zip, -1), tmp.newFolder()).errorCode);
    }

    @Test
    public void uploadEndingBesideARunningDownloadLeavesItFlaggedAndCancellable() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        // held opens once the download reports progress; release keeps that download blocked
        // inside its callback until the end of the test.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Recorder download = new Recorder() {
            @Override
            public void onDownloadProgress(String id, double progress, Object obj) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        engine.setReconstructDownloadListener(download);
        engine.downloadModel(taskId, tmp.newFolder().getPath());
        CloudTestSupport.await(held);
        UploadJobTest.Recorder upload = new UploadJobTest.Recorder();
        engine.setReconstructUploadListener(upload);

        engine.uploadFile(taskId, CloudTestSupport.photos(tmp.newFolder(), 5, 8, 8, "jpg").getPath());

        CloudTestSupport.await(upload.done);
        // Uploading to a task whose download is still running fails with 1102.
        assertEquals(1102, upload.errorCode);
        // The engine frees the failed upload right after its onError.
        Thread.sleep(200);
        Recorder second = new Recorder();
        engine.setReconstructDownloadListener(second);
        engine.downloadModel(taskId, tmp.newFolder().getPath());
        // The first download is still marked as running, so a second one for the same task is
        // refused with 1107.
        assertEquals(1107, second.errorCode);
        // The blocked download can still be cancelled, and the cancel gives 0.
        assertEquals(0, engine.cancelDownload(taskId));
        // Unblocks the held callback so its thread can finish.
        release.countDown();
    }
}
