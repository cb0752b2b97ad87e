/*
 * Records every callback that generated peer classes forward to their managed counterpart, so
 * tests can assert on them as strings. register installs a factory with TypeManager under a
 * managed type name. Each activation creates a Counterpart holding the peer and its constructor
 * arguments, and appends it to the returned list in activation order. Callbacks append
 * "name[args]" records under the object's monitor and wake await, which rescans the records until
 * one matches or 30 s pass.
 */
package com.sydatro.rgb3dscanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mono.android.TypeManager;

/**
 * A managed counterpart as the app's .NET side would register it: it records each callback that
 * reaches it as "name[args]".
 */
public class Counterpart {
    /**
     * peer is the Java object whose activation made this counterpart, and args are the constructor
     * arguments it passed.
     */
    public final Object peer;
    public final Object[] args;
    public final List<String> calls = new ArrayList<>();

    public Counterpart(Object peer, Object[] args) {
        this.peer = peer;
        this.args = args;
    }

    /** Registers a recording counterpart for the managed type and returns where it will be kept. */
    public static List<Counterpart> register(String managedType) {
        List<Counterpart> made = new ArrayList<>();
        TypeManager.register(managedType, (peer, args) -> {
            Counterpart counterpart = new Counterpart(peer, args);
            // Activations can happen on whichever thread creates a peer, so adds to the shared
            // list are locked.
            synchronized (made) {
                made.add(counterpart);
            }
            return counterpart;
        });
        return made;
    }

    /**
     * Values go through Arrays.toString, so onResult("abc", null) is recorded as "onResult[abc,
     * null]". notifyAll wakes an await blocked on this object.
     */
    private synchronized void record(String name, Object... values) {
        calls.add(name + Arrays.toString(values));
        notifyAll();
    }

    /** Waits up to 30 s for a call whose record starts with the given text. */
    public synchronized String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            // wait(100) gives up the monitor so record can add calls in the meantime. The scan
            // restarts from the first record each round, so an event recorded before await was
            // called matches at once, and the earliest match wins.
            wait(100);
        }
        throw new AssertionError("no " + prefix + " in " + calls);
    }

    public void onError(Object a, Object b, Object c) {
        record("onError", a, b, c);
    }

    public void onError(Object a, Object b) {
        record("onError", a, b);
    }

    public void onResult(Object a) {
        record("onResult", a);
    }

    public void onResult(Object a, Object b) {
        record("onResult", a, b);
    }

    public void onResult(Object a, Object b, Object c) {
        record("onResult", a, b, c);
    }

    public void onUploadProgress(Object a, Object b, Object c) {
        record("onUploadProgress", a, b, c);
    }

    public void onDownloadProgress(Object a, Object b, Object c) {
        record("onDownloadProgress", a, b, c);
    }

    public void onOpened(Object device) {
        record("onOpened", device);
    }

    public void onDisconnected(Object device) {
        record("onDisconnected", device);
    }

    public void onConfigured(Object session) {
        record("onConfigured", session);
    }

    public void onCaptureCompleted(Object session, Object request, Object result) {
        record("onCaptureCompleted", session, request, result);
    }

    public void onCaptureBufferLost(Object session, Object request, Object surface, Object frame) {
        record("onCaptureBufferLost", session, request, surface, frame);
    }

    /**
     * The context argument is dropped from these records, so only the message shows.
     */
    public void onReceivePassThroughMessage(Object context, Object message) {
        record("onReceivePassThroughMessage", message);
    }

    public void onNotificationMessageArrived(Object context, Object message) {
        record("onNotificationMessageArrived", message);
    }

    public void onNotificationMessageClicked(Object context, Object message) {
        record("onNotificationMessageClicked", message);
    }

    public void onCommandResult(Object context, Object message) {
        record("onCommandResult", message);
    }

    public void onReceiveRegisterResult(Object context, Object message) {
        record("onReceiveRegisterResult", message);
    }
}
