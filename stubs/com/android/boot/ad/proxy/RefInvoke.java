// Stand-in for the ad SDK's reflection helper: plain Java reflection on public members.
package com.android.boot.ad.proxy;

import java.lang.reflect.Method;

public class RefInvoke {

    public static Object getStaticFieldObj(String className, String fieldName) {
        try {
            return Class.forName(className).getField(fieldName).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object getFieldObj(Object obj, String fieldName) {
        try {
            return obj.getClass().getField(fieldName).get(obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the public method of that name that takes as many arguments. */
    public static Object invokeMethod(Object obj, String methodName, Object... args) {
        try {
            for (Method method : obj.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    return method.invoke(obj, args);
                }
            }
            throw new NoSuchMethodException(methodName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
