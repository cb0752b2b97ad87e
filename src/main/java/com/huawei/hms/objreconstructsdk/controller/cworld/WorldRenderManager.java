/*
 * Previews a reconstructed mesh on a GLSurfaceView by passing surface events to native JNI calls
 * keyed by a client handle. onSurfaceCreated decrypts the cached OBJ file with the key given at
 * construction. It then hands the bytes to the native side, or reports an error through the
 * callback. onDrawFrame applies any pending update from the ModelController set by
 * setSceneRenderer, then draws through the native handle. It reports progress 100 once, after the
 * first drawn frame. setNativeHandle must supply a nonzero handle first, because until then every
 * frame returns early.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.huawei.hms.objreconstructsdk.data.FileUtils;
import com.huawei.hms.objreconstructsdk.data.ModelingLog;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WorldRenderManager implements GLSurfaceView.Renderer {

    private final PreviewModelActivity mainActivity;

    private long mClientHandle;

    PreviewModelActivity.DownloadCallback callback;

    @SuppressLint("LongLogTag")
    @SuppressWarnings("checkstyle:RedundantModifier")
    public WorldRenderManager(PreviewModelActivity mainActivity, PreviewModelActivity.DownloadCallback callback, String key) {
        this.mainActivity = mainActivity;
        this.callback = callback;
        this.password = key;
    }

    public void setNativeHandle(long inHand) {
        mClientHandle = inHand;
    }

    private boolean complete = false;

    private String meshPath;

    String password;

    @SuppressLint("LongLogTag")
    @Override
    public void onDrawFrame(GL10 unused) {

        synchronized (this) {
            // A zero handle means none has been set, so the frame is skipped, including the
            // completion report.
            if (mClientHandle == 0) {
                return;
            }

            // Pending scene changes are applied before the native draw, so this same frame already
            // shows them.
            if (sceneRenderer != null && sceneRenderer.hasPendingUpdate()) {
                sceneRenderer.applyUpdate(mClientHandle);
            }
            JniInterface.onGlSurfaceDrawFrame(mClientHandle);

            // report completion once, after the first frame has been drawn
            if(!complete) {
                callback.onProgress(100);
                complete = true;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // sceneRenderer may still be null when the surface first changes, and then the new size is
        // not passed on.
        if (sceneRenderer != null) {
            sceneRenderer.onSurfaceChanged(width, height);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {

        // The mesh is read from a fixed file name in the activity's cache directory. The same path
        // is also passed to the native surface setup below.
        meshPath = mainActivity.getCacheDir().getPath() + File.separator +"mesh_texture.obj";
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
        DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();

        JniInterface.onSetRenderType(mClientHandle, 1);
        JniInterface.onSetBackgroundColor(mClientHandle, 0.0f, 0.0f, 0.0f, 1.0f);
        byte[] obj = null;
        try{
            obj = FileUtils.decryptFile(new File(meshPath), password);
        }catch (Exception e){
            ModelingLog.logInfo( "WorldRenderManager", "decryptFileError");
        }
        // The native surface is created only when decryption returned bytes. After a decryption
        // error onGlSurfaceCreated is not called, and the preview ends with the error.
        if(obj != null) {
            JniInterface.onGlSurfaceCreated(mClientHandle, meshPath, "", dm.widthPixels, dm.heightPixels, obj);
        } else {
            callback.onError("decryptFileError");
        }
    }


    private ModelController sceneRenderer;

    public void setSceneRenderer(ModelController renderer) {
        this.sceneRenderer = renderer;
    }



}
