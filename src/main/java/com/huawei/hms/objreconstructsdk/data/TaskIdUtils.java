/*
 * Builds and splits task ids made of a version number, "X" and the raw id.
 */
package com.huawei.hms.objreconstructsdk.data;

public class TaskIdUtils {
    static final int TYPE_V1 = 0;
    static final int TYPE_V2 = 2;

    public static String encodeTaskId(String rawTaskId, int version) {
        // Example: rawTaskId "abc" with version 2 gives "2Xabc".
        return version + "X" + rawTaskId;
    }

    /**
     * 解析任务ID中"X"之前的数字前缀
     *
     * @param taskId taskId
     * @return int
     */
    public static int parseTaskIndex(String taskId) {
        int index = TYPE_V1;
        if (taskId.contains("X")) {
            String prefix = taskId.substring(0, taskId.indexOf("X"));
            // The text before the first "X" must be a decimal integer, or parseInt throws
            // NumberFormatException; "2Xabc" gives 2.
            index = Integer.parseInt(prefix);
        }
        return index;
    }

    public static String stripPrefix(String taskId) {
        if (taskId == null || !taskId.contains("X")) {
            return taskId;
        }
        String prefix = taskId.substring(0, taskId.indexOf("X"));
        // Only the first "X" is removed with its prefix, so "2XaXb" gives "aXb".
        return taskId.substring(prefix.length() + 1);
    }
}
