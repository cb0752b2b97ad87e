/*
 * Runs one model preview. onCreate reads the extras, creates a native client, builds a
 * WorldRenderManager that shares the callback, shows a GLSurfaceView and starts the download on
 * its own thread. The download thread and the renderer both report through that one callback: 95
 * attaches the renderer on the UI thread, while 100 or an error goes to finishPreview, which
 * reports only once. The listener and TaskProgress are static, so every instance reports to
 * whatever setListeners set last. onDestroy frees the native client.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListener;
import com.huawei.hms.objreconstructsdk.data.ErrorMessages;
import com.huawei.hms.objreconstructsdk.data.ModelingLog;
import com.huawei.hms.objreconstructsdk.data.PreviewModelEvent;
import com.huawei.hms.objreconstructsdk.data.ResourceDownloader;
import com.huawei.hms.objreconstructsdk.data.TaskProgress;

import java.io.File;

/**
 * Shows the preview of a model. Started by the engine with the extras resultUrl, taskId and key
 * (and htmlUrl on the config path): it downloads the encrypted model zip from resultUrl into its
 * cache folder, then renders it with WorldRenderManager. The first drawn frame ends the preview
 * with listener.onResult; a failed download with listener.onError and code 1126.
 */
public class PreviewModelActivity extends Activity {
    private static final String TAG = "PreviewModelActivity";

    private static Modeling3dReconstructPreviewListener listener;

    private static TaskProgress taskProgress;

    private GLSurfaceView surfaceView;

    private WorldRenderManager renderManager;

    private long clientHandle;

    private String taskId;

    /**
     * Set by the first finishPreview call, so a later success or error for the same activity is
     * dropped.
     */
    private boolean reported;

    /**
     * Progress of the download and of the renderer: 1 to 95 while the zip is fetched and unpacked,
     * 100 once the first frame is drawn.
     */
    public interface DownloadCallback {
        void onProgress(int progress);

        void onError(String message);
    }

    /**
     * Set by the engine before it starts the activity; the outcome of the next preview goes to
     * them.
     */
    public static void setListeners(Modeling3dReconstructPreviewListener previewListener, TaskProgress progress) {
        listener = previewListener;
        taskProgress = progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        final String resultUrl = intent.getStringExtra("resultUrl");
        // The handle must exist before the renderer is given it on the next lines, and onDestroy
        // frees it.
        clientHandle = JniInterface.onCreate();
        renderManager = new WorldRenderManager(this, callback, intent.getStringExtra("key"));
        renderManager.setNativeHandle(clientHandle);
        surfaceView = new GLSurfaceView(this);
        // GLSurfaceView needs the client version before setRenderer, which only runs later when
        // the download reaches 95.
        surfaceView.setEGLContextClientVersion(2);
        setContentView(surfaceView);
        // The zip is named after the task id in the cache folder; a missing taskId extra gives
        // "null.zip".
        final String zipPath = getCacheDir().getPath() + File.separator + taskId + ".zip";
        // The download runs off the UI thread, so every callback from it arrives on that worker
        // thread.
        new Thread(() -> new ResourceDownloader().downloadResource(resultUrl, zipPath, callback, 1),
            "PreviewDownload").start();
    }

    /**
     * The renderer that draws the model; the GL thread calls it once the download is unpacked.
     */
    public WorldRenderManager getRenderManager() {
        return renderManager;
    }

    public long getClientHandle() {
        return clientHandle;
    }

    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onProgress(int progress) {
            onDownloadProgress(progress);
        }

        @Override
        public void onError(String message) {
            onDownloadError(message);
        }
    };

    private void onDownloadProgress(int progress) {
        // Values from 1 to 94 cause no action here.
        if (progress == 95) {
            // The model is unpacked in the cache folder: the renderer can load it.
            runOnUiThread(() -> {
                // Skips attaching the renderer once the activity is finishing, for example after a
                // download error has called finish.
                if (!isFinishing()) {
                    surfaceView.setRenderer(renderManager);
                }
            });
        } else if (progress == 100) {
            finishPreview(0);
        }
    }

    private void onDownloadError(String message) {
        ModelingLog.logError(TAG, "Preview download failed: " + message);
        // Reports the error before finish is queued, so the listener hears it even if the activity
        // is torn down at once.
        finishPreview(1126);
        // finish is posted to the UI thread because this runs on the download thread.
        runOnUiThread(this::finish);
    }

    /**
     * Synchronized because the download thread and the GL thread may both call it; together with
     * reported, exactly one outcome is sent.
     */
    private synchronized void finishPreview(int code) {
        if (reported) {
            return;
        }
        reported = true;
        Modeling3dReconstructPreviewListener previewListener = listener;
        if (previewListener != null) {
            if (code == 0) {
                previewListener.onResult(taskId, null);
            } else {
                // For 1126 the text is "Previewing the model failed.".
                previewListener.onError(taskId, code, ErrorMessages.getMessage(code));
            }
        }
        TaskProgress progress = taskProgress;
        if (progress != null) {
            // The event records the end time and the code as text, "0" for success.
            progress.setEndTime(System.currentTimeMillis());
            progress.setResultCode(String.valueOf(code));
            PreviewModelEvent.report(progress);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the native client before the activity is torn down; the renderer keeps the same
        // handle.
        JniInterface.onDestroy(clientHandle);
        super.onDestroy();
    }
}
