/*
 * Holds the operation name, which must be non-empty, and its argument list, which is stored as
 * given and may be null or empty.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.uhome.control.base.json.OperArgs;

import java.util.ArrayList;

/**
 * Runs one operation (a group command) on a device; answered by DeviceOperResp.
 */
public class DeviceOperReq extends DeviceReq {
    private String op;
    private ArrayList<OperArgs> args;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        if (op == null || op.isEmpty()) {
            throw new IllegalArgumentException("operation name is empty");
        }
        this.op = op;
    }

    public ArrayList<OperArgs> getArgs() {
        return args;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show in this request.
     */
    public void setArgs(ArrayList<OperArgs> args) {
        this.args = args;
    }
}
