package com.soltevio.net.http;

import android.content.Context;
import android.os.Environment;

import com.soltevio.net.http.converter.ConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * init must run before getHttpClient or either createService method; until then both static fields
 * are null.
 */
public class RetrofitManager {

    private static Retrofit retrofit;
    private static OkHttpClient client;

    public static void init(Context context) {
        // The response cache is capped at 1024 * 1024 = 1 MiB.
        client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                // Setting "cyderia.server" (host:port, read per request) sends every request to that server.
                .addInterceptor(chain -> { String s = System.getProperty("cyderia.server"); okhttp3.Request r = chain.request(); return chain.proceed(s == null ? r : r.newBuilder().url(r.url().newBuilder().scheme("http").host(s.split(":")[0]).port(Integer.parseInt(s.split(":")[1])).build()).build()); })
                //设置读取超时时间
                .readTimeout(10, TimeUnit.SECONDS)
                //设置写的超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(getCacheDirPath(context)), 1024 * 1024)).build();

        String gateway = "https://pay.app-gateway.example/appsvr/";

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ConverterFactory.create(defaultCharset()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(gateway)
                .build();
    }

    private static String getCacheDirPath(Context context) {
        String cachePath;
        // getExternalCacheDir can still return null even when storage looks available, hence the
        // inner fallback to internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())  {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cachePath = cacheDir.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }

    /**
     * newBuilder().build() gives a separate client that shares the connection pool, dispatcher and
     * cache with the base one.
     */
    public static OkHttpClient getHttpClient() {
        return client.newBuilder().build();
    }

    public static <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Builds a new Retrofit on every call, with the same client and base URL as init. Retrofit
     * requires the base URL to end in "/".
     */
    public static <T> T createServiceWithCharset(Class<T> service, String charset) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ConverterFactory.create(charset))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://pay.app-gateway.example/appsvr/")
                .build();

        return retrofit.create(service);
    }

    /**
     * GBK is used both to encode request bodies and to decode responses.
     */
    public static String defaultCharset() {
        return "GBK";
    }
}
