/*
 * get sends through the shared client, reads the whole body on OkHttp's thread and posts the
 * result to the main thread. Any reply, whatever its status code, goes to success; only a failed
 * call reaches fail.
 */
package v2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP GET; the body text (or the failure) is handed to the callback on the main thread.
 */
public class HttpClient {
    /** The one OkHttp client of the app: its connection pool and threads are shared. */
    public static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so both callback paths run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void get(String url, final HttpCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the body fully and closes it, so the main thread only receives
                // the finished text.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(body);
                    }
                });
            }
        });
    }
}
