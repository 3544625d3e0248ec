package com.galdarix.uhome.control.noumenon.servicve;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.base.json.BasicReq;

import java.lang.reflect.Method;

/**
 * Process-wide sender that hands each request to a class loaded by reflection.
 */
public class NativeService implements NativeSender {

    private NoumenonControlNative nativeControl = new NoumenonControlNative();

    /**
     * Runs once, when the holder class is first loaded, and wires native responses to the shared
     * PackageReceiver.
     */
    private NativeService(){
        nativeControl.setUserPackageReceive(PackageReceiver.getInstance());
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that happen only once.
     */
    private static class SingletonHolder {
        private static NativeService instance = new NativeService();
    }

    public static NativeService getInstance(){
        return SingletonHolder.instance;
    }


    public void dispatchCallback(String resp){
        nativeControl.callback(resp);
    }

    @Override
    public int sendRequest(BasicReq basicReq) {
        final String content = basicReq.buildJson();
        int errorCode = 0;
        try {
            // Resolved by name at call time, so nothing here depends on that class at compile
            // time. Reflection failures are caught, logged and reported as -1.
            Class<?> clazz = Class.forName("com.galdarix.uhome.smart.service.NativeServerBridge");
            Object bridge = clazz.getMethod("getInstance").invoke(null);
            Method callback = clazz.getMethod("callback", String.class);
            String base64Content = null;
            try {
                // NO_WRAP keeps the Base64 text on a single line.
                base64Content = new String(Base64.encode(content.getBytes(), Base64.NO_WRAP));
            } catch (Exception e){
            }
            // -1 is also returned when the encoded text is empty.
            if(TextUtils.isEmpty(base64Content)){
                errorCode = -1;
            }else{
                callback.invoke(bridge, base64Content);
            }
        }catch (Exception e){
            Logger.error("NativeService send error <%s>", e.getMessage());
            errorCode = -1;
        }
        return errorCode;
    }
}
