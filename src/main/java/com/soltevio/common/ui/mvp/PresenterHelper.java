/*
 * Finds the presenter class from the first type argument of a class's direct generic superclass.
 * For example, a class extending UIActivity<LoginPresenter> yields LoginPresenter.class.
 */
package com.soltevio.common.ui.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP 帮助类
 */
public class PresenterHelper {

    @SuppressWarnings({"unchecked", "unused"})
    public static <T> Class<T> getPresenterClass(Class<?> clazz) {
        // The direct superclass must be parameterized with a concrete class, or this cast or the
        // one below fails.
        ParameterizedType type = (ParameterizedType)clazz.getGenericSuperclass();
        Type[] types = type.getActualTypeArguments();
        if (types.length < 1) {
            throw new RuntimeException(clazz.getName() + " Present Type Unclear !!");
        }
        return (Class<T>)types[0];
    }
}
