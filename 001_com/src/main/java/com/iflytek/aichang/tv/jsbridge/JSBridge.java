package com.iflytek.aichang.tv.jsbridge;

import android.net.Uri;

import com.iflytek.log.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class JSBridge {
    public static final String SCHEME = "jsbridge://";

    /**
     * A static map shared by every caller, from class name to method name to Method.
     */
    private static Map<String, HashMap<String, Method>> JS_METHODS = new HashMap<>();

    public static void register(Class<? extends IBridge> bridge) {
        String className = bridge.getName();
        // Registering the same class again is a no-op, and the first scan is kept.
        if (!JS_METHODS.containsKey(className)) {
            try {
                JS_METHODS.put(className, getAllMethod(bridge));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }


    /**
     * 获取bridge中的所有接口
     *
     * @param obj 对象
     * @return 所有支持的方法名
     */
    private static HashMap<String, Method> getAllMethod(Class clazz) {
        HashMap<String, Method> set = new HashMap<>();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            // This is an exact equality test, not a bit test, so a method with any extra modifier,
            // such as public static final, is left out.
            if (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
                String name = method.getName();
                if (name != null) {
                    Class[] classes = method.getParameterTypes();
                    // Exactly one String parameter, matching the single argument passed to invoke
                    // in call.
                    if (classes != null && classes.length == 1 && classes[0] == String.class) {
                        // A class can have only one method of a given name with this signature, so
                        // no entry overwrites another.
                        set.put(name, method);
                    }
                }
            }
        }
        return set;
    }

    /**
     * 调用
     *
     * @param uriString
     */
    public static void call(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            if (uri != null) {
                //jsbridge://com.iflytek.aichang.tv.jsbridge.Bridge/methodName?json=xxx

                String className = uri.getHost();
                Logger.getInstance().log("className---" + className);
                if (JS_METHODS.containsKey(className)) {
                    HashMap<String, Method> methods = JS_METHODS.get(className);
                    // Every slash is removed, so "/startToVip" becomes "startToVip" and "/a/b"
                    // becomes "ab".
                    String methodName = uri.getPath().replace("/", "");
                    Logger.getInstance().log("methodName---" + methodName);
                    if (methods.containsKey(methodName)) {
                        Method method = methods.get(methodName);
                        // The value is URL-decoded and is null when json is absent; null is then
                        // passed through to the handler.
                        String param = uri.getQueryParameter("json");
                        Logger.getInstance().log("json---" + param);
                        // The receiver is null because only static methods are registered.
                        method.invoke(null, param);
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
