package com.cyderia.common.net.api;

import com.soltevio.gxt.model.ParkDetail;
import com.soltevio.gxt.model.ParkResult;

import java.util.List;

import okhttp3.y;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.b_2;

public interface ParkService {
    @POST("http://park.example/MobileWeb/Json/ParkList.aspx")
    b_2<List<ParkResult>> getParkList(@Body y body);

    @GET("http://park.example/MobileWeb/Json/ParkDetails.aspx")
    b_2<List<ParkDetail>> getParkDetails(@Query("id") String id);
}
