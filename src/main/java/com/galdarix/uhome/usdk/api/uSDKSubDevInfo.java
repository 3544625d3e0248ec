package com.galdarix.uhome.usdk.api;

import java.util.ArrayList;
import java.util.List;

/** The sub-devices (by sub number) that one command goes to. */
public class uSDKSubDevInfo {
    private final ArrayList<Integer> ids = new ArrayList<>();

    public uSDKSubDevInfo(int... ids) {
        for (int id : ids) {
            this.ids.add(id);
        }
    }

    public List<Integer> getIds() {
        return ids;
    }
}
