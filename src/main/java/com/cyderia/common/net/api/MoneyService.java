package com.cyderia.common.net.api;

import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.MoneyResult;

import okhttp3.y;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.b_2;

public interface MoneyService {
    @POST("busisvr.aspx")
    b_2<MoneyResult> postBusinessRequest(@Body y request);

    @POST("datasvr.aspx")
    b_2<MoneyResult> postDataRequest(@Body y request);

    @POST("usersvr.aspx")
    b_2<MoneyResult> postUserRequest(@Body y request);

    @POST("toolsvr.aspx")
    b_2<CardBankResult> postToolRequest(@Body y request);
}
