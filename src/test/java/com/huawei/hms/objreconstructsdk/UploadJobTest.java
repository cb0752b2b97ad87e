/*
 * Covers engine.uploadFile end to end, the folder checks that fail before anything is sent, the
 * single running upload per task, cancelUpload, listener swaps during an upload, and WorkHandler's
 * busy rule driven directly with messages. Recorder is the listener throughout, and
 * ReconstructedTasks reuses it too. Its onProgress hook runs inside the upload at each progress
 * report, which lets a test delete, cancel, download or swap listeners at a moment when the upload
 * is known to be running.
 */
package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.objreconstructsdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.objreconstructsdk.data.TaskDetail;
import com.huawei.hms.objreconstructsdk.data.TaskStatusInfo;
import com.huawei.hms.objreconstructsdk.data.WorkHandler;

import android.os.HandlerThread;
import android.os.Message;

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
public class UploadJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * done counts down once, on either result or error. errorCode -1 or a null result means that
     * callback never came. onProgress is read once into a local, so a reset between the null check
     * and run cannot slip in.
     */
    static class Recorder implements Modeling3dReconstructUploadListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Runnable onProgress;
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
            Runnable action = onProgress;
            if (action != null) {
                action.run();
            }
        }
    }

    /**
     * Twenty photos of 1920 × 1080 upload completely for the same task id. The service ends up
     * storing more than one block, and the listener gets more than one progress callback.
     */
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

    /**
     * Each call installs a fresh Recorder, so one check's code cannot leak into the next, and
     * blocks until that upload ends either way.
     */
    private static int uploadError(Modeling3dReconstructEngine engine, String taskId, File folder) throws Exception {
        Recorder recorder = new Recorder();
        engine.setReconstructUploadListener(recorder);
        engine.uploadFile(taskId, folder.getPath());
        CloudTestSupport.await(recorder.done);
        return recorder.errorCode;
    }

    /**
     * Each folder breaks one rule: 19 photos give 1102, PNG files 1100, 1280 × 640 images 1123, a
     * .jpeg among .jpg files 1125, a 1920 × 1080 image among 1280 × 720 ones 1124, and a folder
     * that does not exist 1103. The ids "check1" to "check6" are never created with initTask, yet
     * they reach the folder checks. "bad-id" with the same folder as check5 gives 1104 instead of
     * 1124.
     */
    @Test
    public void folderChecksGiveTheirCodes() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        assertEquals(1102, uploadError(engine, "check1", CloudTestSupport.photos(tmp.newFolder(), 19, 8, 8, "jpg")));
        assertEquals(1100, uploadError(engine, "check2", CloudTestSupport.photos(tmp.newFolder(), 20, 8, 8, "png")));
        assertEquals(1123, uploadError(engine, "check3", CloudTestSupport.photos(tmp.newFolder(), 20, 1280, 640, "jpg")));
        File mixed = CloudTestSupport.photos(tmp.newFolder(), 19, 1280, 720, "jpg");
        // The odd photo is written into a sibling folder and moved in with renameTo, so the folder
        // ends with 19 .jpg files plus one more.
        CloudTestSupport.photos(new File(tmp.getRoot(), "jpeg"), 1, 1280, 720, "jpeg");
        new File(tmp.getRoot(), "jpeg/photo_0.jpeg").renameTo(new File(mixed, "extra.jpeg"));
        assertEquals(1125, uploadError(engine, "check4", mixed));
        File sizes = CloudTestSupport.photos(tmp.newFolder(), 19, 1280, 720, "jpg");
        CloudTestSupport.photos(new File(tmp.getRoot(), "big"), 1, 1920, 1080, "jpg");
        new File(tmp.getRoot(), "big/photo_0.jpg").renameTo(new File(sizes, "big.jpg"));
        assertEquals(1124, uploadError(engine, "check5", sizes));
        assertEquals(1103, uploadError(engine, "check6", new File(tmp.getRoot(), "missing")));
        assertEquals(1104, uploadError(engine, "bad-id", sizes));
    }

    /**
     * The second uploadFile fails at once, which is why 1107 is read without waiting on a latch.
     * The listener is then set back to first, because the running upload reports to whichever
     * listener the engine holds when it ends.
     */
    @Test
    public void secondUploadOfARunningTaskGives1107() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        File photos = CloudTestSupport.photos(tmp.newFolder(), 20, 1280, 720, "jpg");
        Recorder first = new Recorder();
        engine.setReconstructUploadListener(first);
        engine.uploadFile(taskId, photos.getPath());
        Recorder second = new Recorder();
        engine.setReconstructUploadListener(second);

        engine.uploadFile(taskId, photos.getPath());

        assertEquals(1107, second.errorCode);
        engine.setReconstructUploadListener(first);
        CloudTestSupport.await(first.done);
        assertTrue("the running upload goes on", first.result.isComplete());
    }

    /**
     * With nothing running, cancelUpload gives 1119. codes holds the two results, since the lambda
     * cannot assign locals. The first progress callback tries deleteTask and is refused with 1115.
     * A later one, once the service holds at least one block, cancels with 0. Afterwards the
     * service shows no blocks and status 0, and a second cancel gives 1119 again.
     */
    @Test
    public void cancelUploadStopsTheUploadAndDeletesTheRemoteFile() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        Modeling3dReconstructTaskUtils utils = Modeling3dReconstructTaskUtils.getInstance(CloudTestSupport.app());
        assertEquals(1119, engine.cancelUpload("nothingRunning"));
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        Recorder recorder = new Recorder();
        int[] codes = {-1, -1};
        CountDownLatch cancelled = new CountDownLatch(1);
        recorder.onProgress = () -> {
            if (codes[0] == -1) {
                codes[0] = utils.deleteTask(taskId);
            } else if (codes[1] == -1 && CloudTestSupport.service().getTask(taskId).getBlockCount() > 0) {
                codes[1] = engine.cancelUpload(taskId);
                cancelled.countDown();
            }
        };
        engine.setReconstructUploadListener(recorder);

        engine.uploadFile(taskId, CloudTestSupport.photos(tmp.newFolder(), 20, 1920, 1080, "jpg").getPath());

        CloudTestSupport.await(cancelled);
        assertEquals("a running task is not deleted", 1115, codes[0]);
        assertEquals(0, codes[1]);
        assertEquals(0, CloudTestSupport.service().getTask(taskId).getBlockCount());
        assertEquals(0, CloudTestSupport.service().getTask(taskId).getStatus());
        assertEquals(1119, engine.cancelUpload(taskId));
    }

    /**
     * The first progress callback moves the listener to second, so the final onResult goes to
     * second and first.result stays null.
     */
    @Test
    public void uploadListenerSetWhileRunningGetsTheResult() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        first.onProgress = () -> engine.setReconstructUploadListener(second);
        engine.setReconstructUploadListener(first);

        engine.uploadFile(taskId, CloudTestSupport.photos(tmp.newFolder(), 20, 1280, 720, "jpg").getPath());

        CloudTestSupport.await(second.done);
        assertTrue(second.result.isComplete());
        assertEquals(null, first.result);
    }

    /**
     * Inside the upload, once a block is on the service, a download of the same, not yet
     * reconstructed, task fails with 1115. A new uploadFile then still gets 1107, so the failed
     * download did not clear the upload's running mark, and cancelUpload still returns 0. The
     * cancelCode check makes the hook act only once.
     */
    @Test
    public void downloadStartedBesideARunningUploadLeavesItCancellable() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        DownloadJobTest.Recorder download = new DownloadJobTest.Recorder();
        engine.setReconstructDownloadListener(download);
        Recorder upload = new Recorder();
        Recorder second = new Recorder();
        int[] cancelCode = {-1};
        CountDownLatch cancelled = new CountDownLatch(1);
        upload.onProgress = () -> {
            if (cancelCode[0] != -1 || CloudTestSupport.service().getTask(taskId).getBlockCount() == 0) {
                return;
            }
            try {
                engine.downloadModel(taskId, tmp.getRoot().getPath());
                CloudTestSupport.await(download.done);
                // The engine frees the failed download right after its onError.
                Thread.sleep(200);
                // second takes the expected 1107, leaving upload's latch untouched, and upload is
                // restored as the listener before the cancel.
                engine.setReconstructUploadListener(second);
                engine.uploadFile(taskId, tmp.getRoot().getPath());
                engine.setReconstructUploadListener(upload);
                cancelCode[0] = engine.cancelUpload(taskId);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            cancelled.countDown();
        };
        engine.setReconstructUploadListener(upload);

        engine.uploadFile(taskId, CloudTestSupport.photos(tmp.newFolder(), 20, 1920, 1080, "jpg").getPath());

        CloudTestSupport.await(cancelled);
        assertEquals("not reconstructed yet", 1115, download.errorCode);
        assertEquals("the upload is still flagged", 1107, second.errorCode);
        assertEquals(0, cancelCode[0]);
        assertEquals(1119, engine.cancelUpload(taskId));
    }

    /** A handler on its own thread whose upload ends are counted in ended and named in ends. */
    private static WorkHandler handler(Recorder recorder, List<String> ends, CountDownLatch ended) {
        HandlerThread thread = new HandlerThread("handler");
        thread.start();
        // The handler runs on the new thread's looper, so its messages are handled there. Callers
        // quit that looper when done.
        WorkHandler handler = new WorkHandler(thread.getLooper());
        handler.setUploadListener(recorder);
        handler.setUploadCallback(new WorkHandler.FileUploadCallback() {
            @Override
            public void uploadFileSuccess(String fileName) {
                ends.add("success " + fileName);
                ended.countDown();
            }

            @Override
            public void uploadFileFail(String fileName) {
                ends.add("fail " + fileName);
                ended.countDown();
            }
        });
        return handler;
    }

    /**
     * A handler uploading one task answers an upload message for another task with uploadFileFail
     * and 1106. The looper handles messages one at a time, so "fail other" arriving before
     * "success" shows the first message returned while its upload was still running. ends is
     * copy-on-write because the handler thread writes it while the test thread reads it.
     */
    @Test
    public void busyHandlerRejectsAnotherTaskAndKeepsRunningItsOwn() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        String fewPhotos = CloudTestSupport.photos(tmp.newFolder(), 5, 8, 8, "jpg").getPath();
        Recorder recorder = new Recorder();
        List<String> ends = new java.util.concurrent.CopyOnWriteArrayList<>();
        CountDownLatch ended = new CountDownLatch(2);
        WorkHandler uploading = handler(recorder, ends, ended);

        uploading.sendMessage(Message.obtain(uploading, 1, new UploadTaskContent(taskId,
            CloudTestSupport.photos(tmp.newFolder(), 20, 1280, 720, "jpg").getPath(), new TaskDetail())));
        uploading.sendMessage(Message.obtain(uploading, 1, new UploadTaskContent("other", fewPhotos, new TaskDetail())));

        CloudTestSupport.await(ended);
        assertEquals(Arrays.asList("fail other", "success " + taskId), ends);
        assertEquals(1106, recorder.errorCode);
        uploading.getLooper().quit();
        Recorder afterDownload = new Recorder();
        WorkHandler downloading = handler(afterDownload, new ArrayList<>(), new CountDownLatch(1));
        // A download message (what 2) for a "2X" task id leaves the handler just as busy, so the
        // upload message after it gets 1106.
        downloading.sendMessage(Message.obtain(downloading, 2,
            new DownloadTaskContent("2X" + taskId, tmp.getRoot().getPath() + "/", new TaskStatusInfo())));
        downloading.sendMessage(Message.obtain(downloading, 1, new UploadTaskContent("other", fewPhotos, new TaskDetail())));
        CloudTestSupport.await(afterDownload.done);
        assertEquals("a download of an index-2 task holds the handler too", 1106, afterDownload.errorCode);
        downloading.getLooper().quit();
        DownloadJobTest.Recorder download = new DownloadJobTest.Recorder();
        Recorder next = new Recorder();
        WorkHandler reused = handler(next, new ArrayList<>(), new CountDownLatch(1));
        reused.setDownloadListener(download);
        reused.setDownloadCallback(DownloadJobTest.IGNORED);
        // After a download of a reconstructed task ends with no error, the same handler takes an
        // upload for "other". It gets 1102, the code 19 photos gave in the folder checks (five
        // here), rather than 1106, so it passed the busy check and reached the folder checks.
        reused.sendMessage(Message.obtain(reused, 2, new DownloadTaskContent(
            ReconstructedTasks.reconstructed(engine, tmp.newFolder()), tmp.newFolder().getPath() + "/", new TaskStatusInfo())));
        CloudTestSupport.await(download.done);
        reused.sendMessage(Message.obtain(reused, 1, new UploadTaskContent("other", fewPhotos, new TaskDetail())));
        CloudTestSupport.await(next.done);
        assertEquals(-1, download.errorCode);
        assertEquals("a handler whose download ended takes the next task", 1102, next.errorCode);
        reused.getLooper().quit();
    }
}
