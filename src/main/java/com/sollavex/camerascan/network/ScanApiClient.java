/*
 * Sends a bitmap to the recognition service and returns the raw reply body. One lazily created
 * instance owns a single OkHttpClient that bypasses any system proxy. fetchScanResultSync builds a
 * ScanRequest and serialises it with fastjson. It POSTs the result with the service URL and the
 * app id and key headers, each decoded from Base64 constants. The call blocks, so it must run on a
 * worker thread.
 */
package com.sollavex.camerascan.network;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sollavex.camerascan.ApiKeys;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ScanApiClient {
    private static final String tag = "ScanApiClient";
    private OkHttpClient client;

    private ScanApiClient() {
        client = new OkHttpClient().newBuilder()
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    public static ScanApiClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求接口，获取扫描Bitmap的结果
     * 同步，注意在后台线程调用
     * @param bitmap 需要扫描的Bitmap
     * @return 扫描结果的String形式（JSON String）
     */
    @WorkerThread
    public String fetchScanResultSync(Bitmap bitmap) {
        if(bitmap == null) {
            return "";
        }

        Log.d(tag + "Bitmap size:", bitmap.getByteCount() + "");

        ScanRequest requestModel = new ScanRequest(bitmap);
        String responseString = "";
        try {
            MediaType mediaType = MediaType.parse("application/json");
            String json = JSONObject.toJSONString(requestModel);
            RequestBody body = RequestBody.create(mediaType, json);
            Log.d(tag + "Bitmap json length:", json.length() + "");
            Log.d(tag + "Bitmap Body length:", body.contentLength() + "");
            Request request = new Request.Builder()
                    .url(new String(Base64.decode(ApiKeys.SERVER_URL, Base64.DEFAULT)))
                    .addHeader("content-type", "application/json")
                    .addHeader("app_id", new String(Base64.decode(ApiKeys.APP_ID, Base64.DEFAULT)))
                    .addHeader("app_key", new String(Base64.decode(ApiKeys.APP_KEY, Base64.DEFAULT)))
                    .post(body)
                    .build();
            // Blocks until the reply arrives; the status code is not checked, so the body is
            // returned whatever the status.
            Response response = client.newCall(request).execute();
            if (response.body() != null) {
                // string() reads the whole body and closes it, so it can be called only once.
                responseString = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseString;

    }

    /**
     * The JVM initialises this holder on the first getInstance call, which gives one instance
     * without locking.
     */
    private static class InstanceHolder {
        private static ScanApiClient instance = new ScanApiClient();
    }
}
