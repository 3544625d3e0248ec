package com.galdarix.uhome.control.base.json.req;

import com.galdarix.uhome.base.json.BasicReq;

import java.util.ArrayList;

/**
 * What every device request carries: the device id, the sub-devices it is meant for ([0] or
 * empty for the main device) and the seconds to wait for the answer.
 */
public abstract class DeviceReq extends BasicReq {
    private String devId;
    private ArrayList<Integer> subdeviceList;
    private int timeout;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        if (devId == null || devId.isEmpty()) {
            throw new IllegalArgumentException("device id is empty");
        }
        this.devId = devId;
    }

    public ArrayList<Integer> getSubdeviceList() {
        return subdeviceList;
    }

    public void setSubdeviceList(ArrayList<Integer> subdeviceList) {
        this.subdeviceList = subdeviceList;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
