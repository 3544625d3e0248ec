/*
 * Base for outgoing JSON requests that hand their callback at most one result: either the real
 * response or a timeout error. A caller runs prepare to store the callback and post
 * timeoutRunnable on the given Handler, init to build the JSON body that getContent returns, and
 * handle to pass the request to RequestSender. The reply comes back through setResponse. respEd is
 * the shared one-shot flag: whichever of setResponse and timeoutRunnable first flips it from false
 * to true delivers the result, and the other then does nothing.
 */
package com.galdarix.uhome.base.json;

import android.os.Handler;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.transport.RequestSender;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicReq extends OutGoing {

    protected BasicReq() {
        super();
    }

    // 以下字段不需要序列化
    @JsonField(serialize = false)
    private Handler handler;

    @JsonField(serialize = false)
    private String mContent;

    @JsonField(serialize = false)
    Class<?> mReqClass;

    @JsonField(serialize = false)
    ResponseCallback respCallback;

    @JsonField(serialize = false)
    public BasicResp response;

    // 以下是请求能够超时的依赖基础类

    @JsonField(name = "sn")
    private int sn = RequestSender.getInstance().nextSn();

    @JsonField(serialize = false)
    AtomicBoolean respEd = new AtomicBoolean(false);

    /**
     * Posted by prepare with the chosen delay. If no reply has flipped respEd by then, it gives
     * the callback an error response of the class mapped from mReqClass, with ERR_USDK_TIMEOUT.
     */
    private Runnable timeoutRunnable = new Runnable() {
        final BasicReq request = BasicReq.this;

        @Override
        public void run() {
            if (request.respEd.compareAndSet(false, true)) {
                Class<?> respClazz = ProtocolProcessor.getResponseClass(request.mReqClass);
                Logger.error("sendRequest [%d] timeout ", request.getSn());
                // Exceptions from building the error response or from the callback are logged
                // here, so they do not escape into the Handler's looper.
                try {
                    request.respCallback.onResponse(ProtocolProcessor.createResponseByErrorConst(
                            respClazz, ErrorConst.ERR_USDK_TIMEOUT));
                } catch (Exception e) {
                    Logger.error("timeout error!!! protocol req:" + request.mReqClass + "-resp:"
                            + respClazz);
                    e.printStackTrace();
                }
            }
        }
    };

    public int getSn() {
        return sn;
    }

    public void handle() {
        RequestSender.getInstance().send(this);
    }

    /**
     * <p>
     * 1. 网络请求的结果，会有日常情况与超时情况<br />
     * <br>
     * 2. 所有的非正常情况, 都会包装在 BasicResp 里面<br>
     */
    public void setResponse(BasicResp response) {
        this.response = response;
        // Only the first delivery goes on. A reply that arrives after the timeout is still stored
        // in response but is not passed to the callback.
        if (respEd.compareAndSet(false, true)) {
            // Cancels the pending timeout. handler is null when prepare was never called.
            if (this.handler != null) {
                this.handler.removeCallbacks(timeoutRunnable);
            }
            Class<?> respClazz = ProtocolProcessor.getResponseClass(getClass());
            Logger.debug("sendRequest [%d] ok,return [%s]", getSn(),
                    this.response);
            try {
                // A null reply, or one whose class differs from the class mapped to this request,
                // is replaced by a response built for the expected class with ERR_USDK_TIMEOUT.
                if (this.response != null && respClazz.equals(this.response.getClass())) {
                    respCallback.onResponse(this.response);
                } else {
                    respCallback.onResponse(ProtocolProcessor.createResponseByErrorConst(respClazz,
                            ErrorConst.ERR_USDK_TIMEOUT));
                }
            } catch (Exception e) {
                Logger.error("response error!!! protocol req:" + mReqClass + "-resp:"
                        + respClazz);
                e.printStackTrace();
            }
        }
    }

    public String getContent() {
        return mContent;
    }

    public void init() {
        mContent = buildJson();
    }

    /**
     * 定时器处理超时请求
     */
    public void prepare(Handler handler, final long timeout, ResponseCallback respCallback) {
        // This must run before the timeout can fire, because timeoutRunnable reads respCallback
        // and mReqClass. timeout is in milliseconds, as Handler.postDelayed expects.
        this.respCallback = respCallback;
        this.handler = handler;
        this.mReqClass = getClass();
        this.handler.postDelayed(timeoutRunnable, timeout);
    }

}
