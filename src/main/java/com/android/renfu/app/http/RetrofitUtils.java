/*
 * Builds the HTTP stack: an OkHttp client with 10-second read and connect timeouts and full body
 * logging, wrapped in a Retrofit builder that parses replies with Simple XML and returns RxJava 2
 * Observables.
 */
package com.android.renfu.app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitUtils {


    /**
     * Level BODY logs the headers and the full request and response bodies, including form fields.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        //日志拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        //显示日志
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //设置okhttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor);

        return builder;
    }

    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        // Each call makes a new OkHttpClient, so clients built here share no connection pool.
        OkHttpClient okHttpClient = getOkHttpClientBuilder().build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient)//okhttp初始化部分
                .addConverterFactory(SimpleXmlConverterFactory.create())//xml生成对象
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//rxjava
                .baseUrl(baseUrl);

        return builder;
    }

}
