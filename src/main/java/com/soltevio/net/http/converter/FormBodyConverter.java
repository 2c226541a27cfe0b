package com.soltevio.net.http.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FormBodyConverter<T> implements Converter<T, RequestBody> {

    private static FormBodyConverter instance;
    private String charset;

    private FormBodyConverter(String charset) {
        this.charset = charset;
    }

    @Override public RequestBody convert(T value) throws IOException {
        // String.valueOf turns a null value into the text "null". The bytes are encoded in the
        // charset from the media type.
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=" + charset), String.valueOf(value));
    }

    /**
     * The charset from the first call sticks. Later calls with another charset get the same
     * instance.
     */
    public static FormBodyConverter getInstance(String charset) {
        if (instance == null) {
            instance = new FormBodyConverter<>(charset);
        }

        return instance;
    }
}
