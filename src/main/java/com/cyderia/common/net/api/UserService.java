/*
 * Registration, password reset and user lookup endpoints, all on absolute URLs. The POST methods
 * take a RequestBody built by the caller and mostly return raw text, while registerUser,
 * searchUser and listDrivers have their responses converted into model objects.
 */
package com.cyderia.common.net.api;

import com.soltevio.gxt.model.CheckOutDateResult;
import com.soltevio.gxt.model.FastUserInfo;
import com.soltevio.gxt.model.Invitation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {
    @POST("http://service.example/service/CET_RegStep1_1.asp")
    Observable<String> register(@Body RequestBody body);

    @POST("http://service.example/service/ClientFastReg.asp")
    Observable<String> registerFast(@Body RequestBody body);

    @POST("http://api.example/users/register")
    Observable<FastUserInfo> registerUser(@Body RequestBody body);

    @POST("http://partner.example/ecargo/ComReg.aspx")
    Observable<String> registerEcargo(@Body RequestBody body);

    @POST("http://service.example/Service/CET_resetpwd_1.asp")
    Observable<String> resetPassword2(@Body RequestBody body);

    /**
     * resetPassword2 posts to the step-1 page and resetPassword to the step-2 page, so the method
     * names run opposite to the step order.
     */
    @POST("http://service.example/Service/CET_resetpwd_2.asp")
    Observable<String> resetPassword(@Body RequestBody body);

    @GET("http://sms.example/service/UserSearch.asp")
    Observable<CheckOutDateResult> searchUser(@Query("username") String username, @Query("pwd") String pwd, @Query("crc") String crc);

    /**
     * page is sent as an integer query parameter to page through the driver list.
     */
    @GET("http://service.example/service/ListMyDriversjson.asp")
    Observable<Invitation> listDrivers(@Query("UniqueKey") String uniqueKey, @Query("page") int page);

    @GET("http://service.example/service/applyCET.asp")
    Observable<String> applyCet(@Query("username") String hashUser);
}
