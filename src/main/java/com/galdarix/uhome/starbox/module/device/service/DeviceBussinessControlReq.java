package com.galdarix.uhome.starbox.module.device.service;

/**
 * 业务控制请求: a command (see BusinessCmd) and its arguments, sent as JSON.
 */
public class DeviceBussinessControlReq {
    private String cmd;
    private String args;

    public DeviceBussinessControlReq(String cmd, String args) {
        this.cmd = cmd;
        this.args = args;
    }
}
