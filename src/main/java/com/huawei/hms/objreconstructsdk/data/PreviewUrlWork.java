package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlResponse;

/**
 * 预览obj请求类
 *
 */
public class PreviewUrlWork extends BaseWork {

    private final String modelId;

    private final Integer textureMode;

    /**
     * 预览obj任务类构造函数
     *
     * @param modelId 模型id
     * @param textureMode 纹理模式
     */
    public PreviewUrlWork(String modelId, Integer textureMode) {
        // textureMode is passed on unchanged, and may be null.
        this.modelId = modelId;
        this.textureMode = textureMode;
    }

    /**
     * 获取obj预览地址方法参数设置
     *
     * @return 获取结果
     */
    public PreviewUrlResponse requestPreviewUrl() {
        ModelingLog.logInfo("PreviewUrlWork", "Begin to Get PreviewUrl");
        // The raw modelId is not sent. Both id values in the request are derived from it through
        // TaskIdUtils.
        PreviewUrlRequest previewUrlRequest =
            new PreviewUrlRequest(TaskIdUtils.stripPrefix(modelId), TaskIdUtils.parseTaskIndex(modelId),
                this.textureMode);
        return RemoteClient.getInstance().previewUrl(previewUrlRequest, "/v1/3dmagic/previewEnc");
    }

    /**
     * This constructor fixes the texture mode at 0.
     */
    public PreviewUrlWork(String  modelId){
        this.modelId = modelId;
        this.textureMode = 0;
    }
}
