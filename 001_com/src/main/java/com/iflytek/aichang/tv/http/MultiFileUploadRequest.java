/*
 * Uploads files and the OAuth parameters of a request entity as one multipart POST through xUtils
 * HttpUtils, then decodes the reply the way JsonRequest does: it parses a ResponseEntity, decrypts
 * RawData with Salt and parses Result with the TypeToken. Progress, success and failure go to an
 * OnUploadInfoListener. In logging mode one StringBuilder collects url, sent data, file entries
 * and the reply, and is printed when the upload ends. Unlike JsonRequest, it sets no ServerDate
 * and does not update RequestController.serverTime.
 */
package com.iflytek.aichang.tv.http;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.util.OAuthHelper;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiFileUploadRequest {

    public static Logger logger = Logger.getLogger("FileUploadRequest");

    public static <T> HttpHandler<String> upload(String url, final String service, ReqBaseParam requestEntity, Map<String, File> fileMap, final OnUploadInfoListener<T> listener, final
    TypeToken<T> typeToken) {

        // Captured by the callbacks, so the entries added here are printed together with the
        // outcome.
        final StringBuilder fileinfo = new StringBuilder();
        if (Logger.enabled) {
            fileinfo.append("\nMultiFileUploadRequest")
                    .append(" url: ").append(url).append("\n");
        }

        // A LinkedHashMap keeps the auth parameters in the order in which the map from OAuthHelper
        // iterates them.
        Map<String, String> params = new LinkedHashMap<String, String>();
        List<File> files = new ArrayList<File>();
        // With a null entity no auth parameters are sent, only the files.
        if (requestEntity != null) {
            String data = JsonUtils.toJson(requestEntity);

            if (Logger.enabled) {
                fileinfo.append("send: ").append(data).append("\n");
            }

            // Version "2.0" and isLog false are fixed here, matching JsonRequest's default.
            Map<String, String> authMap = OAuthHelper.getAuthParameters(service, data, "2.0", false);
            for (Map.Entry<String, String> param : authMap.entrySet()) {
                try {
                    params.put(param.getKey(), param.getValue());
                } catch (Exception e) {
                    if (Logger.enabled) {
                        fileinfo.append(param.getKey() + "addBodyParameter error: ").append(e.getMessage()).append("\n");
                    }
                }
            }
        }

        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, File> itemM : fileMap.entrySet()) {
                String name = new String("files");
                // Map keys are ignored: each file goes under the part name "files", so a file that
                // appears under two keys is uploaded twice.
                files.add(itemM.getValue());
                if (Logger.enabled) {
                    fileinfo.append("uploadFile: ").append(name).append("\n");
                }
            }
        }

        // The connect and read timeouts are 120 * 1000 ms, which is 120 seconds.
        HttpUtils httpClient = new HttpUtils(120 * 1000);
        RequestCallBack<String> handler = new RequestCallBack<String>() {

            @Override
            public final void onStart() {
                listener.onStart();
            }

            @Override
            public final void onLoading(long count, long current, boolean update) {
                // Progress is forwarded only for callbacks marked as updates.
                if (update) {
                    listener.onUploading(count, current);
                }
            }

            @Override
            public final void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // 解析数据
                    ResponseEntity<T> responseEntity = JsonUtils.fromJson(responseInfo.result, ResponseEntity.class, null);
                    if (responseEntity != null) {
                        // 解密
                        responseEntity.RawData = OAuthHelper.decrypt(responseEntity.RawData, responseEntity.Salt);
                        if (StringUtils2.isNotEmpty(responseEntity.RawData)) {
                            responseEntity.Result = JsonUtils.fromJson(responseEntity.RawData, typeToken, null);
                        }

                        if (Logger.enabled) {
                            fileinfo.append("recv: " + responseEntity).append("\n");
                            if (Logger.enabled) {
                                MultiFileUploadRequest.logger.print(fileinfo.toString());
                            }
                        }

                        listener.onSuccess(responseEntity);
                        return;
                    }
                } catch (Exception e) {
                    // A reply that fails to parse but contains "890" is reported as an
                    // HttpException with code 890.
                    if (responseInfo.result.contains("890")) {
                        listener.onFailure(new HttpException(890, "890"), "890");
                        return;
                    }
                }
                // Reached for a null entity or any other parse failure; the raw reply text is
                // passed as errorInfo.
                listener.onFailure(new HttpException("parse response failed"), "failed response: " + responseInfo.result);
            }

            @Override
            public final void onFailure(HttpException e, String errorInfo) {
                // The listener is told first, then the collected log is printed.
                listener.onFailure(e, errorInfo);
                if (Logger.enabled) {
                    fileinfo.append("error: " + errorInfo);
                    if (Logger.enabled) {
                        MultiFileUploadRequest.logger.print(fileinfo.toString());
                    }
                }
            }
        };

        // Checked after the callbacks are built but before any network work, so a null url throws
        // to the caller instead of reaching onFailure.
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }

        // A multipart POST: the auth parameters as text parts, then every file under "files".
        return httpClient.upload(url, params, "files", files, handler);
    }


    /**
     * Receives the callbacks from upload: onSuccess gets the decrypted entity, and onFailure gets
     * either xUtils' own error or a parse failure built in upload.
     */
    public interface OnUploadInfoListener<T> {
        void onStart();

        void onUploading(long curLength, long totalLength);

        void onSuccess(ResponseEntity<T> responseEntity);

        void onFailure(HttpException error, String errorInfo);
    }
}
