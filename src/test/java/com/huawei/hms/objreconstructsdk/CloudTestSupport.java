/*
 * Gives the SDK tests what they share: a single fake reconstruction service for the whole run,
 * whose base URL is placed in a system property, and an application whose manifest meta-data holds
 * the API key, country code and open flag. It also has helpers that write JPEG photos, build a
 * small zip, serve bytes from a one-off HTTP server, and wait on latches with a timeout.
 */
package com.huawei.hms.objreconstructsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cloudstub.ReconstructionService;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Shared set-up of the SDK tests: one stand-in service for the whole run, named to the SDK through
 * the route setting, and the app's API key in its manifest meta-data.
 */
public final class CloudTestSupport {
    /** Small enough that the test photos upload in several blocks. */
    public static final long BLOCK_SIZE = 64 * 1024;

    /**
     * Created on first use and kept for the rest of the JVM, so every test class talks to the same
     * service.
     */
    private static ReconstructionService service;

    private CloudTestSupport() {
    }

    public static synchronized ReconstructionService service() {
        if (service == null) {
            try {
                service = new ReconstructionService(BLOCK_SIZE);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            // Set once, when the service starts, so the SDK finds it through this route property.
            System.setProperty(ReconstructionService.ROOT_ROUTE, service.baseUrl());
        }
        return service;
    }

    /** Starts the service and sets the app's settings; call before the SDK's getInstance. */
    public static Application app(String countryCode, boolean openHa) throws IOException {
        // The service has to be running, and its property set, before the SDK reads its route.
        service();
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the package info Robolectric holds, which is where the app's
        // manifest meta-data is read from.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle metaData = info.applicationInfo.metaData;
        metaData.putString("modeling3d.api_key", "test-api-key");
        metaData.putString("modeling3d.country_code", countryCode);
        metaData.putBoolean("modeling3d.open_ha", openHa);
        return app;
    }

    public static Application app() throws IOException {
        return app("CN", false);
    }

    /** Writes count photos of width x height, named photo_N.ext. */
    public static File photos(File dir, int count, int width, int height, String ext) throws IOException {
        dir.mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < count; i++) {
            // The red channel is i * 10, and java.awt.Color rejects values above 255, so count can
            // be at most 26.
            g.setPaint(new java.awt.GradientPaint(0, 0, new Color(i * 10, 80, 160), width, height, Color.WHITE));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.BLACK);
            g.drawString("photo " + i, width / 3, height / 2);
            // The data is always JPEG; ext changes only the file name.
            ImageIO.write(image, "jpg", new File(dir, "photo_" + i + "." + ext));
        }
        g.dispose();
        return dir;
    }

    public static void await(CountDownLatch latch) throws InterruptedException {
        // Fails the test after 30 seconds instead of blocking the run forever.
        if (!latch.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("timed out");
        }
    }

    /** A zip holding one text file. */
    public static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Serves body from a server of its own, with declaredLength as HttpServer takes it: 0 sends no
     * Content-Length (chunked), -1 declares 0, a larger number than body has ends the body early.
     */
    public static String serve(byte[] body, long declaredLength) throws IOException {
        // Port 0 lets the system pick a free port; the context at "/" answers any path, including
        // /model.zip.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, declaredLength);
            OutputStream out = exchange.getResponseBody();
            // With -1 nothing is written, since HttpServer has declared an empty body.
            if (declaredLength != -1) {
                out.write(body);
            }
            out.flush();
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/model.zip";
    }
}
