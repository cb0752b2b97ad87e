/*
 * Receives Xiaomi push callbacks (pass-through messages, notification arrivals and clicks, command
 * and registration results) and hands each one, with its Context, to a native method implemented
 * by a managed Mono type. The static block registers those five native methods with the Mono
 * runtime when the class loads, before any instance exists. The constructor then binds each new
 * Java object to its managed counterpart. refList keeps Java objects reachable on behalf of the
 * managed side until it clears them.
 */
package com.sydatro.rgb3dscanner;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

// Java peer for the managed Xiaomi push receiver; every callback is forwarded to native code.
public class MessageReceiver extends PushMessageReceiver implements IGCUserPeer {
    /**
     * Each newline-terminated entry reads "native name:JNI signature:handler getter", five entries
     * in all, with the same text that the static block passes to the runtime.
     */
    public static final String __md_methods = "n_onReceivePassThroughMessage:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushMessage;)V:GetOnReceivePassThroughMessage_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushMessage_Handler\nn_onNotificationMessageClicked:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushMessage;)V:GetOnNotificationMessageClicked_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushMessage_Handler\nn_onNotificationMessageArrived:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushMessage;)V:GetOnNotificationMessageArrived_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushMessage_Handler\nn_onCommandResult:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushCommandMessage;)V:GetOnCommandResult_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushCommandMessage_Handler\nn_onReceiveRegisterResult:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushCommandMessage;)V:GetOnReceiveRegisterResult_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushCommandMessage_Handler\n";
    /**
     * Objects handed over by the runtime are held here so they stay reachable while the managed
     * peer needs them; it is null until the first add.
     */
    private ArrayList refList;

    static {
        // Runs once at class initialisation and maps the managed type name to this class and its
        // method table, so the native methods below can resolve.
        mono.android.Runtime.register("RGB3DScanner.Droid.MessageReceiver, RGB3DScanner.Android", MessageReceiver.class,
                "n_onReceivePassThroughMessage:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushMessage;)V:GetOnReceivePassThroughMessage_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushMessage_Handler\nn_onNotificationMessageClicked:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushMessage;)V:GetOnNotificationMessageClicked_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushMessage_Handler\nn_onNotificationMessageArrived:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushMessage;)V:GetOnNotificationMessageArrived_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushMessage_Handler\nn_onCommandResult:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushCommandMessage;)V:GetOnCommandResult_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushCommandMessage_Handler\nn_onReceiveRegisterResult:(Landroid/content/Context;Lcom/xiaomi/mipush/sdk/MiPushCommandMessage;)V:GetOnReceiveRegisterResult_Landroid_content_Context_Lcom_xiaomi_mipush_sdk_MiPushCommandMessage_Handler\n");
    }

    public MessageReceiver() {
        // Only activate the managed peer when this exact class is instantiated, not a subclass.
        if (getClass() == MessageReceiver.class) {
            // The empty signature and empty argument array match this parameterless constructor on
            // the managed side.
            TypeManager.Activate("RGB3DScanner.Droid.MessageReceiver, RGB3DScanner.Android", "", this, new Object[0]);
        }
    }

    /**
     * Each override passes its arguments straight to the matching native method, with no Java-side
     * checks, so a null message reaches the managed handler unchanged.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        n_onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        n_onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        n_onNotificationMessageArrived(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        n_onCommandResult(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Registration results go to their own native handler, apart from the general command
        // results above.
        n_onReceiveRegisterResult(context, message);
    }

    @Override
    public void monodroidAddReference(Object o) {
        // The list is created lazily, and duplicates are kept because add does no lookup.
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(o);
    }

    @Override
    public void monodroidClearReferences() {
        // The field is read once into a local, and clearing empties the list but keeps it for
        // later adds.
        ArrayList refList = this.refList;
        if (refList != null) {
            refList.clear();
        }
    }

    /**
     * These five natives have no Java body and are bound through the table registered in the
     * static block.
     */
    private native void n_onCommandResult(Context context, MiPushCommandMessage message);

    private native void n_onNotificationMessageArrived(Context context, MiPushMessage message);

    private native void n_onNotificationMessageClicked(Context context, MiPushMessage message);

    private native void n_onReceivePassThroughMessage(Context context, MiPushMessage message);

    private native void n_onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
