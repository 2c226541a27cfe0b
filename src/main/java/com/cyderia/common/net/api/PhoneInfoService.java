package com.cyderia.common.net.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.b_2;

public interface PhoneInfoService {
    @GET("http://phone-lookup.example:56/index.asp")
    b_2<String> queryPhoneInfo(@Query("ihone") String phone);
}
