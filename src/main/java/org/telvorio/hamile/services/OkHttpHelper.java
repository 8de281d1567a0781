/*
 * Sends one JSON POST per instance. The constructor stores the listener, URL, parameters and
 * request code, then builds the request and enqueues it at once, so creating the object makes the
 * call. The reply body is parsed as JSON and passed to the listener together with the request
 * code, which lets one listener tell several requests apart. Any failure is reported to the
 * listener as {"errno": -1} instead.
 */
package org.telvorio.hamile.services;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.telvorio.hamile.interfaces.JsonObjectReturnListener;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpHelper {

    private JsonObjectReturnListener CALLBACK = null;
    private String URL;
    private JSONObject PARAMS;
    private File FILE;
    private int requestCode;

    private Request request;
    private ArrayList<String> PARAMS_LIST;

    public OkHttpHelper(JsonObjectReturnListener asyncResponseListener, String url, JSONObject params, int requestCode) {
        this.CALLBACK = asyncResponseListener;
        this.URL = url;
        this.PARAMS = params;
        this.requestCode = requestCode;
        makeRequestBody();
    }

    /**
     * If PARAMS is null or the URL cannot be parsed, the exception is printed here and the
     * listener is never called.
     */
    private void makeRequestBody() {

        try {

            RequestBody request_body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), PARAMS.toString());

            this.request = new Request.Builder()
                    .url(URL)
                    .post(request_body)
                    .build();

            doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doRequest(Request request) {

        // A new client is built for each request, with 10 seconds to connect and to write and 30
        // seconds to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Call call = client.newCall(request);

        // enqueue returns at once, and OkHttp runs these callbacks on a background thread, so
        // listeners must switch threads before touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure also reaches the listener, as {"errno": -1}.
                e.printStackTrace();
                try {
                    CALLBACK.callBackJson(new JSONObject().put("errno", -1), requestCode);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that is not a JSON object, such as an HTML error page, throws
                    // JSONException and is reported as errno -1 like a network failure; an error
                    // status with a JSON body is passed on as is.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    CALLBACK.callBackJson(jsonObject, requestCode);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errno", -1);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    CALLBACK.callBackJson(jsonObject, requestCode);
                }
            }
        });
    }
}
