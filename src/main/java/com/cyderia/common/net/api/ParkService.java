/*
 * Two park endpoints on absolute URLs: a POST with a caller-built body returning a list of
 * ParkResult, and a GET sending id as a query parameter that returns ParkDetail entries.
 */
package com.cyderia.common.net.api;

import com.soltevio.gxt.model.ParkDetail;
import com.soltevio.gxt.model.ParkResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ParkService {
    @POST("http://park.example/MobileWeb/Json/ParkList.aspx")
    Observable<List<ParkResult>> getParkList(@Body RequestBody body);

    @GET("http://park.example/MobileWeb/Json/ParkDetails.aspx")
    Observable<List<ParkDetail>> getParkDetails(@Query("id") String id);
}
