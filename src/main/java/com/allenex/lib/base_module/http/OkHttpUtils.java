package com.allenex.lib.base_module.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.allenex.lib.base_module.data.BaseSp;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit of the app. The server's base URL is the setting "server.url" (a system
 * property), so runs and tests point it at the server they use.
 */
public class OkHttpUtils {

    public static final String BASE_URL = System.getProperty("server.url", "http://localhost:8080/");

    /**
     * The setting "server.hosts": hosts that services name in full (comma-separated), whose
     * requests go to the server of BASE_URL instead.
     */
    private static final List<String> SERVER_HOSTS = Arrays.asList(System.getProperty("server.hosts", "").split(","));

    private static Retrofit retrofit;
    private static OkHttpClient client;

    private OkHttpUtils() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    // the logged-in user's token goes with every request
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("mobileAccessToken", BaseSp.getInstance().getToken())
                            .build()))
                    .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
                    .build();
        }
        return client;
    }

    private static Request toServer(Request request) {
        if (!SERVER_HOSTS.contains(request.url().host())) {
            return request;
        }
        HttpUrl server = HttpUrl.get(BASE_URL);
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    // Call.enqueue answers on the main thread, as Retrofit does on Android
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * The full URL of a server path with the given query parameters.
     */
    public static String getUrl(String path, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(BASE_URL).newBuilder(path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
