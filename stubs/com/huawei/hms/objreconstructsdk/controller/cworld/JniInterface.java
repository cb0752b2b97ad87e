/*
 * Stand-in for the native model renderer. It draws nothing: each client handle keeps what it was
 * handed (render type, background, the decrypted mesh and the frames drawn) so that a run can see
 * that the model arrived.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JniInterface {
    /** What one native client holds. */
    public static class Client {
        public int renderType;
        public float[] background;
        public String meshPath;
        public byte[] mesh;
        public int width;
        public int height;
        public int framesDrawn;
    }

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Client> clients = new ConcurrentHashMap<>();

    /** Creates a native client and returns its handle, never 0. */
    public static long onCreate() {
        long handle = nextHandle.getAndIncrement();
        clients.put(handle, new Client());
        return handle;
    }

    public static Client getClient(long handle) {
        return clients.get(handle);
    }

    public static void onDestroy(long handle) {
        clients.remove(handle);
    }

    public static void onSetRenderType(long handle, int type) {
        Client client = clients.get(handle);
        if (client != null) {
            client.renderType = type;
        }
    }

    public static void onSetBackgroundColor(long handle, float red, float green, float blue, float alpha) {
        Client client = clients.get(handle);
        if (client != null) {
            client.background = new float[] {red, green, blue, alpha};
        }
    }

    public static void onGlSurfaceCreated(long handle, String meshPath, String texturePath, int width, int height,
        byte[] mesh) {
        Client client = clients.get(handle);
        if (client != null) {
            client.meshPath = meshPath;
            client.mesh = mesh;
            client.width = width;
            client.height = height;
        }
    }

    public static void onGlSurfaceDrawFrame(long handle) {
        Client client = clients.get(handle);
        if (client != null) {
            client.framesDrawn++;
        }
    }
}
