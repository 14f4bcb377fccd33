/*
 * Runs HTTP GET and POST requests asked for by native code and hands each result back to a native
 * callback. Each request method reads a callback id, a url and sometimes JSON from a Bundle,
 * builds an OkHttp request and enqueues it with an MCallback that remembers the id. OkHttp reports
 * on its own threads, so MCallback and the request methods send a Message to the static Handler.
 * On its own thread the Handler then calls nativeOnResponseCallback with the body bytes, or
 * nativeOnFailureCallback.
 */
package com.zentarel.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
//region Constant and Variable
    public static final int ON_RESPONSE = 1;
    public static final int ON_FAILURE = 2;
    /**
     * Content type for every POST body built here: JSON in UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is reused by every request, so all of them share its connection pool and
     * dispatcher.
     */
    private OkHttpClient client = new OkHttpClient();
//endregion

//region Function
    public static HttpClient getImpl() {
        return HolderClass.INSTANCE;
    }

    public void get(Bundle bundle) {
        int callback = bundle.getInt("callback");
        String url = bundle.getString("url");

        try {
            // A url the builder rejects, such as one without an http or https scheme, throws here;
            // the catch reports it as ON_FAILURE instead of enqueuing.
            Request request = new Request.Builder().url(url).build();
            MCallback mCallback = new MCallback(callback);
            // enqueue returns at once; the outcome arrives later through mCallback.
            client.newCall(request).enqueue(mCallback);
        } catch (Exception e) {
            sendHandlerMessage(ON_FAILURE, callback);
        }
    }

    public void post(Bundle bundle) {
        int callback = bundle.getInt("callback");
        String url = bundle.getString("url");
        String json = bundle.getString("json");

        try {
            // The json string is sent unchanged as the body, with the JSON content type.
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder().url(url).post(body).build();
            MCallback mCallback = new MCallback(callback);
            client.newCall(request).enqueue(mCallback);
        } catch (Exception e) {
            sendHandlerMessage(ON_FAILURE, callback);
        }
    }

    public void getWithHeader(Bundle bundle) {
        int callback = bundle.getInt("callback");
        String url = bundle.getString("url");
        String jsonHead = bundle.getString("jsonHead");

        try {
            Log.d("[ddt_log_Java]", "TencentButler get url=" + url);
            Log.d("[ddt_log_Java]", "TencentButler get jsonHead=" + jsonHead);

            // A null or blank url is reported as a failure at once, before any request is built.
            if(url == null || url.trim().isEmpty()) {
                sendHandlerMessage(ON_FAILURE, callback);
                return;
            }

            Request.Builder builder = new Request.Builder().url(url).get();
            // jsonHead must be one flat object, so {"Accept":"text/plain","X-Id":"7"} adds two
            // headers. Malformed JSON throws and ends as ON_FAILURE.
            if(jsonHead != null && !jsonHead.trim().isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonHead);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    Log.d("[ddt_log_Java]", "TencentButler get Head key=" + key);
                    Log.d("[ddt_log_Java]", "TencentButler get Head value=" + value);

                    builder.addHeader(key, value);
                }

            }
            Request request = builder.build();
            MCallback mCallback = new MCallback(callback);
            client.newCall(request).enqueue(mCallback);
        } catch (Exception e) {
            sendHandlerMessage(ON_FAILURE, callback);
        }
    }

    public void postWithHeader(Bundle bundle) {
        int callback = bundle.getInt("callback");
        String url = bundle.getString("url");
        String jsonBody = bundle.getString("jsonBody");
        String jsonHead = bundle.getString("jsonHead");

        try {
            Log.d("[ddt_log_Java]", "TencentButler post url=" + url);
            Log.d("[ddt_log_Java]", "TencentButler post jsonBody=" + jsonBody);
            Log.d("[ddt_log_Java]", "TencentButler post jsonHead=" + jsonHead);

            if(url == null || url.trim().isEmpty()) {
                sendHandlerMessage(ON_FAILURE, callback);
                return;
            }

            RequestBody body = RequestBody.create(JSON, jsonBody);
            Request.Builder builder = new Request.Builder().url(url).post(body);
            // Headers come from jsonHead exactly as in getWithHeader, while jsonBody is the
            // request body.
            if(jsonHead != null && !jsonHead.trim().isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonHead);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    Log.d("[ddt_log_Java]", "TencentButler post Head key=" + key);
                    Log.d("[ddt_log_Java]", "TencentButler post Head value=" + value);

                    builder.addHeader(key, value);
                }

            }
            Request request = builder.build();
            MCallback mCallback = new MCallback(callback);
            client.newCall(request).enqueue(mCallback);
        } catch (Exception e) {
            sendHandlerMessage(ON_FAILURE, callback);
        }
    }

    /**
     * Both overloads carry the callback id, and the second one also the body bytes, under the keys
     * handleMessage reads.
     */
    public static void sendHandlerMessage(int what, int callback) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("callback", callback);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }

    public static void sendHandlerMessage(int what, int callback, byte[] bytes) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("callback", callback);
        bundle.putByteArray("bytes", bytes);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }
//endregion

//region Callback
    public class MCallback implements Callback{
        /**
         * The native callback id this call's result goes to, so concurrent requests each reach
         * their own caller.
         */
        private int callback;

        public MCallback(int callback){
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Reached on connection failures, timeouts and cancellation; the exception itself is
            // not passed on.
            sendHandlerMessage(ON_FAILURE, callback);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The whole body is read into memory and sent as ON_RESPONSE whatever the HTTP status;
            // a transport error, also while reading the body, is sent as ON_FAILURE.
            try {
                byte[] bytes = response.body().bytes();
                sendHandlerMessage(ON_RESPONSE, callback, bytes);
            } catch (IOException e) {
                sendHandlerMessage(ON_FAILURE, callback);
            }
        }
    }
//endregion

//region Method
    public static native void nativeOnResponseCallback(int callback, byte[] bytes, int size);
    public static native void nativeOnFailureCallback(int callback);
//endregion

//region Handler
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int callback = bundle.getInt("callback");
            switch(msg.what) {
                case ON_RESPONSE: {
                    byte[] bytes = bundle.getByteArray("bytes");
                    // A response message without bytes is reported as a failure instead of passing
                    // null to native code.
                    if (bytes == null) {
                        Log.e("[ddt_log]", "HttpClient failed:");
                        nativeOnFailureCallback(callback);
                    } else {
                        Log.e("[ddt_log]", "HttpClient nativeOnResponseCallback");
                        // The array length is passed separately as the size argument.
                        nativeOnResponseCallback(callback, bytes, bytes.length);
                    }
                }
                break;

                // As the last case it needs no break; a message with any other what value is
                // ignored.
                case ON_FAILURE:
                    Log.e("[ddt_log]", "HttpClient failed: ON_FAILURE");
                    nativeOnFailureCallback(callback);
            }
        }
    };
//endregion

//region HolderClass
    private static final class HolderClass {
        /**
         * The instance and its OkHttpClient are created when HolderClass is first loaded, on the
         * first getImpl call.
         */
        private static final HttpClient INSTANCE = new HttpClient();
    }
//endregion

}
