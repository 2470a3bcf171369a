/*
 * Builds a fresh Retrofit from RetrofitUtils for the given base URL and returns a proxy for the
 * interface.
 */
package com.android.renfu.app.http;

import retrofit2.Retrofit;

public class IdeaApi {

    public static <T> T getApiService(Class<T> clazz, String baseUrl) {
        Retrofit.Builder builder = RetrofitUtils
                .getRetrofitBuilder(baseUrl);
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

}
