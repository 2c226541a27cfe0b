package com.cyderia.common.net.api;

import com.soltevio.gxt.model.CheckOutDateResult;
import com.soltevio.gxt.model.FastUserInfo;
import com.soltevio.gxt.model.Invitation;

import okhttp3.y;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.b_2;

public interface UserService {
    @POST("http://service.example/service/CET_RegStep1_1.asp")
    b_2<String> register(@Body y body);

    @POST("http://service.example/service/ClientFastReg.asp")
    b_2<String> registerFast(@Body y body);

    @POST("http://api.example/users/register")
    b_2<FastUserInfo> registerUser(@Body y body);

    @POST("http://partner.example/ecargo/ComReg.aspx")
    b_2<String> registerEcargo(@Body y body);

    @POST("http://service.example/Service/CET_resetpwd_1.asp")
    b_2<String> resetPassword2(@Body y body);

    @POST("http://service.example/Service/CET_resetpwd_2.asp")
    b_2<String> resetPassword(@Body y body);

    @GET("http://sms.example/service/UserSearch.asp")
    b_2<CheckOutDateResult> searchUser(@Query("username") String username, @Query("pwd") String pwd, @Query("crc") String crc);

    @GET("http://service.example/service/ListMyDriversjson.asp")
    b_2<Invitation> listDrivers(@Query("UniqueKey") String uniqueKey, @Query("page") int page);

    @GET("http://service.example/service/applyCET.asp")
    b_2<String> applyCet(@Query("username") String hashUser);
}
