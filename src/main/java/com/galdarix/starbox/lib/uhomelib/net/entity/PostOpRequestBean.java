package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * 业务操作入参: the command name and its arguments.
 */
public class PostOpRequestBean {
    public String cmd;
    public String args;

    public PostOpRequestBean(String cmd, String args) {
        this.cmd = cmd;
        this.args = args;
    }
}
