/*
 * Holds a device's business states from a query reply. The JSON constructor reads the array of
 * states, converts each element into a DeviceBusinessState with Gson, and getBusinessState finds
 * one state by its name.
 */
package com.galdarix.uhome.starbox.module.device.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessQueryHttpResult extends BaseHttpResult {
    private ArrayList<DeviceBusinessState> status;

    /**
     * Both constructors create the list, so getStatus and getBusinessState never work on a null
     * list.
     */
    public BusinessQueryHttpResult() {
        status = new ArrayList<DeviceBusinessState>();
    }

    public BusinessQueryHttpResult(JSONObject jsonObject) {
        super(jsonObject);
        status = new ArrayList<DeviceBusinessState>();

        if (null != jsonObject) {
            try {
                Gson gson = new Gson();
                // Reads the array under the key "stutus". A missing key or a non-object element
                // throws JSONException, which is only printed, so the list keeps the elements
                // added before the failure.
                JSONArray jsonArray = jsonObject.getJSONArray("stutus");
                for(int i = 0 ; i < jsonArray.length() ; i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    DeviceBusinessState business = gson.fromJson(obj.toString(), DeviceBusinessState.class);
                    status.add(business);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("", " JSONArray is null ");
        }
    }

    public ArrayList<DeviceBusinessState> getStatus() {
        return status;
    }

    /**
     * Scans the list in order and returns the first state whose name equals the argument. A null
     * or empty name, or no match, returns null.
     */
    public DeviceBusinessState getBusinessState(String name){
        if(!TextUtils.isEmpty(name)){
            if(status.size()>0){
                for(DeviceBusinessState state : status){
                    if(state.getName().equals(name)){
                        return state;
                    }
                }
            }
        }
        return null;
    }
}
