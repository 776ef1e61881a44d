/*
 * Reflection lookups that bypass access checks: getFields collects fields up the superclass chain,
 * and newInstance and invoke take the first declared constructor or method whose parameter count
 * and types fit the arguments. Fitting goes through matches, which boxes primitive parameter types
 * with wrap so an Integer fits an int parameter, and lets null fit any non-primitive parameter.
 * newInstance and invoke swallow every reflection or invocation exception and return null.
 */
package com.iflytek.aichang.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 反射工具
 */
public class ReflectHelper {

    /**
     * 类及其父类（到 Object 为止）声明的全部字段，按名字；子类字段优先，均已设为可访问
     */
    public static HashMap<String, Field> getFields(Class<?> clazz) {
        HashMap<String, Field> fields = new HashMap<String, Field>();
        // Walks from the class upward and stops before Object; a null class gives an empty map,
        // and static fields are included.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // The subclass is visited first, so a field it declares hides a same-named
                // superclass field, which is then neither stored nor made accessible.
                if (!fields.containsKey(field.getName())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
        }
        return fields;
    }

    /**
     * 用与参数相符的构造方法新建实例（非静态内部类的第一个参数为外部实例）；失败时为 null
     */
    public static Object newInstance(Class<?> clazz, Object... args) {
        // getDeclaredConstructors has no defined order, so when several constructors fit, for
        // example two one-argument constructors and a null argument, which one runs is not fixed.
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // Length is checked first because matches indexes args by the parameter count.
            if (types.length != args.length || !matches(types, args)) {
                continue;
            }
            try {
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            } catch (Exception e) {
                // Construction errors and exceptions thrown by the constructor itself both give
                // null, the same as finding no fitting constructor.
                return null;
            }
        }
        return null;
    }

    /**
     * 调用对象的方法（可为非公开或父类的方法）；失败时为 null
     */
    public static Object invoke(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        // Searches the target's own class first and Object last, so an override is found before
        // the method it overrides; static methods match too.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length
                        && matches(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        // Method.invoke returns null for void methods, so null here means no
                        // match, a failure, a void method or a null result alike.
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // No widening: an Integer argument fits int or Integer but not a long parameter,
            // because Long.class.isInstance of an Integer is false.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
            // Null cannot be unboxed, so a null argument never fits a primitive parameter.
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // void.class is the only primitive type left at this point.
        return Void.class;
    }
}
