/*
 * Sends the reconstruction service's JSON requests and moves model files over HTTP through one
 * process-wide instance. Each public request method follows one path: checkPreconditions fills an
 * error response when settings or headers are incomplete. Otherwise the request is serialised with
 * Gson, and sendRequest posts it to each normalised root URL in turn until one returns HTTP 200,
 * then parses that body into the response type. Uploads run synchronously and register their
 * Submit per task id, so cancelUpload can abort them from another thread, while downloads are
 * queued and finished by DownloadCallback. The shared headers map is rewritten by validateHeaders
 * and sendRequest on each request.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ConvertTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ConvertTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ProgressRequestBody;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryReq;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryResp;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

public class RemoteClient {

    private static RemoteClient instance;

    /**
     * Reassigned by each sendRequest call to the client of the root URL being tried; api is
     * reassigned the same way and neither is read elsewhere.
     */
    private ApiClient serviceClient;

    private HttpApi api;

    /**
     * Built once in the constructor and shared by every request; validateHeaders replaces its
     * Authorization value and sendRequest its X-Request-ID.
     */
    private final Map<String, String> headers;

    /**
     * Root URLs in the order sendRequest tries them, each with a scheme and a trailing slash.
     */
    private List<String> baseUrls = new ArrayList<>();

    /**
     * Keyed by response class name; each value holds the prefix logged for a transport error and
     * the prefix logged before the HTTP status, and sendRequest looks it up by the runtime class
     * of the response it fills.
     */
    HashMap<String, List<String>> errorMessages = new HashMap<String, List<String>>() {

        {
            put(GetTaskIdResponse.class.getName(), Arrays.asList("getTaskId Error:", "getTaskId response code: "));
            put(GetUploadUrlResponse.class.getName(),
                Arrays.asList("getUploadUrl Error:", "getUploadUrl response code: "));
            put(ReconstructUploadResponse.class.getName(),
                Arrays.asList("endUpload Error:", "endUpload response code: "));
            put(ReconstructQueryResp.class.getName(), Arrays.asList("queryTask Error:", "queryTask response code: "));
            put(ConvertTaskResponse.class.getName(),
                Arrays.asList("Convert Task Error:", "Convert Task response code: "));
            put(QueryModelUrlResponse.class.getName(),
                Arrays.asList("Convert Task Error:", "Get downloadUrl response code: "));
            put(DeleteTaskResponse.class.getName(),
                Arrays.asList("Delete Task Error:", "Delete Task response code: "));
            put(BaseTaskResponse.class.getName(),
                Arrays.asList("Delete uploading File Task Error:", "Delete uploading File Task response code: "));
            put(RestrictTaskResponse.class.getName(),
                Arrays.asList("Set Restrict Task Error:", "Restrict Task response code: "));
            put(QueryRestrictTaskResponse.class.getName(),
                Arrays.asList("Delete Task Error:", "Query restrictTask response code: "));
            put(PreviewUrlResponse.class.getName(),
                    Arrays.asList("preview url Error:", "preview url response code: "));
        }
    };

    // Mapping from taskId to Submit object, providing a mean for canceling HTTP requests.
    private final Map<String, SubmitHolder> pendingSubmits = new ConcurrentHashMap<>();

    private RemoteClient() {
        // grs get url
        Context context = ReconstructApplication.getInstance().getAppContext();
        // The root URLs are read through ReconstructApplication's context, which must already be
        // available when getInstance is first called.
        List<String> grsList = GrsUrls.getRootUrls(context);
        List<String> normalizedList = new ArrayList<>();
        for (String url : grsList) {
            String candidate = url.trim().toLowerCase(Locale.ENGLISH);
            if (!(candidate.startsWith("http://") || candidate.startsWith("https://"))) {
                candidate = "https://" + candidate;
            }
            String normalizedUrl = candidate.endsWith("/") ? candidate : (candidate + "/");
            normalizedList.add(normalizedUrl);
            ModelingLog.logInfoMasked("httpsUtils", "grs url: " + normalizedUrl, true);
        }
        baseUrls = normalizedList;
        // The headers come from a fresh RequestHeaders builder and are later checked, not rebuilt,
        // so an appId or X-Package-Name missing here makes every request fail with 1104.
        this.headers = new RequestHeaders.Builder().build().getHeaders();
    }

    /**
     * Holding the class lock on every call means concurrent first calls still build only one
     * instance.
     */
    public static RemoteClient getInstance() {
        synchronized (RemoteClient.class) {
            if (instance == null) {
                instance = new RemoteClient();
            }
            return instance;
        }
    }

    /**
     * Downloads task.getDownloadUrl() asynchronously into the file named by
     * task.getDownloadFilePath(), and DownloadCallback writes and reports the result. Incomplete
     * headers fail with 1104 and an empty URL with 1112. Both delete the local file first and send
     * no request.
     */
    public void downloadFile(
        ReconstructTask task, Modeling3dReconstructDownloadListener listener,
        WorkHandler.FileDownloadCallback fileCallback) {
        final String downloadUrl = task.getDownloadUrl();
        File file = new File(task.getDownloadFilePath());
        // validateHeaders returns true when a header is missing, so this branch is the failure
        // case.
        if (validateHeaders(this.headers)) {
            FileUtils.deleteRecursively(file);
            FileUtils.notifyDownloadFail(listener, fileCallback, task, 1104);
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            ModelingLog.logError("RemoteClient", "Download url error, begin to clear file.");
            FileUtils.deleteRecursively(file);
            FileUtils.notifyDownloadFail(listener, fileCallback, task, 1112);
            return;
        }
        // Scheme and host of the URL, ending with a slash
        int slashIndex = downloadUrl.indexOf('/', downloadUrl.indexOf("//") + 2);
        String baseUrl = downloadUrl.substring(0, slashIndex);
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            // Rest clients are shared per base URL; downloads and uploads pass false here, while
            // sendRequest passes true for the API roots.
            ApiClient restClient = RestClientCache.getInstance().getRestClient(baseUrl, false);
            UrlDownloadApi urlDownloadApi = restClient.createService(UrlDownloadApi.class);
            Submit<ResponseBody> submit = urlDownloadApi.get(downloadUrl);
            // enqueue returns at once; the outcome reaches the listener later through
            // DownloadCallback and DownloadWriter.
            submit.enqueue(new DownloadCallback(this, file, listener, fileCallback, task));
        } else {
            ModelingLog.logInfo("RemoteClient", "Download failed, begin to clear file.");
            FileUtils.deleteRecursively(file);
            FileUtils.notifyDownloadFail(listener, fileCallback, task, 1112);
        }
    }

    /**
     * Uploads one file synchronously as application/octet-stream, using PUT when isPostPut is true
     * and POST otherwise, with the caller's headers rather than the client's shared ones. Returns
     * the HTTP status, 1112 for an empty URL, 100 when cancelUpload aborted the request, and 1110
     * for any other failure without a response.
     */
    public int uploadFile(
        boolean isPostPut, String url, Map<String, String> headers, String filePath, ProgressRequestBody.UploadCallback listener,
        String taskId) {
        File file = new File(filePath);
        ProgressRequestBody requestBody = new ProgressRequestBody(
            file, "application/octet-stream", listener);
        Response<String> response = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return 1112;
            }
            // The base URL is derived as in downloadFile, from the scheme and host.
            int slashIndex = url.indexOf('/', url.indexOf("//") + 2);
            String baseUrl = url.substring(0, slashIndex);
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            if (!TextUtils.isEmpty(baseUrl)) {
                ApiClient restClient = RestClientCache.getInstance().getRestClient(baseUrl, false);
                UploadApi uploadApi = restClient.createService(UploadApi.class);
                if (isPostPut) {
                    Submit<String> putSubmit = uploadApi.put(url, headers, requestBody);
                    // Registering before execute lets cancelUpload find the request while it
                    // blocks; a second upload for the same task id replaces the entry.
                    pendingSubmits.put(taskId, new SubmitHolder(putSubmit, false));
                    response = putSubmit.execute();
                } else {
                    Submit<String> postSubmit = uploadApi.post(url, headers, requestBody);
                    pendingSubmits.put(taskId, new SubmitHolder(postSubmit, false));
                    response = postSubmit.execute();
                }
            }
        } catch (IOException e) {
            StringBuilder uploadErrorBuilder = TextBuilder.newBuilder("uploadFile Error:");
            TextBuilder.appendAndLogError(e, uploadErrorBuilder, "RemoteClient", true);
        }
        if (response != null) {
            StringBuilder responseCodeBuilder = TextBuilder.newBuilder("uploadFile response code: ");
            ModelingLog.logInfo("RemoteClient", responseCodeBuilder.append(response.getCode()).toString());
            pendingSubmits.remove(taskId);
            return response.getCode();
        }
        SubmitHolder holder = pendingSubmits.get(taskId);
        // The started flag is set only by cancelUpload, so here it marks a cancel rather than a
        // network failure.
        if (holder != null && holder.isStarted()) {
            pendingSubmits.remove(taskId);
            return 100;
        }
        // Removing the entry on every return means a later cancelUpload for this task finds
        // nothing to cancel.
        pendingSubmits.remove(taskId);
        return 1110;
    }

    /**
     * Creates a task.
     *
     * @param requestBody request body
     * @return GetTaskIdResponse response body
     */
    public GetTaskIdResponse createTask(GetTaskIdRequest requestBody, String xRequestId) {
        // The empty response object selects the result type and, when the preconditions fail,
        // carries the error code back.
        GetTaskIdResponse getTaskIdResponse = new GetTaskIdResponse();
        if (checkPreconditions(getTaskIdResponse)) {
            return getTaskIdResponse;
        }
        String request = new Gson().toJson(requestBody);
        // sendRequest returns either this object with error fields set or a new object of the same
        // class parsed from the body, so the cast holds; null comes only from parsing a successful
        // body and becomes 1113.
        getTaskIdResponse = (GetTaskIdResponse) sendRequest(getTaskIdResponse, request, xRequestId);
        if (getTaskIdResponse == null) {
            return new GetTaskIdResponse(1113, ErrorMessages.getMessage(1113));
        }
        // For task type 2 the id returned by the server is re-encoded with TaskIdUtils.TYPE_V2
        // before the caller sees it.
        if (requestBody.getTaskType() == 2
            && getTaskIdResponse.getData() != null) {
            getTaskIdResponse.getData().setTaskId(TaskIdUtils.encodeTaskId(getTaskIdResponse.getData().getTaskId(),
                TaskIdUtils.TYPE_V2));
        }
        return getTaskIdResponse;
    }

    /**
     * Get Upload Url.
     *
     * @param requestBody request body
     * @return GetUploadUrlResponse response body
     */
    public GetUploadUrlResponse getUploadUrl(GetUploadUrlRequest requestBody, String xRequestId) {
        // Same flow as createTask, without rewriting the response.
        GetUploadUrlResponse getUploadUrlResponse = new GetUploadUrlResponse();
        if (checkPreconditions(getUploadUrlResponse)) {
            return getUploadUrlResponse;
        }
        String request = new Gson().toJson(requestBody);
        getUploadUrlResponse = (GetUploadUrlResponse) sendRequest(getUploadUrlResponse, request, xRequestId);
        if (getUploadUrlResponse == null) {
            return new GetUploadUrlResponse(1113, ErrorMessages.getMessage(1113));
        }
        return getUploadUrlResponse;
    }

    /**
     * Reconstruct Upload
     *
     * @param requestBody request body
     * @return ReconstructUploadResponse response body
     */
    public ReconstructUploadResponse reconstructUpload(ReconstructUploadRequest requestBody, String xRequestId) {
        // Same guarded flow: preconditions, JSON serialisation, sendRequest, then null mapped to
        // 1113.
        ReconstructUploadResponse reconstructUploadResponse = new ReconstructUploadResponse();
        if (checkPreconditions(reconstructUploadResponse)) {
            return reconstructUploadResponse;
        }
        String request = new Gson().toJson(requestBody);
        reconstructUploadResponse = (ReconstructUploadResponse) sendRequest(reconstructUploadResponse, request,
            xRequestId);
        if (reconstructUploadResponse == null) {
            return new ReconstructUploadResponse(1113, ErrorMessages.getMessage(1113));
        }
        return reconstructUploadResponse;
    }

    /**
     * Queries a task through the same guarded flow, with a null parse result reported as 1113, as
     * in the other request methods.
     */
    public ReconstructQueryResp queryReconstruct(ReconstructQueryReq requestBody, String xRequestId) {
        ReconstructQueryResp queryReconstructResponse = new ReconstructQueryResp();
        if (checkPreconditions(queryReconstructResponse)) {
            return queryReconstructResponse;
        }
        String request = new Gson().toJson(requestBody);
        queryReconstructResponse = (ReconstructQueryResp) sendRequest(queryReconstructResponse, request, xRequestId);

        if (queryReconstructResponse == null) {
            return new ReconstructQueryResp(1113, ErrorMessages.getMessage(1113));
        }
        return queryReconstructResponse;
    }

    /**
     * Same guarded flow, typed to ConvertTaskResponse.
     */
    public ConvertTaskResponse convertTask(ConvertTaskRequest requestBody, String xRequestId) {
        ConvertTaskResponse convertTaskResponse = new ConvertTaskResponse();
        if (checkPreconditions(convertTaskResponse)) {
            return convertTaskResponse;
        }
        String request = new Gson().toJson(requestBody);
        convertTaskResponse = (ConvertTaskResponse) sendRequest(convertTaskResponse, request, xRequestId);
        if (convertTaskResponse == null) {
            return new ConvertTaskResponse(1113, ErrorMessages.getMessage(1113));
        }
        return convertTaskResponse;
    }

    /**
     * Same guarded flow; its response class selects the download URL log prefixes.
     */
    public QueryModelUrlResponse queryModelUrl(QueryModelUrlRequest requestBody, String xRequestId) {
        QueryModelUrlResponse queryModelUrlResponse = new QueryModelUrlResponse();
        if (checkPreconditions(queryModelUrlResponse)) {
            return queryModelUrlResponse;
        }
        String request = new Gson().toJson(requestBody);
        queryModelUrlResponse = (QueryModelUrlResponse) sendRequest(queryModelUrlResponse, request, xRequestId);
        if (queryModelUrlResponse == null) {
            return new QueryModelUrlResponse(1113, ErrorMessages.getMessage(1113));
        }
        return queryModelUrlResponse;
    }

    /**
     * Same guarded flow for deleting a task on the server.
     */
    public DeleteTaskResponse deleteTask(DeleteTaskRequest requestBody, String xRequestId) {
        DeleteTaskResponse deleteTaskResponse = new DeleteTaskResponse();
        if (checkPreconditions(deleteTaskResponse)) {
            return deleteTaskResponse;
        }
        String request = new Gson().toJson(requestBody);
        deleteTaskResponse = (DeleteTaskResponse) sendRequest(deleteTaskResponse, request, xRequestId);
        if (deleteTaskResponse == null) {
            return new DeleteTaskResponse(1113, ErrorMessages.getMessage(1113));
        }
        return deleteTaskResponse;
    }

    /**
     * BaseTaskResponse is sendRequest's own return type, so no cast is needed, and its class name
     * selects the upload-deletion log prefixes.
     */
    public BaseTaskResponse deleteUploadFile(BaseTaskRequest requestBody, String xRequestId) {
        BaseTaskResponse baseTaskResponse = new BaseTaskResponse();
        if (checkPreconditions(baseTaskResponse)) {
            return baseTaskResponse;
        }
        String request = new Gson().toJson(requestBody);
        baseTaskResponse = sendRequest(baseTaskResponse, request, xRequestId);
        if (baseTaskResponse == null) {
            return new BaseTaskResponse(1113, ErrorMessages.getMessage(1113));
        }
        return baseTaskResponse;
    }

    public QueryRestrictTaskResponse queryRestrictTask(QueryRestrictTaskRequest requestBody, String xRequestId) {
        QueryRestrictTaskResponse queryRestrictTaskResponse = new QueryRestrictTaskResponse();
        if (checkPreconditions(queryRestrictTaskResponse)) {
            return queryRestrictTaskResponse;
        }
        String request = new Gson().toJson(requestBody);
        queryRestrictTaskResponse = (QueryRestrictTaskResponse) sendRequest(queryRestrictTaskResponse, request,
            xRequestId);
        if (queryRestrictTaskResponse == null) {
            return new QueryRestrictTaskResponse(1113, ErrorMessages.getMessage(1113));
        }
        return queryRestrictTaskResponse;
    }

    /**
     * Same guarded flow, typed to PreviewUrlResponse.
     */
    public PreviewUrlResponse previewUrl(PreviewUrlRequest requestBody, String xRequestId) {
        PreviewUrlResponse previewUrlResponse = new PreviewUrlResponse();
        if (checkPreconditions(previewUrlResponse)) {
            return previewUrlResponse;
        }
        String request = new Gson().toJson(requestBody);
        previewUrlResponse = (PreviewUrlResponse) sendRequest(previewUrlResponse, request, xRequestId);
        if (previewUrlResponse == null) {
            return new PreviewUrlResponse(1113, ErrorMessages.getMessage(1113));
        }
        return previewUrlResponse;
    }

    /**
     * Same guarded flow, typed to RestrictTaskResponse.
     */
    public RestrictTaskResponse restrictTask(RestrictTaskRequest requestBody, String xRequestId) {
        RestrictTaskResponse restrictTaskResponse = new RestrictTaskResponse();
        if (checkPreconditions(restrictTaskResponse)) {
            return restrictTaskResponse;
        }
        String request = new Gson().toJson(requestBody);
        restrictTaskResponse = (RestrictTaskResponse) sendRequest(restrictTaskResponse, request, xRequestId);
        if (restrictTaskResponse == null) {
            return new RestrictTaskResponse(1113, ErrorMessages.getMessage(1113));
        }
        return restrictTaskResponse;
    }

    // Tries each base URL in turn until one answers with HTTP 200.
    private BaseTaskResponse sendRequest(BaseTaskResponse baseTaskResponse, String request, String xRequestId) {
        UUID uuid = UUID.randomUUID();
        // A fresh random X-Request-ID is written into the shared headers for each request, while
        // the caller's xRequestId is passed to the post call separately.
        headers.put("X-Request-ID", String.valueOf(uuid));
        boolean isConnectSuccess = false;
        Response<String> sResponse = null;
        String startMessage = null;
        String endMessage = null;
        try {
            // The lookup is by runtime class name, so an unmapped response type leaves both log
            // prefixes null.
            List<String> message = errorMessages.get(baseTaskResponse.getClass().getName());
            if (message != null) {
                startMessage = message.get(0);
                endMessage = message.get(1);
            }
        } catch (Exception e) {
            ModelingLog.logErrorMasked("RemoteClient", e.getMessage(), true);
        }
        // For roots A and B: if A throws, retCode becomes 1110 and B is tried; if B then returns
        // 500, the loop ends without a 200 and the handling after it uses B's response.
        for (String baseUrl : this.baseUrls) {
            try {
                serviceClient = RestClientCache.getInstance().getRestClient(baseUrl, true);
                if (serviceClient != null) {
                    api = serviceClient.createService(HttpApi.class);
                    Submit<String> submit = api.post(xRequestId, headers, request);
                    sResponse = submit.execute();
                }
            } catch (IOException e) {
                ModelingLog.logErrorMasked("RemoteClient",
                    TextBuilder.newBuilder(startMessage).append(e.getMessage()).toString(), true);
                baseTaskResponse.setRetCode(1110);
            }
            if (sResponse != null) {
                ModelingLog.logInfoMasked("RemoteClient",
                    TextBuilder.newBuilder(endMessage).append(sResponse.getCode()).toString(), true);
                // Only status 200 counts; any other code, other 2xx included, moves on to the next
                // root.
                isConnectSuccess = sResponse.getCode() == HttpsURLConnection.HTTP_OK;
            }
            if (!isConnectSuccess) {
                continue;
            }
            if (!sResponse.isSuccessful()) {
                baseTaskResponse.setRetMsg(String.valueOf(1110));
                baseTaskResponse.setRetMsg(
                    String.valueOf(ErrorMessages.getMessage(1110)));
            }
            String body = sResponse.getBody();
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Parsing replaces the passed object with a new instance of its class, so codes set
            // after earlier failed roots are dropped.
            baseTaskResponse = gson.fromJson(body, baseTaskResponse.getClass());
            break;
        }
        // With no 200 from any root, the last response received sets the code, from its error body
        // when present and otherwise as the HTTP status in string form; if no root answered, the
        // 1110 set by an IOException remains.
        if (!isConnectSuccess && sResponse != null) {
            if (sResponse.getErrorBody() != null) {
                baseTaskResponse.setRetCode(RetCodeUtils.parseRetCode(sResponse.getErrorBody()));
            } else {
                baseTaskResponse.setRetCode(String.valueOf(sResponse.getCode()));
            }
        }
        return baseTaskResponse;
    }

    /**
     * Returns true, with retCode and retMsg filled, when the request must not be sent: first 1129
     * when the app setting's g() is empty, then 1104 when validateHeaders finds a header missing.
     */
    private boolean checkPreconditions(BaseTaskResponse baseTaskResponse) {
        if (TextUtils.isEmpty(ReconstructApplication.getInstance().getAppSetting().g())) {
            baseTaskResponse.setRetCode(String.valueOf(1129));
            baseTaskResponse.setRetMsg(
                String.valueOf(ErrorMessages.getMessage(1129)));
            return true;
        }
        // This call also refreshes the shared Authorization header with the current token.
        if (validateHeaders(headers)) {
            baseTaskResponse.setRetCode(String.valueOf(1104));
            baseTaskResponse.setRetMsg(
                String.valueOf(ErrorMessages.getMessage(1104)));
            return true;
        }
        return false;
    }

    /**
     * Determine whether the header file is incomplete.
     *
     * @param headers headers
     * @return true if a required header is missing
     */
    private boolean validateHeaders(Map<String, String> headers) {
        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            ModelingLog.logError("RemoteClient", "header app_id is empty");
            return true;
        }
        // The Authorization entry only has to be present, because its value is replaced below;
        // after the first pass it holds "Bearer " plus the latest token.
        String token = headers.get("Authorization");
        if (TextUtils.isEmpty(token)) {
            ModelingLog.logError("RemoteClient", "header file api_key is empty");
            return true;
        }
        // The token is read again on every call, so a changed token takes effect on the next
        // request.
        String authorizationToken = ReconstructApplication.getInstance().getAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            ModelingLog.logError("RemoteClient", "header file api_key is empty");
            return true;
        } else {
            headers.put("Authorization", "Bearer " + authorizationToken);
        }

        String packageName = headers.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            ModelingLog.logError("RemoteClient", "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Aborts a running upload for the task by marking its holder started before cancelling, so
     * uploadFile, seeing its execute fail, reports 100 instead of 1110. An empty id or an
     * unregistered task does nothing, and the entry is left for uploadFile to remove.
     */
    public void cancelUpload(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        SubmitHolder holder = pendingSubmits.get(taskId);
        if (holder == null || holder.getSubmit() == null) {
            return;
        }
        holder.setStarted(true);
        holder.getSubmit().cancel();
        ModelingLog.logInfo("RemoteClient", "The upload request is canceled!");
    }
}
