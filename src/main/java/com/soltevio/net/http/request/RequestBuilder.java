package com.soltevio.net.http.request;

import com.soltevio.net.http.RetrofitManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBuilder {

    private String charset;
    private String body;

    private RequestBuilder(String charset) {
        this.charset = charset;
    }

    public static RequestBuilder create() {
        return new RequestBuilder(RetrofitManager.defaultCharset());
    }

    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * OkHttp encodes the string in the charset named in the media type, so the body is GBK bytes.
     * setBody must be called first.
     */
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse("application/json;charset=" + charset), body);
    }
}
