package com.soltevio.net.http.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ConverterFactory extends Converter.Factory {

    private String charset;

    public static ConverterFactory create(String charset) {
        return new ConverterFactory(charset);
    }

    private ConverterFactory(String charset) {
        this.charset = charset;
    }

    /**
     * Claims every type, so any converter factory added after this one is never asked for request
     * bodies.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] annotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {

        return FormBodyConverter.getInstance(charset);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter per call, bound to the declared response type.
        return new JsonResponseConverter<>(type, charset);
    }
}
