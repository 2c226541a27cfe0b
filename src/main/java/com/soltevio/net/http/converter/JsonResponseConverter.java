package com.soltevio.net.http.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private Type type;
    private String charset;

    public JsonResponseConverter(Type type, String charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // bytes() reads the whole body into memory and closes it. Decoding uses the configured
        // charset before any parsing.
        String body = new String(value.bytes(), charset);
        Type t = this.type;
        // Types are compared by identity, so only raw classes match here. Parameterized types fall
        // through to fastjson.
        if (t == String.class) {
            return (T) body;
        } else if (t == Boolean.class || t == boolean.class) {
            return (T) parseBoolean(body);
        } else if (t == Byte.class || t == byte.class) {
            return (T) parseByte(body);
        } else if (t == Character.class || t == char.class) {
            return (T) parseChar(body);
        } else if (t == Double.class || t == double.class) {
            return (T) parseDouble(body);
        } else if (t == Float.class || t == float.class) {
            return (T) parseFloat(body);
        } else if (t == Integer.class || t == int.class) {
            return (T) parseInteger(body);
        } else if (t == Long.class || t == long.class) {
            return (T) parseLong(body);
        } else if (t == Short.class || t == short.class) {
            return (T) parseShort(body);
        } else {
            // Everything else is parsed as JSON into the declared type.
            return JSON.parseObject(body, type);
        }
    }

    /**
     * Never throws. Any text other than "true", in any case, gives false, so "1" yields false.
     */
    private Boolean parseBoolean(String value) {
        Boolean ret = false;
        try {
            ret = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private Byte parseByte(String value) {
        Byte ret = 0;
        try {
            ret = Byte.parseByte(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private Character parseChar(String value) {
        // An empty body gives char 0; otherwise only the first character is kept.
        return value.length() == 0 ? 0 : value.charAt(0);
    }

    private Double parseDouble(String value) {
        Double ret = 0d;
        try {
            ret = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private Float parseFloat(String value) {
        Float ret = 0f;
        try {
            ret = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Surrounding whitespace is trimmed, so "42\n" gives 42. Other text is an error for the caller,
     * not 0. The other number parsers print the error and return 0.
     */
    private Integer parseInteger(String value) throws IOException {
        Integer ret = 0;
        try {
            ret = Integer.parseInt(value.trim());
        } catch (Exception e) {
            throw new IOException(e);
        }

        return ret;
    }

    private Long parseLong(String value) {
        Long ret = 0L;
        try {
            ret = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private Short parseShort(String value) {
        Short ret = 0;
        try {
            ret = Short.parseShort(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
