// Stand-in for the maker's common library reflection helper: calls a static method by class and
// method name, choosing the overload by argument count and types.
package com.hb.common.android.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtil {

    /**
     * Calls the static method of that name whose parameters take the arguments (null or "" is accepted
     * for an object parameter of another type and passed as null). Returns the method's result, or null
     * when the class or a fitting method is not found. An exception thrown by the method is rethrown
     * as it is when unchecked, else wrapped in a RuntimeException.
     */
    public Object invokeStaticMethod(String className, String methodName, Object[] args) {
        Object[] values = args == null ? new Object[0] : args;
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e("ReflectionUtil", "class not found: " + className);
            return null;
        }
        Method best = null;
        int bestCost = Integer.MAX_VALUE;
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(methodName) || !Modifier.isStatic(m.getModifiers())
                    || m.getParameterTypes().length != values.length) {
                continue;
            }
            int cost = cost(m.getParameterTypes(), values);
            if (cost < bestCost) {
                best = m;
                bestCost = cost;
            }
        }
        if (best == null) {
            Log.e("ReflectionUtil", "method not found: " + className + "." + methodName);
            return null;
        }
        Class<?>[] params = best.getParameterTypes();
        Object[] call = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            boolean fits = v == null || box(params[i]).isInstance(v);
            call[i] = fits ? v : null;
        }
        try {
            return best.invoke(null, call);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** 0 when every argument fits its parameter, +1 per "" given for another object type; MAX when one does not fit. */
    private static int cost(Class<?>[] params, Object[] values) {
        int cost = 0;
        for (int i = 0; i < params.length; i++) {
            Object v = values[i];
            if (v == null) {
                if (params[i].isPrimitive()) {
                    return Integer.MAX_VALUE;
                }
            } else if (!box(params[i]).isInstance(v)) {
                if (params[i].isPrimitive() || !"".equals(v)) {
                    return Integer.MAX_VALUE;
                }
                cost++;
            }
        }
        return cost;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return Void.class;
    }
}
