/*
 * Retrofit declarations for assorted services, each method returning an RxJava Observable of the
 * response. Every URL is absolute, so a base URL on the Retrofit instance is not applied to these
 * calls. Requests either pass values as query parameters or post a RequestBody the caller has
 * already encoded; return types other than String depend on the converters registered on that
 * instance.
 */
package com.cyderia.common.net.api;

import com.soltevio.gxt.model.IP;
import com.soltevio.gxt.model.Weather;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MainService {
    @GET("http://service.example/Service/SearchTel.asp")
    Observable<String> searchTel(@Query("tel") String phone);

    //上传日志文件
    @POST("http://203.0.113.10:2017/api/writelog.aspx")
    Observable<String> writeLog(@Body RequestBody body);

    /**
     * getCheckCode sends only the number, while sendSmsCode below also carries the message
     * content, a crc value and two integer codes sent as type and actType.
     */
    @GET("http://sms.example/Service/SendMobileCode.aspx")
    Observable<String> getCheckCode(@Query("mobileNo") String mobileNo);


    @GET("http://sms.example/Service/SendMobilecrc.aspx")
    Observable<String> sendSmsCode(@Query("mobileNo") String mobileNo, @Query("content") String content, @Query("crc") String crc, @Query("type") int code, @Query("actType") int actType);

    /**
     * The response body is converted to an Integer rather than returned as text.
     */
    @GET("http://service.example/service/checkbdmobileno.asp")
    Observable<Integer> checkBindStatus(@Query("Use_UniqueKey") String uniqueKey);

    @POST("http://service.example/sms/QueryIdCardForSoftware.asp")
    Observable<String> checkId(@Body RequestBody body);

    @POST("http://service.example/service/ChangeBDMobileno.asp")
    Observable<String> bindMobile(@Body RequestBody body);

    @POST("http://service.example/feedback/Doaddfeedback.asp")
    Observable<String> suggest(@Body RequestBody body);

    @GET("http://service.example/Service/lookfor.asp")
    Observable<String> lookupByTel(@Query("tel") String phone);

    /**
     * The no-cache request header makes caches revalidate with the server, so a stale copy of the
     * config is not served.
     */
    @GET("http://service.example/Service/XML_GetUserExtCfg.asp")
    @Headers({"Cache-Control:no-cache"})
    Observable<String> getUserExtConfig(@Query("city") String city, @Query("user") String user);

    @GET("http://files.example/wlapp/download/ydt/ip.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<List<IP>> getIpList();

    @POST("http://weather.example/appsvr/weatherHandler.ashx")
    Observable<Weather> getWeather(@Body RequestBody body);

    /**
     * The five notification methods differ only in the folder in the path, and each returns the
     * page body as text.
     */
    @GET("http://files.example/wlapp/download/ydt/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<String> getYdtNotification();

    @GET("http://files.example/wlapp/download/djb/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<String> getDjbNotification();

    @GET("http://files.example/wlapp/download/gct/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<String> getGctNotification();

    @GET("http://files.example/wlapp/download/mtt/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<String> getMttNotification();

    @GET("http://files.example/wlapp/download/llb/android_notification.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<String> getLlbNotification();
}
