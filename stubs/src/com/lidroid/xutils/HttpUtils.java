/* Stand-in for xUtils 2's HttpUtils: sends the request through okhttp on a small executor and
   answers the RequestCallBack on the main looper, as xUtils 2 does. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    // 请求在后台线程执行，守护线程不会拖住进程退出
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final OkHttpClient client;

    /**
     * @param connTimeout 连接和读写超时（毫秒）
     */
    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Returns at once. Exactly one of onSuccess (2xx answer, body in result) or onFailure (other
     * status, malformed url, I/O error) is called, on the main looper.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request, this one
        // returns nothing. A null params object, which xUtils 2 accepts, throws here on the worker
        // thread before any callback is posted.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .method(method.name(), params.getEntity())
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        final int code = response.code();
                        final String body = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            answer = new Runnable() {
                                @SuppressWarnings("unchecked")
                                @Override
                                public void run() {
                                    callBack.onSuccess(new ResponseInfo<T>((T) body));
                                }
                            };
                        } else {
                            answer = failure(callBack, new HttpException(code + " " + response.message()));
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    answer = failure(callBack, new HttpException(e));
                }
                mainHandler.post(answer);
            }
        });
    }

    private static Runnable failure(final RequestCallBack<?> callBack, final HttpException error) {
        return new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        };
    }
}
