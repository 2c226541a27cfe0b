/*
 * Builds a form-encoded request body by appending URL-encoded key=value pairs in call order, in
 * the charset from RetrofitManager.defaultCharset(); build() declares that same charset in the
 * content type.
 */
package com.soltevio.net.http.request;

import com.soltevio.net.http.RetrofitManager;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * application/x-www-form-urlencoded body, values encoded in the default charset (GBK).
 */
public class FormBuilder {

    private String charset;
    private StringBuilder body = new StringBuilder();

    private FormBuilder(String charset) {
        this.charset = charset;
    }

    public static FormBuilder create() {
        return new FormBuilder(RetrofitManager.defaultCharset());
    }

    public static FormBuilder builder() {
        return create();
    }

    /** Adds key=value; null is sent as an empty value. */
    public FormBuilder add(String key, Object value) {
        // The separator goes only between pairs, so the first pair has no leading &.
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        return this;
    }

    private String encode(String s) {
        try {
            // URLEncoder turns spaces into + and other bytes of the charset into %XX; an unknown
            // charset sends the text unencoded.
            return URLEncoder.encode(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    public RequestBody build() {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=" + charset), body.toString());
    }

    public RequestBody toRequestBody() {
        return build();
    }
}
