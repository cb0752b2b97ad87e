/*
 * Turns server retCode strings into the SDK's integer error codes. parseRetCode pulls retCode out
 * of a JSON response body, and toErrorCode maps it through a fixed table, so a body that cannot be
 * parsed ends as "1000" and then 1112.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetCodeUtils {
    /**
     * Several server codes share one SDK code, and the "1129" and "1104" keys map to the same
     * number.
     */
    private static HashMap<String, Integer> errorCodeMap = new HashMap<String, Integer>() {
        {
            put("1000", 1112);
            put("1003", 1112);
            put("1004", 1112);
            put("1001", 1111);
            put("1006", 1111);
            put("1002", 1104);
            put("1005", 1116);
            put("1007", 1114);
            put("1008", 1115);
            put("1009", 1103);
            put("1010", 1117);
            put("1013", 1128);
            put("1011", 1118);
            put("1012", 1118);
            put(String.valueOf(1129), 1129);
            put(String.valueOf(1104), 1104);
            put("1039", 1131);
            put("110001", 1132);
            put("110002", 1133);
            put("110003", 1134);
        }
    };

    /**
     * 错误码转换
     *
     * @param errCode 错误码
     * @return 转换后的错误码
     */
    public static int toErrorCode(String errCode) {
        // Null maps to 1112, the same value "1000" gets.
        if (errCode == null) {
            return 1112;
        }
        for (Map.Entry<String, Integer> entry : errorCodeMap.entrySet()) {
            if (entry.getKey().equals(errCode)) {
                return entry.getValue();
            }
        }
        // Any code not in the table, such as "9999", gives 1110.
        return 1110;
    }

    /**
     * 从响应体中获取retCode
     *
     * @param body 响应体
     * @return retCode
     */
    public static String parseRetCode(ResponseBody body) {
        // Stays "1000" when reading the body, parsing JSON or finding the retCode key fails.
        String retCode = "1000";
        try {
            String jsonBaseTaskResponse = new String(body.bytes(), StandardCharsets.UTF_8);
            JSONObject reader = new JSONObject(jsonBaseTaskResponse);
            retCode = reader.getString("retCode");
        } catch (JSONException | IOException e) {
            ModelingLog.logErrorMasked("ResponseUtils", "Parse retCode error" + e, true);
        }
        return retCode;
    }
}
