/*
 * Serializable payload that holds a task id, a key, a result URL and an HTML URL, all strings that
 * are null until set.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import java.io.Serializable;

public class PreviewUrlBean implements Serializable {
    /**
     * A fixed serial version lets stored instances deserialize across builds as long as the fields
     * stay compatible; changing this value makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 2390882252733690534L;
    private String htmlUrl;
    private String key;
    private String resultUrl;
    private String taskId;

    public String getHtmlUrl() {
        return this.htmlUrl;
    }

    public String getKey() {
        return this.key;
    }

    public String getResultUrl() {
        return this.resultUrl;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
