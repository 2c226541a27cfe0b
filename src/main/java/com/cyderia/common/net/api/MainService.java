package com.cyderia.common.net.api;

import com.soltevio.gxt.model.IP;
import com.soltevio.gxt.model.Weather;

import java.util.List;

import okhttp3.y;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.b_2;

public interface MainService {
    @GET("http://service.example/Service/SearchTel.asp")
    b_2<String> searchTel(@Query("tel") String phone);

    //上传日志文件
    @POST("http://203.0.113.10:2017/api/writelog.aspx")
    b_2<String> writeLog(@Body y body);

    @GET("http://sms.example/Service/SendMobileCode.aspx")
    b_2<String> getCheckCode(@Query("mobileNo") String mobileNo);


    @GET("http://sms.example/Service/SendMobilecrc.aspx")
    b_2<String> sendSmsCode(@Query("mobileNo") String mobileNo, @Query("content") String content, @Query("crc") String crc, @Query("type") int code, @Query("actType") int actType);

    @GET("http://service.example/service/checkbdmobileno.asp")
    b_2<Integer> checkBindStatus(@Query("Use_UniqueKey") String uniqueKey);

    @POST("http://service.example/sms/QueryIdCardForSoftware.asp")
    b_2<String> checkId(@Body y body);

    @POST("http://service.example/service/ChangeBDMobileno.asp")
    b_2<String> bindMobile(@Body y body);

    @POST("http://service.example/feedback/Doaddfeedback.asp")
    b_2<String> suggest(@Body y body);

    @GET("http://service.example/Service/lookfor.asp")
    b_2<String> lookupByTel(@Query("tel") String phone);

    @GET("http://service.example/Service/XML_GetUserExtCfg.asp")
    @Headers({"Cache-Control:no-cache"})
    b_2<String> getUserExtConfig(@Query("city") String city, @Query("user") String user);

    @GET("http://files.example/wlapp/download/ydt/ip.htm")
    @Headers({"Cache-Control:no-cache"})
    b_2<List<IP>> getIpList();

    @POST("http://weather.example/appsvr/weatherHandler.ashx")
    b_2<Weather> getWeather(@Body y body);

    @GET("http://files.example/wlapp/download/ydt/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    b_2<String> getYdtNotification();

    @GET("http://files.example/wlapp/download/djb/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    b_2<String> getDjbNotification();

    @GET("http://files.example/wlapp/download/gct/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    b_2<String> getGctNotification();

    @GET("http://files.example/wlapp/download/mtt/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    b_2<String> getMttNotification();

    @GET("http://files.example/wlapp/download/llb/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    b_2<String> getLlbNotification();
}
