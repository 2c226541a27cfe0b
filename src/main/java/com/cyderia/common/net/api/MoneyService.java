/*
 * Four POST endpoints with relative paths, resolved against the base URL of the Retrofit instance
 * that creates this service; each posts a prebuilt RequestBody, and only the tool endpoint
 * converts into CardBankResult instead of MoneyResult.
 */
package com.cyderia.common.net.api;

import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.MoneyResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MoneyService {
    @POST("busisvr.aspx")
    Observable<MoneyResult> postBusinessRequest(@Body RequestBody request);

    @POST("datasvr.aspx")
    Observable<MoneyResult> postDataRequest(@Body RequestBody request);

    @POST("usersvr.aspx")
    Observable<MoneyResult> postUserRequest(@Body RequestBody request);

    @POST("toolsvr.aspx")
    Observable<CardBankResult> postToolRequest(@Body RequestBody request);
}
