package com.tencent.bugly.symtabtool.common.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.symtabtool.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a symbol or mapping file with its info to the symbol server as multipart/form-data.
 */
public class SymtabFileUploader {
    /** The system property that holds the symbol server's address. */
    public static final String SERVER_PROPERTY = "bugly.symtab.server";
    public static final String DEFAULT_SERVER = "https://api.bugly.qq.com";

    public static class UploadInfo {
        public String appId;
        public String appKey;
        public String appVersion;
        public String appPackage;
        public String appChannel;
        public String buglyVersion;
        public boolean isRqd;
        public String symbolType;
        public File file;
        public String fileName;
    }

    /** True when the server answers 200 with rtcode 0. */
    public static boolean uploadSymtabFile(UploadInfo info) {
        HttpUrl url = HttpUrl.get(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).newBuilder()
                .addPathSegments("openapi/file/upload/symbol")
                .addQueryParameter("app_key", info.appKey)
                .addQueryParameter("app_id", info.appId)
                .build();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addField(body, "appId", info.appId);
        addField(body, "appKey", info.appKey);
        addField(body, "appVersion", info.appVersion);
        addField(body, "appPackage", info.appPackage);
        addField(body, "appChannel", info.appChannel);
        addField(body, "buglyVersion", info.buglyVersion);
        addField(body, "isRqd", String.valueOf(info.isRqd));
        addField(body, "symbolType", info.symbolType);
        addField(body, "fileName", info.fileName);
        body.addFormDataPart("file", info.fileName,
                RequestBody.create(info.file, MediaType.get("application/octet-stream")));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(UploadSettings.timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(UploadSettings.timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        LogUtil.info("Uploading %s to %s", info.file, url);
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            String text = response.body().string();
            JSONObject json = response.code() == 200 ? JSON.parseObject(text) : null;
            if (json == null || json.getIntValue("rtcode") != 0) {
                LogUtil.error("Upload failed (HTTP %d): %s", response.code(), text);
                return false;
            }
            LogUtil.info("Uploaded %s: %s", info.fileName, text);
            return true;
        } catch (IOException | JSONException e) {
            LogUtil.error("Upload failed: %s", e.getMessage());
            return false;
        }
    }

    private static void addField(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }
}
