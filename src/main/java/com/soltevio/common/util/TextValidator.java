package com.soltevio.common.util;

public class TextValidator {

    public static boolean isValidPhone(String s) {
        return PhoneValidator.isMobile(s);
    }
}
