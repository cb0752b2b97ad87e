/*
 * Static lookup from result code to message, filled once by the static block and only read
 * afterward through getMessage. Codes are 0 for success and 1100 to 1135 for failures. Several
 * codes share one text, for example 1131 to 1134 and 1114, so a message alone does not identify
 * its code. The map is written only during class initialization and never changed after.
 */
package com.huawei.hms.objreconstructsdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The message for each SDK result code.
 */
public final class ErrorMessages {
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        // 0 is the code PreviewModelActivity reports for a previewed model.
        MESSAGES.put(0, "Success.");
        MESSAGES.put(1100, "Only jpg and jpeg images are supported.");
        MESSAGES.put(1101, "The images are too large to upload.");
        // This is the rule behind the image counts in the scan example: a folder of 20 images
        // meets it and a folder of 5 does not.
        MESSAGES.put(1102, "The folder must hold 20 to 200 images.");
        MESSAGES.put(1103, "The file or folder does not exist.");
        MESSAGES.put(1104, "Invalid parameter.");
        MESSAGES.put(1105, "Too many tasks are running; try again later.");
        MESSAGES.put(1106, "Uploading the files failed.");
        MESSAGES.put(1107, "The task is already being uploaded or downloaded.");
        MESSAGES.put(1108, "The operation failed.");
        MESSAGES.put(1109, "Downloading the model failed.");
        MESSAGES.put(1110, "Network error: the service could not be reached.");
        MESSAGES.put(1111, "Authentication failed.");
        MESSAGES.put(1112, "The service answered with an error.");
        MESSAGES.put(1113, "Reading or writing a local file failed.");
        MESSAGES.put(1114, "The service refused the request.");
        MESSAGES.put(1115, "The task's status does not allow this operation.");
        MESSAGES.put(1116, "The service refused the request for this app.");
        MESSAGES.put(1117, "The service refused the request for this task.");
        MESSAGES.put(1118, "The service limit for tasks has been reached.");
        MESSAGES.put(1119, "No upload is running for this task.");
        MESSAGES.put(1120, "No download is running for this task.");
        MESSAGES.put(1121, "Creating the task failed: the local database is unavailable.");
        MESSAGES.put(1122, "The operation failed.");
        MESSAGES.put(1123, "The image resolution is not supported.");
        MESSAGES.put(1124, "All images must have the same resolution.");
        MESSAGES.put(1125, "All images must have the same file type.");
        // PreviewModelActivity reports this code when the model download fails.
        MESSAGES.put(1126, "Previewing the model failed.");
        MESSAGES.put(1127, "Cancelling the upload failed.");
        MESSAGES.put(1128, "The uploaded file was already removed.");
        MESSAGES.put(1129, "No API key is set for the app.");
        // Ties a model format to the texture mode set on QueryModelUrlRequest.
        MESSAGES.put(1130, "GLTF does not support texture mode 1.");
        MESSAGES.put(1131, "The service refused the request.");
        MESSAGES.put(1132, "The service refused the request.");
        MESSAGES.put(1133, "The service refused the request.");
        MESSAGES.put(1134, "The service refused the request.");
        MESSAGES.put(1135, "This task type cannot be previewed.");
    }

    private ErrorMessages() {
    }

    /**
     * An unknown code gives "Unknown error code N.".
     */
    public static String getMessage(int code) {
        String message = MESSAGES.get(code);
        // A code with no entry gives generated text, for example getMessage(42) returns "Unknown
        // error code 42.".
        return message != null ? message : "Unknown error code " + code + ".";
    }
}
