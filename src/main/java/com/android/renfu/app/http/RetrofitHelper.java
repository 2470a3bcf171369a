/*
 * Lazily creates one shared ApiService. The host is picked from the network type on the first call
 * only, so later network changes keep that first choice.
 */
package com.android.renfu.app.http;

import com.android.renfu.app.constants.UrlConfig;
import com.android.renfu.app.util.Util;

public class RetrofitHelper {
    private static ApiService mApiService;

    public static ApiService getApiService(){
        if(mApiService==null){
           String host= (Util.getNetWorkType(Utils.getApp())==0)? UrlConfig.ROOT_URL_DIANXIN:UrlConfig.ROOT_URL_LIANTONG;
            // Retrofit resolves the relative paths under this base, which needs one trailing "/".
            String baseUrl=host.endsWith("/")?host:host+"/";
            mApiService=IdeaApi.getApiService(ApiService.class,baseUrl);
        }
        return mApiService;
    }
}
