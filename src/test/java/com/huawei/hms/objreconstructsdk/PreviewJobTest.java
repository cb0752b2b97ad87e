/*
 * Drives the engine's model preview end to end. A task is brought to status 3 with
 * ReconstructedTasks, and previewModel or previewModelWithConfig starts PreviewModelActivity.
 * startedActivity catches the intent, and playGlThread waits for the unpacked model, then replays
 * the renderer's surface calls so that one onDrawFrame can fire the listener. Recorder turns
 * either listener callback into a single latch count, which the error tests use to read the code
 * onError carried. fetch calls ResourceDownloader directly, so the zip download's success and
 * failure paths are covered without an activity.
 */
package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.huawei.hms.objreconstructsdk.controller.cworld.JniInterface;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.huawei.hms.objreconstructsdk.controller.cworld.WorldRenderManager;
import com.huawei.hms.objreconstructsdk.data.ResourceDownloader;

import cloudstub.ReconstructionService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PreviewJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Listener that releases done on the first callback of either kind. errorCode stays -1 unless
     * onError ran. The fields are volatile because the engine calls back from threads other than
     * the test's.
     */
    static class Recorder implements Modeling3dReconstructPreviewListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String resultTaskId;
        volatile int errorCode = -1;

        @Override
        public void onResult(String taskId, Object obj) {
            resultTaskId = taskId;
            done.countDown();
        }

        @Override
        public void onError(String taskId, int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            done.countDown();
        }
    }

    /**
     * With a config, the started intent carries an htmlUrl extra. Once the renderer has had its
     * surface calls, one drawn frame ends the preview with onResult for the same task. The mesh
     * the native client got through JniInterface holds the text "placeholder model", which shows
     * the downloaded model reached the renderer.
     */
    @Test
    public void previewDownloadsDecryptsAndRendersTheModel() throws Exception {
        Application app = CloudTestSupport.app();
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        Recorder recorder = new Recorder();

        engine.previewModelWithConfig(taskId, app, new Modeling3dReconstructPreviewConfig.Factory().create(), recorder);

        Intent started = startedActivity(app);
        assertNotNull(started.getStringExtra("htmlUrl"));
        PreviewModelActivity activity = Robolectric.buildActivity(PreviewModelActivity.class, started).setup().get();
        WorldRenderManager renderer = playGlThread(activity);
        renderer.onDrawFrame(null);
        CloudTestSupport.await(recorder.done);
        assertEquals(taskId, recorder.resultTaskId);
        String mesh = new String(JniInterface.getClient(activity.getClientHandle()).mesh, StandardCharsets.UTF_8);
        assertTrue(mesh.contains("placeholder model"));
    }

    /** Waits for the engine, which asks the service on a thread of its own, to start the activity. */
    public static Intent startedActivity(Application app) throws InterruptedException {
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call finds
        // only newer starts. The loop allows 400 rounds of 25 ms, about 10 s.
        Intent started = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("activity started", started);
        return started;
    }

    /** Waits for the model to be unpacked, then calls the renderer as the GL thread does. */
    public static WorldRenderManager playGlThread(PreviewModelActivity activity) throws InterruptedException {
        File mesh = new File(activity.getCacheDir(), "mesh_texture.obj");
        // The activity unpacks into its cache directory. This wait allows 200 rounds of 25 ms,
        // about 5 s, and falls through without failing if the file never appears.
        for (int i = 0; i < 200 && !mesh.isFile(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        // Runs what the activity posted to the main looper, so that work is done before
        // getRenderManager is read.
        shadowOf(Looper.getMainLooper()).idle();
        WorldRenderManager renderer = activity.getRenderManager();
        // Calls the renderer in the order a GL thread does: surface created, then sized to 1080 ×
        // 1920, and only then onDrawFrame by the caller. The GL arguments are null because no GL
        // context exists here.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        return renderer;
    }

    /**
     * An id prefixed "2X" is refused with 1135 and a null context with 1104, each through onError.
     * The rest checks that previewModel returns without waiting for the service.
     */
    @Test
    public void previewWithoutConfigAndItsChecks() throws Exception {
        Application app = CloudTestSupport.app();
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        Recorder typeTwo = new Recorder();
        engine.previewModel("2X" + taskId, app, typeTwo);
        CloudTestSupport.await(typeTwo.done);
        assertEquals(1135, typeTwo.errorCode);
        Recorder noContext = new Recorder();
        engine.previewModel(taskId, null, noContext);
        CloudTestSupport.await(noContext.done);
        assertEquals(1104, noContext.errorCode);
        Recorder recorder = new Recorder();
        // The service answers nothing for the task while this thread holds it.
        ReconstructionService.Task task = CloudTestSupport.service().getTask(taskId);
        CountDownLatch holding = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // Records whether release.await timed out. If previewModel blocked on the service,
        // release.countDown would only run after the 5 s wait had ended, so await would return
        // false and the flag would turn true.
        boolean[] heldToTheEnd = {false};
        Thread service = new Thread(() -> {
            synchronized (task) {
                holding.countDown();
                try {
                    heldToTheEnd[0] = !release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        service.start();
        CloudTestSupport.await(holding);

        engine.previewModel(taskId, app, recorder);

        release.countDown();
        service.join();
        assertFalse("the UI thread waited for the service", heldToTheEnd[0]);
        Intent started = startedActivity(app);
        // Without a config the intent has no htmlUrl extra, unlike the configured preview.
        assertNull(started.getStringExtra("htmlUrl"));
        PreviewModelActivity activity = Robolectric.buildActivity(PreviewModelActivity.class, started).setup().get();
        playGlThread(activity).onDrawFrame(null);
        CloudTestSupport.await(recorder.done);
        assertEquals(taskId, recorder.resultTaskId);
    }

    /**
     * The task is deleted after the intent is sent but before the activity runs, so the activity's
     * download fails and the failure reaches the listener's onError as 1126.
     */
    @Test
    public void failedPreviewDownloadReachesOnError() throws Exception {
        Application app = CloudTestSupport.app();
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());
        Recorder recorder = new Recorder();
        engine.previewModel(taskId, app, recorder);
        Intent started = startedActivity(app);
        // The model is gone from the service before the activity fetches it.
        assertEquals(0, Modeling3dReconstructTaskUtils.getInstance(app).deleteTask(taskId));

        Robolectric.buildActivity(PreviewModelActivity.class, started).setup();

        CloudTestSupport.await(recorder.done);
        assertEquals(1126, recorder.errorCode);
    }

    /** The activity's download of url into zip, as its download thread makes it; returns the error, or null. */
    private static String fetch(String url, File zip, List<Integer> progress) {
        // error is read as soon as downloadResource returns, so its callbacks must already have
        // run on this thread. The array lets the anonymous callback write the result.
        String[] error = {null};
        new ResourceDownloader().downloadResource(url, zip.getPath(), new PreviewModelActivity.DownloadCallback() {
            @Override
            public void onProgress(int value) {
                progress.add(value);
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        }, 1);
        return error[0];
    }

    /**
     * The zip holds one mesh_texture.obj entry, and a passing fetch unpacks it beside model.zip in
     * dir. The progress values then all stay at 1 or above, and the last one is 95.
     */
    @Test
    public void previewDownloadUnpacksAModelOfUnknownLengthAndReportsEveryFailure() throws Exception {
        Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        byte[] zip = CloudTestSupport.zip("mesh_texture.obj", "v 0 0 0\n");
        File dir = tmp.newFolder();
        List<Integer> progress = new ArrayList<>();

        assertNull(fetch(CloudTestSupport.serve(zip, 0), new File(dir, "model.zip"), progress));

        assertTrue(new File(dir, "mesh_texture.obj").isFile());
        assertEquals(Integer.valueOf(95), progress.get(progress.size() - 1));
        assertTrue(progress.stream().allMatch(p -> p >= 1));
        // Serving the zip with a second argument of zip.length + 100, or of -1, makes the download
        // report "error". A folder standing where the zip would be written makes it report
        // "onFailed". progress keeps growing across these calls but is no longer checked.
        assertEquals("error", fetch(CloudTestSupport.serve(zip, zip.length + 100), tmp.newFile("short.zip"), progress));
        assertEquals("error", fetch(CloudTestSupport.serve(zip, -1), tmp.newFile("empty.zip"), progress));
        assertEquals("onFailed", fetch(CloudTestSupport.serve(zip, 0), tmp.newFolder("blocked.zip"), progress));
    }
}
