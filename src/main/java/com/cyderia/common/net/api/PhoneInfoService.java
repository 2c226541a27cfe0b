/*
 * One GET that sends the phone number as query parameter "ihone" and returns the raw response
 * text.
 */
package com.cyderia.common.net.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PhoneInfoService {
    @GET("http://phone-lookup.example:56/index.asp")
    Observable<String> queryPhoneInfo(@Query("ihone") String phone);
}
