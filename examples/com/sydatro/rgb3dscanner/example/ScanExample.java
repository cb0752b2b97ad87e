/*
 * Runs one whole scan under Robolectric and prints each step. host() registers a factory with
 * TypeManager for each bridged managed type name, so every Java peer the SDK or app creates gets a
 * Printer, or a PreviewSizer for CameraPreview, that prints the callbacks reaching it. scan() then
 * drives the engine: it creates a task, uploads 20 photos, polls until status 3, downloads OBJ,
 * previews, sets the restrict flag, deletes the task and tries a 5-photo upload, then fires the
 * other bridged callbacks. The four static latches link the Printer callbacks, which arrive on
 * other threads, to scan(), which waits on each one before going on.
 */
package com.sydatro.rgb3dscanner.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.huawei.hms.objreconstructsdk.CloudTestSupport;
import com.huawei.hms.objreconstructsdk.PreviewJobTest;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructQueryResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.huawei.hms.objreconstructsdk.controller.cworld.JniInterface;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import brarevik.Modeling3dDownloadListener;
import brarevik.Modeling3dUploadListener;
import calnelix.SharedCameraFragment;
import calnelix.SharedCameraFragment_CameraDeviceStateCallback;
import galredor.CameraPreview;
import mono.android.TypeManager;
import mono.com.alipay.apmobilesecuritysdk.face.APSecuritySdk_InitResultListenerImplementor;
import mono.com.alipay.apmobilesecuritysdk.face.TMNTokenClient_InitResultListenerImplementor;
import mono.com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListenerImplementor;
import quadarel.ARCameraRenderer;

/**
 * Does the host's part of the app under Robolectric: starts the stand-in service (through the
 * tests' CloudTestSupport), plays the app's .NET side with counterparts that print what reaches
 * them, and runs a scan from photos to a previewed model. Run with: mvn -B -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
    /**
     * Released by the three-argument onResult of any printer whose name contains "Upload"; every
     * other three-argument onResult releases downloaded instead.
     */
    private static final CountDownLatch uploaded = new CountDownLatch(1);
    private static final CountDownLatch downloaded = new CountDownLatch(1);
    private static final CountDownLatch previewed = new CountDownLatch(1);
    /**
     * Any onError releases this latch, so an error earlier in the run would also end the wait
     * after the 5-photo upload.
     */
    private static final CountDownLatch refused = new CountDownLatch(1);

    /** A managed counterpart that prints each callback that reaches it. */
    public static class Printer {
        /**
         * The managed type's short name, which is also how onResult picks its latch.
         */
        final String name;
        /**
         * Threshold for the next printed progress value; at 0 the first report always prints.
         */
        double nextProgress = 0;

        Printer(String managedType) {
            // Keeps the text before the first comma, then drops everything up to the last '.' or
            // '+'. For example,
            // "RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraDeviceStateCallback,
            // RGB3DScanner.Android" becomes "CameraDeviceStateCallback". A type name without a
            // comma would make substring throw.
            this.name = managedType.substring(0, managedType.indexOf(',')).replaceAll(".*[.+]", "");
        }

        void print(String call, Object... args) {
            System.out.println("  [" + name + "] " + call + Arrays.toString(args));
        }

        public void onUploadProgress(Object taskId, Object progress, Object ext) {
            // Progress arrives boxed, and the cast requires a Double.
            progress(taskId, (Double) progress);
        }

        public void onDownloadProgress(Object taskId, Object progress, Object ext) {
            progress(taskId, (Double) progress);
        }

        private void progress(Object taskId, double progress) {
            if (progress >= nextProgress) {
                print("progress", taskId, progress);
                // Moves the threshold to the next multiple of 25 above the printed value, so at
                // most one line prints per quarter. For example, 37.5 gives floor(1.5)*25+25 = 50,
                // so 40 is skipped and 50 prints; 100 gives 125.
                nextProgress = Math.floor(progress / 25) * 25 + 25;
            }
        }

        public void onResult(Object taskId, Object result, Object ext) {
            // Prints only the result's class name and not its fields.
            print("onResult", taskId, result.getClass().getSimpleName());
            (name.contains("Upload") ? uploaded : downloaded).countDown();
        }

        /**
         * The two-argument form matches the preview listener, which
         * PreviewModelActivity.finishPreview calls as onResult(taskId, null), so ext prints as
         * null.
         */
        public void onResult(Object taskId, Object ext) {
            print("onResult", taskId, ext);
            previewed.countDown();
        }

        public void onResult(Object value) {
            // Reached by the payment SDK init listeners' single-value results.
            print("onResult", value);
        }

        public void onError(Object taskId, Object code, Object message) {
            print("onError", taskId, code, message);
            refused.countDown();
        }

        public void onOpened(Object device) {
            // Reached when the camera opened in scan() reports its device.
            print("onOpened", device.getClass().getSimpleName());
        }

        public void onReceivePassThroughMessage(Object context, Object message) {
            print("onReceivePassThroughMessage", message);
        }
    }

    /** The CameraPreview counterpart: decides the view's size, 4:3 from its width. */
    public static class PreviewSizer extends Printer {
        /**
         * The Java view whose measure pass this counterpart answers.
         */
        final Object peer;

        PreviewSizer(String managedType, Object peer) {
            super(managedType);
            this.peer = peer;
        }

        /**
         * Ignores heightSpec and its mode, and uses integer division. A width of 400 gives 400x300
         * even when the height allows up to 1000; a width of 401 gives 300 as well.
         */
        public void onMeasure(int widthSpec, int heightSpec) throws Exception {
            int width = View.MeasureSpec.getSize(widthSpec);
            // setMeasuredDimension is protected final on View, so it is reached by reflection with
            // setAccessible.
            Method set = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
            set.setAccessible(true);
            set.invoke(peer, width, width * 3 / 4);
            print("onMeasure", width + "x" + width * 3 / 4);
        }
    }

    /**
     * Runs once before scan(), so every peer created in the test finds its factory already
     * registered.
     */
    @BeforeClass
    public static void host() throws Exception {
        for (String type : new String[] {"RGB3DScanner.Droid.Hms.Modeling3dUploadListener, RGB3DScanner.Android",
            "RGB3DScanner.Droid.Hms.Modeling3dDownloadListener, RGB3DScanner.Android",
            "Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructPreviewListenerImplementor, HMS3D.Android",
            "RGB3DScanner.Droid.MessageReceiver, RGB3DScanner.Android",
            "RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraDeviceStateCallback, RGB3DScanner.Android",
            "RGB3DScanner.Droid.Renderers.ARCamera.ARCameraRenderer, RGB3DScanner.Android",
            "Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, Alipay",
            "Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, Alipay"}) {
            // The factory receives the Java peer and the activation arguments, and returns a new
            // Printer for each peer.
            TypeManager.register(type, (peer, args) -> {
                Printer printer = new Printer(type);
                // Only the ARCameraRenderer peer prints its first activation argument, so that
                // type must be activated with at least one argument.
                if (type.contains("ARCamera")) {
                    printer.print("created", args[0].getClass().getSimpleName());
                }
                return printer;
            });
        }
        String previewType = "RGB3DScanner.Droid.Controls.CameraPreview, RGB3DScanner.Android";
        // Kept apart from the loop because CameraPreview needs its peer to answer onMeasure.
        TypeManager.register(previewType, (peer, args) -> new PreviewSizer(previewType, peer));
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        // Fails the test with an AssertionError after 60 seconds rather than letting a missing
        // callback block it for ever.
        if (!latch.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("timed out");
        }
    }

    @Test
    public void scan() throws Exception {
        // Starts the stand-in service, points the route setting at it and sets the app's API key.
        Application app = CloudTestSupport.app();
        System.out.println("stand-in service: " + CloudTestSupport.service().baseUrl());
        // A fresh temporary folder holds the photos, the model and the folder of five photos.
        File work = Files.createTempDirectory("scan").toFile();

        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);
        Modeling3dReconstructTaskUtils utils = Modeling3dReconstructTaskUtils.getInstance(app);
        // A task built with the default settings; getTaskId is read without checking the return
        // code.
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        System.out.println("initTask: taskId " + taskId);

        // Twenty photos is the lower end of the 20 to 200 images named by message 1102.
        File photos = CloudTestSupport.photos(new File(work, "photos"), 20, 1920, 1080, "jpg");
        System.out.println("uploadFile: " + photos.list().length + " photos of 1920x1080");
        // Set before uploadFile so the upload callbacks reach the upload Printer.
        engine.setReconstructUploadListener(new Modeling3dUploadListener());
        engine.uploadFile(taskId, photos.getPath());
        await(uploaded);

        Modeling3dReconstructQueryResult query = utils.queryTask(taskId);
        // Polls every 100 ms, printing each status other than 3; the formats printed after the
        // loop come from the last query.
        while (query.getStatus() != 3) {
            System.out.println("queryTask: status " + query.getStatus());
            Thread.sleep(100);
            query = utils.queryTask(taskId);
        }
        System.out.println("queryTask: status 3, formats " + query.getModelFormat());

        File model = new File(work, "model");
        System.out.println("downloadModelWithConfig: OBJ");
        // Set before the download starts so the download Printer sees its progress and result.
        engine.setReconstructDownloadListener(new Modeling3dDownloadListener());
        engine.downloadModelWithConfig(taskId, model.getPath(),
            new Modeling3dReconstructDownloadConfig.Factory().setModelFormat("OBJ").create());
        await(downloaded);
        String[] files = model.list();
        // File.list gives no fixed order, so the list is sorted to keep the output stable.
        Arrays.sort(files);
        System.out.println("downloaded files: " + Arrays.toString(files));

        System.out.println("previewModelWithConfig");
        engine.previewModelWithConfig(taskId, app, new Modeling3dReconstructPreviewConfig.Factory().create(),
            new Modeling3dReconstructPreviewListenerImplementor());
        // The engine only requests the activity, so the test takes the started intent and builds
        // the activity itself with Robolectric, running its lifecycle through setup.
        Intent started = PreviewJobTest.startedActivity(app);
        PreviewModelActivity activity = Robolectric.buildActivity(PreviewModelActivity.class, started).setup().get();
        // Drawing one frame is what reports 100 to PreviewModelActivity, which then calls the
        // listener's onResult and releases previewed.
        PreviewJobTest.playGlThread(activity).onDrawFrame(null);
        await(previewed);
        // Both values come from the native client found by the activity's handle.
        System.out.println("renderer got a mesh of " + JniInterface.getClient(activity.getClientHandle()).mesh.length
            + " bytes, frames drawn: " + JniInterface.getClient(activity.getClientHandle()).framesDrawn);

        // Runs in this order on the first task, printing each result: restrict, read the flag
        // back, then delete.
        System.out.println("setTaskRestrictStatus(1): " + utils.setTaskRestrictStatus(taskId, 1));
        System.out.println("queryTaskRestrictStatus: " + utils.queryTaskRestrictStatus(taskId));
        System.out.println("deleteTask: " + utils.deleteTask(taskId));

        String second = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        System.out.println("uploadFile of a folder with 5 photos:");
        // Reuses the upload listener set earlier, so its onError releases refused.
        engine.uploadFile(second, CloudTestSupport.photos(new File(work, "few"), 5, 1920, 1080, "jpg").getPath());
        await(refused);

        System.out.println("push message broadcast:");
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
            .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m1", "Scan", "model ready", true)));
        // Runs the main looper until it is idle, so the receiver handles the broadcast before the
        // next line prints.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("camera opened:");
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Registers camera "0" with the shadow CameraManager; without it openCamera would have no
        // device to open.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameras.openCamera("0", new SharedCameraFragment_CameraDeviceStateCallback(new SharedCameraFragment()),
            new Handler(Looper.getMainLooper()));
        // The open callback is posted to the main-looper handler, so idling delivers onOpened
        // here.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("measure pass of CameraPreview in 400 x 1000:");
        CameraPreview preview = new CameraPreview(app);
        // An exact width of 400 and an AT_MOST height of 1000 reach PreviewSizer.onMeasure, so the
        // view should print 400x300.
        preview.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        System.out.println("  measured " + preview.getMeasuredWidth() + "x" + preview.getMeasuredHeight());

        System.out.println("payment SDK init results:");
        APSecuritySdk.TokenResult token = new APSecuritySdk.TokenResult();
        token.apdidToken = "apdid-token";
        // Each implementor's counterpart is a Printer that prints the result passed in.
        new APSecuritySdk_InitResultListenerImplementor().onResult(token);
        new TMNTokenClient_InitResultListenerImplementor().onResult("tmn-token", 0);

        System.out.println("ARCameraRenderer in a view:");
        FrameLayout root = new FrameLayout(app);
        // Creating the renderer activates its counterpart, whose factory prints the class of the
        // first argument; the child count shows the view was added.
        root.addView(new ARCameraRenderer(app));
        System.out.println("  children in the view: " + root.getChildCount());
    }
}
