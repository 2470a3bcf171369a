/*
 * Declares the remote endpoints as a Retrofit interface; IdeaApi turns it into a live client and
 * RetrofitHelper keeps one shared instance of it. Each method maps to a path relative to the base
 * URL. GET methods put their arguments in the query string, and the @FormUrlEncoded POST methods
 * send them as a form body. Every call returns an Observable that sends no request until something
 * subscribes, and each subscription sends its own request. The reply body is turned into a String,
 * or into UpdateAppModel for checkApp, by the converter set up in RetrofitUtils.
 */
package com.android.renfu.app.http;

import com.android.renfu.app.util.UpdateAppModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The names sent to the server come from the annotations, not from the Java parameter names, so
 * getSendType sends strCode as ItemId and strSendCode as ClientID. Retrofit leaves out any query
 * or form parameter whose value is null rather than sending it empty. Query values are URL-encoded
 * into the address, so the opinion text given to publicFeeAudit or publicFeeSubmit travels in the
 * URL. The reject call publicFeeNoAudit carries the same six values in the POST body instead.
 */
public interface ApiService {

    @POST("GetDropwnList")
    @FormUrlEncoded
    Observable<String> getDropwnList(@Field("strName")String strName);

    /**
     * 根据下拉树名称和营销代码获取
     */
    @GET("GetValueByDropName")
    Observable<String> getValueByDropName(@Query("DropDowName")String strName, @Query("SellerCode")String strCode);

    /**
     * 返回【包含当前用户ID】的【所有】待办流程列表
     */
    @GET("GetDaiWorkList")
    Observable<String> getDaiWorkList(@Query("SellerCode")String strCode);

    /**
     * 判断流程是否是需要当前用户审核
     */
    @GET("GetWorkItemIfAudit")
    Observable<String> getWorkItemIfAudit(@Query("workItemid")String workItemid, @Query("SellerCode")String strCode);

    /**
     * 获得财务管理员列表
     */
    @GET("GetSqManager")
    Observable<String> GetSqManager();

    /**
     * 根据用户ID获取可以审核的待办流程列表
     */
    @GET("GetAuditSellerBySellerCode")
    Observable<String> getAuditSellerBySellerCode(@Query("SellerCode")String seller,@Query("functionId")String functionId);

    /**
     * 点击申请人，查看客户编号、姓名部门
     */
    @GET("GetSendInfo")
    Observable<String> getGetSendInfo(@Query("SellerCode")String strCode,@Query("SendDate")String strBeginTime);

    /**
     * 获得发送对象类型
     */
    @GET("GetSendType")
    Observable<String> getSendType(@Query("ItemId")String strCode,@Query("ClientID")String strSendCode,@Query("SellerCode")String strSellerCode);


    /**
     * 经办流程看到自己申请了公务活动费
     */
    @GET("GetPublicFeeInfo")
    Observable<String> getPublicFeeInfo(@Query("ID")String workitemid,@Query("m_moduleGuid")String moduleGuid);


    /**
     * 经办
     */
    @GET("GetAttendanceInfo")
    Observable<String> getAttendanceInfo(@Query("SellerCode")String mSellerCode,@Query("startTime") String begintime,
                                         @Query("endTime")String endtime);

    /**
     * 经办
     */
    @GET("PublicFeeAudit")
    Observable<String> publicFeeAudit(@Query("ID") String id,
                                                @Query("m_moduleGuid") String module,
                                                @Query("SellerCode") String sellerCode,
                                                @Query("SellerName") String sellerName,
                                                @Query("OpinionContent") String opinionContent,
                                                @Query("FromTypeName") String fromTypeName);

    /**
     * 经办  驳回
     */
    @POST("PublicFeeNoAudit")
    @FormUrlEncoded
    Observable<String> publicFeeNoAudit(@Field("ID") String id,
                                                   @Field("m_moduleGuid") String module,
                                                   @Field("SellerCode") String sellerCode,
                                                   @Field("SellerName") String sellerName,
                                                   @Field("OpinionContent") String opinionContent,
                                                   @Field("FromTypeName") String fromtypename);
    /**
     * 流程提交
     */
    @GET("PublicFeeSubmit")
    Observable<String> publicFeeSubmit(@Query("ID")String ID,
                                                 @Query("m_moduleGuid")String m_moduleGuid,
                                                 @Query("SellerCode")String sellerCode,
                                                 @Query("SellerName")String sellerName,
                                                 @Query("NextSellerCode")String nextSellerCode,
                                                 @Query("NextSellerName")String nextSellerName,
                                                 @Query("OpinionContent")String opinionContent,
                                                 @Query("FromTypeName")String fromTypeName,
                                                       @Query("Reimbursement")String strRe,
                                                       @Query("RealMoney")String strReal);

    /**
     * 检测app版本跟新
     *
     */
    @FormUrlEncoded
    @POST("check")
    Observable<UpdateAppModel> checkApp(@Field("_api_key") String api_key, @Field("appKey") String appKey,
                                        @Field("buildVersion") String buildVersion, @Field("buildBuildVersion") String buildBuildVersion);



}
