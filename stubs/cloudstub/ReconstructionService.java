/*
 * Stand-in for the cloud reconstruction service behind RemoteClient: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) that keeps its tasks in memory. Point the SDK at it with
 * the route setting: System.setProperty(ROOT_ROUTE, service.baseUrl()).
 *
 * Task statuses: 0 created, 1 uploading, 2 reconstructing, 3 reconstructed, 4 failed. The
 * reconstruction itself is a stand-in: once the joined upload matches the length and SHA-256 that
 * the SDK sent, the task gets a placeholder model (a cube). Server codes: 0 success, 1000 internal
 * error, 1001 no bearer token (HTTP 401), 1002 bad parameter or unknown task, 1003 upload does not
 * match its signature, 1008 the task's status does not allow the request, 1013 no uploaded file.
 */
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ReconstructionService {
    public static final String ROOT_ROUTE = "com.huawei.cloud.modeling3d.ROOT";

    private static final List<String> FORMATS = Arrays.asList("OBJ", "GLTF", "FBX");

    private static final String CUBE_OBJ = "# placeholder model\n"
        + "v -1 -1 -1\nv 1 -1 -1\nv 1 1 -1\nv -1 1 -1\nv -1 -1 1\nv 1 -1 1\nv 1 1 1\nv -1 1 1\n"
        + "f 1 2 3 4\nf 5 6 7 8\nf 1 2 6 5\nf 2 3 7 6\nf 3 4 8 7\nf 4 1 5 8\n";

    /** One task as the service keeps it. */
    public static final class Task {
        final String id;
        final int textureMode;
        volatile int status;
        volatile int restrictFlag;
        volatile String failReason;
        final long blockSize;
        long contentLength = -1;
        String signature;
        final Map<Integer, byte[]> blocks = new TreeMap<>();
        final List<String> formats = new ArrayList<>();
        final String previewKey;

        Task(String id, int textureMode, long blockSize, String previewKey) {
            this.id = id;
            this.textureMode = textureMode;
            this.blockSize = blockSize;
            this.previewKey = previewKey;
        }

        public int getStatus() {
            return status;
        }

        public synchronized int getBlockCount() {
            return blocks.size();
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService reconstructor = Executors.newSingleThreadExecutor();
    private final long blockSize;
    private final HttpServer server;

    /** Starts the service on a free port of 127.0.0.1; uploads are split into blocks of blockSize bytes. */
    public ReconstructionService(long blockSize) throws IOException {
        this.blockSize = blockSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/v1/3dmagic/", this::api);
        server.createContext("/upload/", this::upload);
        server.createContext("/model/", this::model);
        server.createContext("/preview/", this::preview);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Task getTask(String taskId) {
        return tasks.get(taskId);
    }

    public void stop() {
        server.stop(0);
        reconstructor.shutdownNow();
    }

    private void api(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
                send(exchange, 401, result("1001", "missing bearer token", null));
                return;
            }
            JsonObject req = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                JsonObject.class);
            String path = exchange.getRequestURI().getPath().substring("/v1/3dmagic/".length());
            if ("createTask".equals(path)) {
                send(exchange, 200, createTask(req));
                return;
            }
            Task task = req == null || !req.has("taskId") ? null : tasks.get(req.get("taskId").getAsString());
            if (task == null) {
                send(exchange, 200, result("1002", "unknown task", null));
                return;
            }
            Map<String, Object> answer;
            synchronized (task) {
                answer = taskRequest(exchange, path, req, task);
            }
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 500, result("1000", String.valueOf(e), null));
        }
    }

    private Map<String, Object> createTask(JsonObject req) {
        JsonObject config = req == null ? null : req.getAsJsonObject("config");
        int textureMode = config != null && config.has("textureMode") ? config.get("textureMode").getAsInt() : 0;
        byte[] key = new byte[16];
        random.nextBytes(key);
        Task task = new Task(hex(randomBytes(12)), textureMode, blockSize, hex(key));
        tasks.put(task.id, task);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("taskId", task.id);
        data.put("blockSize", task.blockSize);
        return result("0", "success", data);
    }

    private Map<String, Object> taskRequest(HttpExchange exchange, String path, JsonObject req, Task task) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("taskId", task.id);
        switch (path) {
            case "getUploadUrl": {
                if (task.status > 1) {
                    return result("1008", "task is not waiting for an upload", null);
                }
                task.status = 1;
                task.contentLength = req.get("contentLength").getAsLong();
                task.signature = req.get("signature").getAsString();
                int blockNo = req.get("blockNo").getAsInt();
                Map<String, Object> meta = new LinkedHashMap<>();
                meta.put("method", blockNo % 2 == 0 ? "POST" : "PUT");
                meta.put("url", baseUrl() + "upload/" + task.id + "/" + blockNo);
                meta.put("headers", Map.of("X-Block-Signature", req.get("blockSignature").getAsString()));
                data.put("meta", gson.toJson(meta));
                return result("0", "success", data);
            }
            case "completeUploadFile": {
                if (task.status != 1) {
                    return result("1008", "no upload to complete", null);
                }
                ByteArrayOutputStream joined = new ByteArrayOutputStream();
                task.blocks.values().forEach(block -> joined.write(block, 0, block.length));
                byte[] uploaded = joined.toByteArray();
                if (uploaded.length != task.contentLength || !sha256(uploaded).equals(task.signature)) {
                    task.status = 4;
                    task.failReason = "The uploaded data does not match its length and signature.";
                    return result("1003", task.failReason, null);
                }
                task.status = 2;
                reconstructor.execute(() -> {
                    synchronized (task) {
                        if (task.status == 2) {
                            task.formats.add("OBJ");
                            task.status = 3;
                        }
                    }
                });
                return result("0", "success", null);
            }
            case "queryTask":
                data.put("taskStatus", task.status);
                data.put("fileFormat", new ArrayList<>(task.formats));
                data.put("reconstructFailReason", task.failReason);
                return result("0", "success", data);
            case "transformFormat": {
                String format = req.has("fileFormat") ? req.get("fileFormat").getAsString() : "";
                if (!FORMATS.contains(format)) {
                    return result("1002", "unknown format", null);
                }
                if (task.status != 3) {
                    return result("1008", "task is not reconstructed", null);
                }
                if (!task.formats.contains(format)) {
                    task.formats.add(format);
                }
                return result("0", "success", null);
            }
            case "downloadUrl": {
                String format = req.has("fileFormat") ? req.get("fileFormat").getAsString() : "OBJ";
                int textureMode = req.has("textureMode") ? req.get("textureMode").getAsInt() : task.textureMode;
                if (task.status != 3 || !task.formats.contains(format)) {
                    return result("1008", "no model in this format", null);
                }
                data.put("resultUrl", baseUrl() + "model/" + task.id + "/" + format + "/" + textureMode);
                data.put("restrictFlag", task.restrictFlag);
                return result("0", "success", data);
            }
            case "previewEnc":
                if (task.status != 3) {
                    return result("1008", "task is not reconstructed", null);
                }
                data.put("resultUrl", baseUrl() + "preview/" + task.id);
                data.put("htmlUrl", baseUrl() + "preview/" + task.id + ".html");
                data.put("key", task.previewKey);
                return result("0", "success", data);
            case "deleteTask":
                if (task.status == 1 || task.status == 2) {
                    return result("1008", "task is running", null);
                }
                tasks.remove(task.id);
                return result("0", "success", null);
            case "deleteUploadFile":
                if (task.blocks.isEmpty()) {
                    return result("1013", "no uploaded file", null);
                }
                task.blocks.clear();
                task.status = 0;
                return result("0", "success", null);
            case "queryRestrictTask":
                data.put("restrictFlag", task.restrictFlag);
                return result("0", "success", data);
            case "restrictTask": {
                int flag = req.has("restrictFlag") ? req.get("restrictFlag").getAsInt() : -1;
                if (flag != 0 && flag != 1) {
                    return result("1002", "restrict flag must be 0 or 1", null);
                }
                task.restrictFlag = flag;
                return result("0", "success", null);
            }
            default:
                return result("1002", "unknown request " + path, null);
        }
    }

    /** PUT or POST /upload/{taskId}/{blockNo}: stores one block after checking its SHA-256. */
    private void upload(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Task task = parts.length == 4 ? tasks.get(parts[2]) : null;
        byte[] block = exchange.getRequestBody().readAllBytes();
        if (task == null) {
            send(exchange, 404, result("1002", "unknown task", null));
        } else if (!sha256(block).equals(exchange.getRequestHeaders().getFirst("X-Block-Signature"))) {
            send(exchange, 400, result("1003", "block does not match its signature", null));
        } else {
            synchronized (task) {
                task.blocks.put(Integer.parseInt(parts[3]), block);
            }
            send(exchange, 200, result("0", "success", null));
        }
    }

    /** GET /model/{taskId}/{format}/{textureMode}: the model as a zip. */
    private void model(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Task task = parts.length == 5 ? tasks.get(parts[2]) : null;
        if (task == null || task.status != 3 || !task.formats.contains(parts[3])) {
            send(exchange, 404, result("1002", "no such model", null));
            return;
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        String format = parts[3];
        if ("OBJ".equals(format)) {
            files.put("model.obj", ("mtllib model.mtl\n" + CUBE_OBJ).getBytes(StandardCharsets.UTF_8));
            files.put("model.mtl", "newmtl cube\nmap_Kd texture.png\n".getBytes(StandardCharsets.UTF_8));
        } else {
            files.put("model." + format.toLowerCase(), ("placeholder " + format + " model\n").getBytes(StandardCharsets.UTF_8));
        }
        if ("1".equals(parts[4]) || "OBJ".equals(format)) {
            files.put("texture.png", png());
        }
        sendBytes(exchange, zip(files));
    }

    /**
     * GET /preview/{taskId}: a zip holding mesh_texture.obj encrypted as FileUtils.decryptFile reads
     * it: 4 magic bytes, a version byte, the nonce length, the nonce, then AES-GCM data.
     */
    private void preview(HttpExchange exchange) throws IOException {
        Task task = tasks.get(exchange.getRequestURI().getPath().substring("/preview/".length()));
        if (task == null || task.status != 3) {
            send(exchange, 404, result("1002", "no such model", null));
            return;
        }
        try {
            byte[] nonce = randomBytes(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(unhex(task.previewKey), "AES"), new GCMParameterSpec(128, nonce));
            ByteArrayOutputStream mesh = new ByteArrayOutputStream();
            mesh.write("M3DE".getBytes(StandardCharsets.US_ASCII));
            mesh.write(1);
            mesh.write(nonce.length);
            mesh.write(nonce);
            mesh.write(cipher.doFinal(CUBE_OBJ.getBytes(StandardCharsets.UTF_8)));
            Map<String, byte[]> files = new HashMap<>();
            files.put("mesh_texture.obj", mesh.toByteArray());
            sendBytes(exchange, zip(files));
        } catch (GeneralSecurityException e) {
            send(exchange, 500, result("1000", e.toString(), null));
        }
    }

    private static Map<String, Object> result(String retCode, String retMsg, Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retCode", retCode);
        body.put("retMsg", retMsg);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    private void send(HttpExchange exchange, int code, Map<String, Object> body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A 4x4 one-colour PNG. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                image.setRGB(x, y, 0x4080C0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String sha256(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
