/*
 * Builds the backend status query for one device. The constructor puts the device id into the
 * ServerConfig.BUSSINESS_QUERY format string to form the URL, getParam sends the same id again as
 * a JSON body, and praseResult turns the reply into a BusinessQueryHttpResult.
 */
package com.galdarix.uhome.starbox.module.device.service;

import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 后台数据查询
 */

public class BusinessQueryHttpExecuter extends BaseHttpExecuter{

    private String deviceId;
    public BusinessQueryHttpExecuter(String deviceId){
        this.deviceId = deviceId;
        setUrl(String.format(ServerConfig.BUSSINESS_QUERY, deviceId));
    }

    @Override
    public String getParam() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("deviceId", this.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public BaseHttpResult praseResult(String result) {
        // A null reply gives null. Unparsable JSON also gives null, because the JSONException is
        // only printed and loginResult keeps its initial value.
        if (result == null) {
            return null;
        }

        BusinessQueryHttpResult loginResult = null;
        try {
            JSONObject jsonObj = new JSONObject(result);
            loginResult = new BusinessQueryHttpResult(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginResult;
    }
}
