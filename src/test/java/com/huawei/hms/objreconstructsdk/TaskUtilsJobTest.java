/*
 * Exercises Modeling3dReconstructTaskUtils against the service: queryTask on a reconstructed task,
 * on invalid ids, and on a task whose upload completion failed, then the restrict flag and
 * deletion. Tasks come from ReconstructedTasks, or from RemoteClient calls that build a broken
 * upload by hand.
 */
package com.huawei.hms.objreconstructsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructQueryResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadRequest;
import com.huawei.hms.objreconstructsdk.data.RemoteClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilsJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A reconstructed task reports retCode 0, status 3, the single format "OBJ" and no fail
     * message. Both an unknown id and a null id come back as a result whose retCode is 1104.
     */
    @Test
    public void queryTaskGivesStatusFormatsAndFailReason() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        Modeling3dReconstructTaskUtils utils = Modeling3dReconstructTaskUtils.getInstance(CloudTestSupport.app());
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());

        Modeling3dReconstructQueryResult done = utils.queryTask(taskId);

        assertEquals(0, done.getRetCode());
        assertEquals(3, done.getStatus());
        assertEquals(Arrays.asList("OBJ"), done.getModelFormat());
        assertNull(done.getReconstructFailMessage());
        assertEquals(1104, utils.queryTask("bad-id").getRetCode());
        assertEquals(1104, utils.queryTask(null).getRetCode());
        // An upload whose blocks do not add up to the signed zip fails on the service.
        String broken = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        // Only an upload URL for block 1 of 100 bytes is requested, and no data is ever sent for
        // it. The completion call therefore answers with the string retCode "1003", and the task
        // then shows status 4 with a fail message that mentions the signature.
        GetUploadUrlRequest url = new GetUploadUrlRequest();
        url.setTaskId(broken);
        url.setBlockNo(1);
        url.setContentLength(100L);
        url.setSignature("00");
        url.setBlockSignature("00");
        RemoteClient.getInstance().getUploadUrl(url, "/v1/3dmagic/getUploadUrl");
        ReconstructUploadRequest complete = new ReconstructUploadRequest();
        complete.setTaskId(broken);
        assertEquals("1003", RemoteClient.getInstance().reconstructUpload(complete, "/v1/3dmagic/completeUploadFile").getRetCode());
        Modeling3dReconstructQueryResult failed = utils.queryTask(broken);
        assertEquals(4, failed.getStatus());
        assertTrue(failed.getReconstructFailMessage().contains("signature"));
    }

    /**
     * The restrict flag starts at 0 and accepts 1, while a value of 2 is refused with 1104. A
     * delete returns 0 once and removes the task from the service, so deleting it again gives the
     * same 1104 as an id that never existed.
     */
    @Test
    public void restrictFlagAndDelete() throws Exception {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(CloudTestSupport.app());
        Modeling3dReconstructTaskUtils utils = Modeling3dReconstructTaskUtils.getInstance(CloudTestSupport.app());
        String taskId = ReconstructedTasks.reconstructed(engine, tmp.newFolder());

        assertEquals(0, utils.queryTaskRestrictStatus(taskId));
        assertEquals(0, utils.setTaskRestrictStatus(taskId, 1));
        assertEquals(1, utils.queryTaskRestrictStatus(taskId));
        assertEquals(1104, utils.setTaskRestrictStatus(taskId, 2));
        assertEquals(1104, utils.queryTaskRestrictStatus("bad-id"));

        assertEquals(0, utils.deleteTask(taskId));
        assertNull(CloudTestSupport.service().getTask(taskId));
        assertEquals("deleted on the service", 1104, utils.deleteTask(taskId));
        assertEquals(1104, utils.deleteTask("bad-id"));
    }
}
