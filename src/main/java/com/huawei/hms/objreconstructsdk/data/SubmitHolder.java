/*
 * Pairs a network Submit with a started flag; the Submit is fixed at construction, while the flag
 * can be changed later through setStarted.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.Submit;

public class SubmitHolder {
    private Submit<String> submit;
    private boolean started;

    public SubmitHolder(Submit<String> submit, boolean started) {
        this.submit = submit;
        this.started = started;
    }

    public Submit<String> getSubmit() {
        return submit;
    }


    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
