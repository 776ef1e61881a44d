/*
 * Wraps reflection calls that get around access checks. Bad arguments are rejected up front with
 * IllegalArgumentException. Any reflective failure ends as a printed stack trace, with null
 * returned, or with no effect for setFieldValue. Classes are loaded by their full name.
 */
package com.garlelin.puremic.aidl.client.util.memory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * @param target 实例对象
     * @param method 方法
     * @param args   参数
     * @return
     */
    public static Object invokeMethod(Object target, Method method, Object... args) {
        if (method == null) {
            throw new IllegalArgumentException("method 不能为空");
        }

        // Sets the flag on the Method object passed in, so it stays set for other code that holds
        // the same object.
        method.setAccessible(true);

        try {
            // A null target works for static methods. An exception thrown inside the method is
            // caught too, so a null result cannot be told apart from a method that returns null.
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param className 类名，完整路径
     * @param target    实例对象
     * @param property  属性名
     * @return
     */
    public static Field getDeclaredField2(String className, Object target, String property) {
        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className 不能为空");
        }

        if (property == null || property.equals("")) {
            throw new IllegalArgumentException("fieldName 不能为空");
        }

        try {
            Class<?> clazz = Class.forName(className);
            // target is not used here, and getDeclaredField searches only the named class, not its
            // superclasses.
            return clazz.getDeclaredField(property);
        } catch (Exception e) {
            e.printStackTrace();
            // Null for an unknown class or field name.
            return null;
        }
    }

    /**
     * @param className 类名，完整路径
     * @param target    实例对象
     * @param fieldName 属性名
     * @param object
     */
    public static void setFieldValue(String className, Object target, String fieldName, Object object) {
        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className 不能为空");
        }

        if (fieldName == null || fieldName.equals("")) {
            throw new IllegalArgumentException("fieldName 不能为空");
        }

        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null target sets a static field. A wrong value type or a missing field only prints
            // a stack trace, so the caller cannot tell whether the set happened.
            field.set(target, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
