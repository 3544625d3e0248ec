/*
 * Sends a trace event by calling a static onTraceEvent(Context, HashMap) method on an analytics
 * class found by name through reflection. A single shared instance, created when getInstance is
 * first called, caches the Method once the lookup succeeds. sendEvent looks the method up, invokes
 * it and reports the outcome as a boolean, logging instead of throwing on any failure.
 */
package com.galdarix.uhome.trace.analytics;

import android.content.Context;

import com.galdarix.library.common.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class TraceSender {
    private Method sendMethod;// 反射调用对象

    private static class InstanceHolder {
        private static TraceSender instance = new TraceSender();
    }

    public static TraceSender getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 反射寻找相关类 对象声明
     */
    private Method findSendMethod() {
        //通过反射调用接口
        if (sendMethod != null) {
            return sendMethod;
        }

        Class cls = null;
        try {
            cls = Class.forName("com.galdarix.uhome.uAnalytics.MobEvent");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Context.class;
            parameterTypes[1] = HashMap.class;
            // getDeclaredMethod finds a method of any access declared on the class itself;
            // getMethod below finds a public one, including inherited ones.
            sendMethod = cls.getDeclaredMethod("onTraceEvent", parameterTypes);
        } catch (NoSuchMethodException e2) {
            try {
                sendMethod = cls.getMethod("onTraceEvent", Context.class, HashMap.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                e2.printStackTrace();
            }
        }

        return sendMethod;
    }

    public boolean sendEvent(Context context, HashMap<String, String> map) {
        Method send = findSendMethod();

        if (send == null) {
            Logger.error("reflect send function error");
            return false;
        }

        Object[] args = new Object[2];
        args[0] = context;
        args[1] = map;
        try {
            send.setAccessible(true);
            // The null receiver requires onTraceEvent to be static.
            send.invoke(null, args);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
}
