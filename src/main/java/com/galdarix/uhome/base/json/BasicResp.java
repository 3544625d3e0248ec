package com.galdarix.uhome.base.json;

/**
 * An answer of the native layer to a BasicReq, matched to it by sn. errNo is the result code
 * (an ErrorConst id, 0 for success); a timeout or a failed send gives a response of the
 * request's response class that carries only the error.
 */
public class BasicResp {

    private int sn;
    private int errNo;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ProtocolProcessor.toJson(this);
    }
}
