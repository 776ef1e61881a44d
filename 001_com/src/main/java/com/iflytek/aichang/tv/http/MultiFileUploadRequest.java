package com.iflytek.aichang.tv.http;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.util.OAuthHelper;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.File;
import java.util.Map;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultiFileUploadRequest {

    public static Logger logger = Logger.getLogger("FileUploadRequest");

    /**
     * This builds a multipart POST from the auth parameters and files and returns the handler it
     * creates. The listener must not be null.
     */
    public static <T> com.f.a.c.b_2 upload(String url, final String service, ReqBaseParam requestEntity, Map<String, File> fileMap, final OnUploadInfoListener<T> listener, final
    TypeToken<T> typeToken) {

        final StringBuilder fileinfo = new StringBuilder();
        if (Logger.enabled) {
            fileinfo.append("\nMultiFileUploadRequest")
                    .append(" url: ").append(url).append("\n");
        }

        RequestParams params = new RequestParams();
        // Without a request entity no auth parameters are sent, only the files.
        if (requestEntity != null) {
            String data = JsonUtils.toJson(requestEntity);

            if (Logger.enabled) {
                fileinfo.append("send: ").append(data).append("\n");
            }

            // The version is fixed at "2.0" here and does not follow JsonRequest.getVersion.
            Map<String, String> authMap = OAuthHelper.getAuthParameters(service, data, "2.0", false);
            for (Map.Entry<String, String> param : authMap.entrySet()) {
                try {
                    params.addBodyParameter(param.getKey(), param.getValue());
                } catch (Exception e) {
                    if (Logger.enabled) {
                        fileinfo.append(param.getKey() + "addBodyParameter error: ").append(e.getMessage()).append("\n");
                    }
                }
            }
        }

        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, File> itemM : fileMap.entrySet()) {
                // Every file is sent under the part name "files", and the map keys are not used.
                String name = new String("files");
                params.addBodyParameter(name, itemM.getValue());
                if (Logger.enabled) {
                    fileinfo.append("uploadFile: ").append(name).append("\n");
                }
            }
        }

        com.f.a.a_2 httpClient = new com.f.a.a_2();

        // The socket, connection-manager and connect timeouts are all 120 * 1000 ms, which is 120
        // seconds.
        HttpConnectionParams.setSoTimeout(httpClient.b.getParams(), 120 * 1000);
        HttpParams httpParams = httpClient.b.getParams();
        ConnManagerParams.setTimeout(httpParams, 120 * 1000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 120 * 1000);
        com.f.a.c.a.d<String> handler = new com.f.a.c.a.d<String>() {

            @Override
            public final void onStart() {
                listener.onStart();
            }

            @Override
            public final void onLoading(long count, long current, boolean update) {
                // Progress is forwarded only when update is true.
                if (update) {
                    listener.onUploading(count, current);
                }
            }

            @Override
            public final void onSuccess(com.f.a.c.d<String> responseInfo) {
                try {
                    // 解析数据
                    ResponseEntity<T> responseEntity = JsonUtils.fromJson(responseInfo.a, ResponseEntity.class, null);
                    // Unlike JsonRequest, this response is not checked for gzip and does not
                    // update the server time.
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
                    if (responseInfo.a.contains("890")) {
                        listener.onFailure(new com.f.a.b.b_2((byte) 0), "890");
                    }
                }
                listener.onFailure(new com.f.a.b.b_2("parse response failed"), "failed response: " + responseInfo.a);
            }

            @Override
            public final void onFailure(com.f.a.b.b_2 e, String errorInfo) {
                // The listener is notified before the log is printed.
                listener.onFailure(e, errorInfo);
                if (Logger.enabled) {
                    fileinfo.append("error: " + errorInfo);
                    if (Logger.enabled) {
                        MultiFileUploadRequest.logger.print(fileinfo.toString());
                    }
                }
            }
        };

        com.f.a.c.b_2 result = null;

        // http request -> post
        com.f.a.c.b.b_2.a_2 method = com.f.a.c.b.b_2.a_2.POST;
        // This check runs after the params and client are built, so a null url still serializes
        // the request entity first.
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }

        com.f.a.c.b.b_2 request = new com.f.a.c.b.b_2(method, url);

        //create a response callback handle
        com.f.a.c.b_2 requestHandl = new com.f.a.c.b_2<String>(httpClient.b, httpClient.c, httpClient.e, handler);

        requestHandl.a = httpClient.f;

        requestHandl.a(httpClient.d);

        //make the request now and give it back to caller
        request.a(params, requestHandl);
        requestHandl.d_3 = params.getPriority();
        requestHandl.a(com.f.a.a_2.g, new Object[]{request});
        result = requestHandl;
        return result;
    }


    public interface OnUploadInfoListener<T> {
        void onStart();

        void onUploading(long curLength, long totalLength);

        void onSuccess(ResponseEntity<T> responseEntity);

        void onFailure(com.f.a.b.b_2 error, String errorInfo);
    }
}
