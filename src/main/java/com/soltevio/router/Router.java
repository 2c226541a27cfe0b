/*
 * Builds dynamic proxies for annotated interfaces, so each call turns its method's path and
 * arguments into a RouterIntent instead of running a method body. The interface's RouterGroup
 * prefix, if any, is put in front of the method's RoutePath. RouteParam arguments are packed into
 * a Bundle by putParameter, and a RouteFlag integer argument becomes the intent flags. The checks
 * run on each call, not when the proxy is created, so a badly annotated method fails only when it
 * is invoked.
 */
package com.soltevio.router;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 注释路由跳转
 */
public class Router {

    public static <T> T create(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                //处理方法调用
                if (method.getReturnType() != RouterIntent.class) {
                    throw new RuntimeException(method.getName() + " return type should be RouterIntent class !!");
                }

                String group = null;
                if (type.isAnnotationPresent(RouterGroup.class)) {
                    RouterGroup routerGroup = type.getAnnotation(RouterGroup.class);
                    group = routerGroup.prefix();
                }

                String url = null;
                if (method.isAnnotationPresent(RoutePath.class)) {
                    RoutePath annotation = method.getAnnotation(RoutePath.class);
                    url = annotation.path();

                    if (group != null) {
                        // This is plain concatenation, so a prefix of "/user" and a path of
                        // "/login" give "/user/login"; any separator must be in one of the two
                        // strings.
                        url = group + url;
                    }
                } else {
                    throw new RuntimeException(type.getName() + " " + method.getName() + " should has RouterPath Annotation");
                }
                Bundle bundle = new Bundle();
                int flags = 0;
                Class<?>[] parameterTypes = method.getParameterTypes();
                Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                for (int i = 0; i < parameterAnnotations.length; i++) {
                    // Null arguments are skipped, so their key is simply absent from the bundle,
                    // and only the first annotation of each parameter is inspected.
                    if (args[i] != null) {
                        Annotation[] annotations = parameterAnnotations[i];
                        if (annotations != null && annotations.length != 0) {
                            if (annotations[0] instanceof RouteParam) {
                                RouteParam annotation = (RouteParam) annotations[0];
                                String key = annotation.key();
                                putParameter(bundle, key, parameterTypes[i], args[i]);
                            }

                            if (annotations[0] instanceof RouteFlag) {
                                if (parameterTypes[i] == Integer.class || parameterTypes[i] == int.class) {
                                    // If several parameters carry RouteFlag, the last non-null one
                                    // wins; the flags are not combined.
                                    flags = (Integer) args[i];
                                }
                            }
                        }
                    }
                }

                return new RouterIntent(url, bundle, flags);
            }
        });
    }

    /**
     * 添加参数
     */
    private static void putParameter(Bundle bundle, String key, Class<?> type, Object arg) {
        if (type == Integer.class || type == int.class) {
            bundle.putInt(key, (int) arg);
        } else if (type == Long.class || type == long.class) {
            bundle.putLong(key, (long) arg);
        } else if (type == Float.class || type == float.class) {
            bundle.putFloat(key, (float) arg);
        } else if (type == Double.class || type == double.class) {
            bundle.putDouble(key, (double) arg);
        } else if (type == Boolean.class || type == boolean.class) {
            bundle.putBoolean(key, (boolean) arg);
        } else if (type == String.class) {
            bundle.putString(key, (String) arg);
        } else if (Serializable.class.isAssignableFrom(type) && !(type.isArray() && type.getComponentType().isPrimitive()) && type != String[].class) {
            bundle.putSerializable(key, (Serializable) arg);
        } else if (type == Integer[].class || type == int[].class) {
            bundle.putIntArray(key, (int[]) arg);
        } else if (type == Long[].class || type == long[].class) {
            bundle.putLongArray(key, (long[]) arg);
        } else if (type == Float[].class || type == float[].class) {
            bundle.putFloatArray(key, (float[]) arg);
        } else if (type == Double[].class || type == double[].class) {
            bundle.putDoubleArray(key, (double[]) arg);
        } else if (type == Boolean[].class || type == boolean[].class) {
            bundle.putBooleanArray(key, (boolean[]) arg);
        } else if (type == String[].class) {
            bundle.putStringArray(key, (String[]) arg);
        } else {
            throw new RuntimeException("SimpleRouter parse parameter can not support " + type);
        }
    }
}
