/*
 * Routes account requests to one shared IRequest, a HttpRequest created when the lazily built
 * singleton is first constructed. The implementation sits in a static field, so setRequest swaps
 * it for every caller. sendRequest picks DELETE, GET or POST from the model's request type, and
 * sendRequestPic forwards unchanged.
 */
package com.galdarix.uhome.account.api;

import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.interfaces.IRequest;
import com.galdarix.uhome.account.model.ReqModel;
import com.galdarix.uhome.account.request.HttpRequest;

/**
 * 网络请求工厂类
 *
 */
public class uRequestFactory {
    public static IRequest mRequest;
    public static String REQ_TYPE_DELETE = "DELETE";
    public static String REQ_TYPE_POST = "POST";
    public static String REQ_TYPE_GET = "GET";
    private String TAG = "uAccount";

    private uRequestFactory() {
        mRequest = new HttpRequest();
    }

    public static uRequestFactory getSingleInstance() {
        return SingletonHolder.instance;
    }

    public IRequest getRequest() {
        return mRequest;
    }

    public void setRequest(IRequest request) {
        mRequest = request;
    }

    /**
     * Only models whose getHttps() is true are sent. A false flag, or a type other than the three
     * exact, case-sensitive constants, sends nothing and never calls the listener.
     */
    public void sendRequest(ReqModel reqModel, IAccountListener listener) {

        if (reqModel.getHttps()) {
            String type = reqModel.getRequestType();
            if (REQ_TYPE_DELETE.equals(type)) {
                mRequest.httpsDelete(reqModel, listener);

            } else if (REQ_TYPE_GET.equals(type)) {
                mRequest.httpsGet(reqModel, listener);
            } else if (REQ_TYPE_POST.equals(type)) {
                mRequest.httpsPost(reqModel, listener);
            }
        }
    }

    public void sendRequestPic(ReqModel reqModel, IAccountListener listener) {
        mRequest.sendRequestPic(reqModel, listener);
    }

    /**
     * The instance is built on the first getSingleInstance call, and JVM class initialization runs
     * that creation once even across threads.
     */
    public static class SingletonHolder {
        private static uRequestFactory instance = new uRequestFactory();
    }
}
