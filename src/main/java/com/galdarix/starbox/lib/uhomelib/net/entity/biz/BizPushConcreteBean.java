/*
 * Push message for one device, carrying its message type, extra data and a list of name/value
 * statuses, and copying itself with clone.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

import java.io.Serializable;
import java.util.ArrayList;

public class BizPushConcreteBean implements Serializable,Cloneable {

    public String msgType;
    public String deviceId;
    public Object extData;
    public ArrayList<BizPushConcreteContent> statuses;

    /**
     * One status entry pushed for the device, given as a name and its value.
     */
    public static class BizPushConcreteContent implements Serializable {
        /**
         * name=runStatus,value=OFF
         */
        public String name;
        public String value;

        @Override
        public String toString() {
            return "name='" + name + ", value='" + value;
        }
    }

    /**
     * Builds a new object instead of calling super.clone, so only the fields listed here are
     * copied.
     */
    @Override
    public BizPushConcreteBean clone() {
        BizPushConcreteBean tmp = new BizPushConcreteBean();
        tmp.msgType = this.msgType;
        tmp.deviceId = this.deviceId;
        // extData is shared by reference, so changes to that object show in both copies.
        tmp.extData = this.extData;
        tmp.statuses = new ArrayList<>();
        // Each status is copied into a new entry, so the list can be changed in either copy
        // without affecting the other. This throws NullPointerException if statuses is null.
        for (BizPushConcreteContent content : this.statuses) {
            BizPushConcreteContent tmpContent = new BizPushConcreteContent();
            tmpContent.name = content.name;
            tmpContent.value = content.value;
            tmp.statuses.add(tmpContent);
        }
        return tmp;
    }
}
