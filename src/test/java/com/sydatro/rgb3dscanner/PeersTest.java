/*
 * Checks that the Java peer classes hand each callback or constructor to the counterpart
 * TypeManager activates for their managed type. Each test registers recording Counterparts, or a
 * measuring one, under the managed type names. It then drives the peers through the engine, the
 * camera service, view measuring, broadcasts or direct calls, and compares the recorded
 * "name[args]" strings.
 */
package com.sydatro.rgb3dscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.huawei.hms.objreconstructsdk.CloudTestSupport;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Method;
import java.util.List;

import brarevik.Modeling3dDownloadListener;
import brarevik.Modeling3dUploadListener;
import calnelix.SharedCameraFragment;
import calnelix.SharedCameraFragment_CameraCaptureSessionCaptureCallback;
import calnelix.SharedCameraFragment_CameraCaptureSessionStateCallback;
import calnelix.SharedCameraFragment_CameraDeviceStateCallback;
import galredor.CameraPreview;
import mono.android.TypeManager;
import mono.com.alipay.apmobilesecuritysdk.face.APSecuritySdk_InitResultListenerImplementor;
import mono.com.alipay.apmobilesecuritysdk.face.TMNTokenClient_InitResultListenerImplementor;
import mono.com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListenerImplementor;
import mono.com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListenerImplementor;
import mono.com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListenerImplementor;
import quadarel.ARCameraRenderer;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric builds a new application for each test, so this list gains a receiver
     * counterpart per test, and the push test reads the last one.
     */
    private static List<Counterpart> receivers;

    /** The manifest's receiver is created with the application, so its counterpart's type comes first. */
    @BeforeClass
    public static void registerReceiverType() {
        receivers = Counterpart.register("RGB3DScanner.Droid.MessageReceiver, RGB3DScanner.Android");
    }

    /**
     * The upload of 20 photos ends in onResult on the upload counterpart. A download of "bad-id"
     * gives onError with 1104 and "Invalid parameter.". The status loop has no limit, and the real
     * download, once status is 3, reports progress up to 100.0. onUploadProgress is awaited after
     * the result, which works because await also matches earlier records.
     */
    @Test
    public void sdkListenerPeersReceiveTheEngineCallbacks() throws Exception {
        List<Counterpart> uploads = Counterpart.register("RGB3DScanner.Droid.Hms.Modeling3dUploadListener, RGB3DScanner.Android");
        List<Counterpart> downloads = Counterpart.register("RGB3DScanner.Droid.Hms.Modeling3dDownloadListener, RGB3DScanner.Android");
        Application app = CloudTestSupport.app();
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        engine.setReconstructUploadListener(new Modeling3dUploadListener());
        engine.setReconstructDownloadListener(new Modeling3dDownloadListener());

        engine.uploadFile(taskId, CloudTestSupport.photos(tmp.newFolder(), 20, 1280, 720, "jpg").getPath());
        uploads.get(0).await("onResult[" + taskId);
        engine.downloadModel("bad-id", tmp.getRoot().getPath());
        while (Modeling3dReconstructTaskUtils.getInstance(app).queryTask(taskId).getStatus() != 3) {
            Thread.sleep(50);
        }
        engine.downloadModel(taskId, tmp.newFolder().getPath());

        assertTrue(uploads.get(0).await("onUploadProgress[" + taskId).length() > 0);
        assertEquals("onError[bad-id, 1104, Invalid parameter.]", downloads.get(0).await("onError"));
        downloads.get(0).await("onResult[" + taskId);
        downloads.get(0).await("onDownloadProgress[" + taskId + ", 100.0");
    }

    /**
     * uploadFile and downloadModel fail before they return, so their errors are read straight from
     * calls, while the preview error is awaited because it comes later. The download record's
     * empty first value shows the engine passed "" for the null task id, since a null would print
     * as "null". The direct calls then show the download implementor forwards its arguments
     * unchanged.
     */
    @Test
    public void bindingImplementorsForwardTheSameCallbacks() throws Exception {
        List<Counterpart> uploads = Counterpart.register(
            "Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructUploadListenerImplementor, HMS3D.Android");
        List<Counterpart> downloads = Counterpart.register(
            "Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerImplementor, HMS3D.Android");
        List<Counterpart> previews = Counterpart.register(
            "Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructPreviewListenerImplementor, HMS3D.Android");
        Application app = CloudTestSupport.app();
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(app);
        Modeling3dReconstructDownloadListenerImplementor download = new Modeling3dReconstructDownloadListenerImplementor();
        engine.setReconstructUploadListener(new Modeling3dReconstructUploadListenerImplementor());
        engine.setReconstructDownloadListener(download);

        engine.uploadFile("bad-id", tmp.getRoot().getPath());
        engine.downloadModel(null, tmp.getRoot().getPath());
        engine.previewModel("2Xabc", app, new Modeling3dReconstructPreviewListenerImplementor());
        Modeling3dReconstructDownloadResult result = new Modeling3dReconstructDownloadResult("abc", true);
        download.onResult("abc", result, null);
        download.onDownloadProgress("abc", 42.5, null);

        assertEquals("onError[bad-id, 1104, Invalid parameter.]", uploads.get(0).calls.get(0));
        assertEquals("onError[, 1104, Invalid parameter.]", downloads.get(0).calls.get(0));
        assertEquals("onError[2Xabc, 1135, This task type cannot be previewed.]", previews.get(0).await("onError"));
        assertEquals("onResult[abc, " + result + ", null]", downloads.get(0).calls.get(1));
        assertEquals("onDownloadProgress[abc, 42.5, null]", downloads.get(0).calls.get(2));
    }

    /**
     * The device counterpart's first activation argument is the fragment passed to the callback's
     * constructor. openCamera reports onOpened through the main-looper handler, so the looper is
     * idled before the asserts. The device's string starts with its android.hardware.camera2 class
     * name, and 7L is recorded as 7.
     */
    @Test
    public void cameraCallbacksForwardToTheCounterpartActivatedWithTheFragment() throws Exception {
        List<Counterpart> devices = Counterpart.register(
            "RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraDeviceStateCallback, RGB3DScanner.Android");
        List<Counterpart> sessions = Counterpart.register(
            "RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionStateCallback, RGB3DScanner.Android");
        List<Counterpart> captures = Counterpart.register(
            "RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionCaptureCallback, RGB3DScanner.Android");
        Application app = CloudTestSupport.app();
        SharedCameraFragment fragment = new SharedCameraFragment();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        cameras.openCamera("0", new SharedCameraFragment_CameraDeviceStateCallback(fragment), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        new SharedCameraFragment_CameraCaptureSessionStateCallback(fragment).onConfigured(null);
        new SharedCameraFragment_CameraCaptureSessionCaptureCallback(fragment).onCaptureBufferLost(null, null, null, 7L);

        assertSame(fragment, devices.get(0).args[0]);
        assertTrue(devices.get(0).calls.get(0).startsWith("onOpened[android.hardware.camera2"));
        assertEquals("onConfigured[null]", sessions.get(0).calls.get(0));
        assertEquals("onCaptureBufferLost[null, null, null, 7]", captures.get(0).calls.get(0));
    }

    /** Decides the preview's size as the app's managed code does: 4:3 from the width it is given. */
    public static class MeasuringCounterpart {
        final View view;

        public MeasuringCounterpart(Object view) {
            this.view = (View) view;
        }

        /**
         * Only the width spec is read, and the height spec is ignored. setMeasuredDimension is
         * protected in View, hence the reflective call. With an EXACTLY width of 400 the height
         * becomes 400 * 3 / 4 = 300, even though the AT_MOST height would allow 1000.
         */
        public void onMeasure(int widthSpec, int heightSpec) throws Exception {
            int width = View.MeasureSpec.getSize(widthSpec);
            Method set = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
            set.setAccessible(true);
            set.invoke(view, width, width * 3 / 4);
        }
    }

    /**
     * Each ARCameraRenderer constructor activates one counterpart, in order. The context
     * constructor's counterpart holds the peer itself and app as args[0], and the XML
     * constructor's holds attrs as args[1].
     */
    @Test
    public void viewPeersActivateTheirCounterparts() throws Exception {
        TypeManager.register("RGB3DScanner.Droid.Controls.CameraPreview, RGB3DScanner.Android",
            (peer, args) -> new MeasuringCounterpart(peer));
        List<Counterpart> renderers = Counterpart.register(
            "RGB3DScanner.Droid.Renderers.ARCamera.ARCameraRenderer, RGB3DScanner.Android");
        Application app = CloudTestSupport.app();
        CameraPreview preview = new CameraPreview(app);

        preview.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        ARCameraRenderer fromContext = new ARCameraRenderer(app);
        ARCameraRenderer fromXml = new ARCameraRenderer(app, attrs);

        assertEquals(400, preview.getMeasuredWidth());
        assertEquals(300, preview.getMeasuredHeight());
        assertSame(fromContext, renderers.get(0).peer);
        assertSame(app, renderers.get(0).args[0]);
        assertSame(attrs, renderers.get(1).args[1]);
    }

    /**
     * Two broadcasts reach the manifest receiver, and idling the main looper delivers them. A
     * pass-through message arrives as onReceivePassThroughMessage. A "register" command result
     * arrives twice, as onCommandResult and then as onReceiveRegisterResult.
     */
    @Test
    public void pushMessagesReachTheReceiverCounterpart() throws Exception {
        Application app = CloudTestSupport.app();
        MiPushMessage message = new MiPushMessage("m1", "Scan ready", "model 42", true);

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
            .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT)
            .putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", 0, "ok")));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = receivers.get(receivers.size() - 1).calls;
        assertEquals("onReceivePassThroughMessage[" + message + "]", calls.get(0));
        assertTrue(calls.get(1).startsWith("onCommandResult[MiPushCommandMessage{register"));
        assertTrue(calls.get(2).startsWith("onReceiveRegisterResult[MiPushCommandMessage{register"));
    }

    /**
     * Each payment-SDK implementor's onResult forwards its arguments unchanged: the token object
     * in one case, and "tmn-token" with 0 in the other.
     */
    @Test
    public void paymentSdkImplementorsForwardTheirInitResults() throws Exception {
        List<Counterpart> aps = Counterpart.register(
            "Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, Alipay");
        List<Counterpart> tmn = Counterpart.register(
            "Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, Alipay");
        APSecuritySdk.TokenResult token = new APSecuritySdk.TokenResult();

        new APSecuritySdk_InitResultListenerImplementor().onResult(token);
        new TMNTokenClient_InitResultListenerImplementor().onResult("tmn-token", 0);

        assertEquals("onResult[" + token + "]", aps.get(0).calls.get(0));
        assertEquals("onResult[tmn-token, 0]", tmn.get(0).calls.get(0));
    }
}
