/*
 * Merges the indoor readings reported by the devices in one room into a single value per parameter
 * key. calculateParamByRoom gets the room's devices from UserDeviceManager and asks
 * OperationFactory for an Operation for each device type. It collects each reading from
 * Operation.getParam, paired with a priority looked up from the key and the device's type id. Each
 * key's readings are then sorted by priority and the highest one wins. A room with no devices, or
 * none that has an Operation, yields an empty map.
 */
package com.galdarix.starbox.lib.uhomelib.manager;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class IndoorParamManager {
    /**
     * Priority levels returned by the lookup methods. A larger number wins in
     * calculateParamByRoom, and any key or type id not listed gets Priority_0.
     */
    public static final int Priority_0 = 0;
    public static final int Priority_1 = 1;
    public static final int Priority_2 = 2;
    public static final int Priority_3 = 3;
    public static final int Priority_4 = 4;

    @Bean
    UserDeviceManager userDeviceManager;

    /**
     * 获得某个房间的室内pm2.5等参数，每个参数取优先级最高的设备的值
     * @return 返回一个map对象，该对象关键字有 indoor_pm25 indoor_humidity indoor_temperature 分别对应室内pm值、湿度、温度(如果不过滤之)
     */
    public Map<String , String> calculateParamByRoom(Context context, String roomId, boolean is){
        List<Device> devListByRoomId = userDeviceManager.getDevListByRoomId(roomId);
        // Readings grouped by parameter key, each paired with its priority, before a winner is
        // chosen.
        Map<String , List<ParamObj>> paramMap = new HashMap<>();
        Map<String , String> resultMap = new HashMap<>();
        //记录每个类型的参数的优先级
        for (Device device : devListByRoomId) {
            Operation operation = OperationFactory.generateOperation(context,device.getTypeId());
            // Device types without an Operation contribute nothing to the result.
            if(operation ==null) continue;

            for(Map.Entry<String ,String> entry : operation.getParam(device.getMac(),device.getSubNo()).entrySet()){
                // When is is false, temperature readings are dropped here, so the result then has
                // no indoor_temperature key at all.
                if(!is&&entry.getKey().equals("indoor_temperature")) continue;
                List<ParamObj> list ;
                if(!paramMap.containsKey(entry.getKey())){
                    list = new ArrayList<>();
                    paramMap.put(entry.getKey(),list);
                }else list = paramMap.get(entry.getKey());
                list.add(new ParamObj(getPriorityByParam(entry.getKey(),device.getTypeId()),entry.getValue()));
            }
        }
        for(Map.Entry<String,List<ParamObj>> entry : paramMap.entrySet()){
            List<ParamObj> value = entry.getValue();
            // The sort is ascending and stable, so the last element has the highest priority and,
            // among equal priorities, is the reading added last. Example: readings (4,"25"),
            // (2,"23") and (4,"26") sort to 2,4,4, and "26" is chosen.
            Collections.sort(value);
            resultMap.put(entry.getKey(),value.get(value.size()-1).value);
        }
        return resultMap;
    }

    /**
     * Keys other than the three listed fall through with priority 0.
     */
    private int getPriorityByParam(String key , String typeId){
        int r = 0;
        switch (key){
            case "indoor_pm25"://在sdk中取得的室内pm2.5值目前优先级都是一样的
                r = getPm25Priority(typeId);
                break;
            case "indoor_humidity":
                r = getHumidityPriority(typeId);
                break;
            case "indoor_temperature":
                r = getIndoorTemp(typeId);
                break;
        }
        return r;
    }

    private int getIndoorTemp(String typeId){
        int r =0;
        switch (typeId){
            case "111c1200240008100d8101504018030000000000000000000000000000000000":
                r = Priority_4;
                break;
            case "01c12002400081034080000000100000":
                r = Priority_4;
                break;
            case "111c120024000810330200118999990000000000000000000000000000000000":
                r = Priority_3;
                break;
            case "111c1200240008100d8101504018004500000000000000000000000000000000":
            case "111c1200240008100d8101504018000000000000000000000000000000000000":
                r = Priority_2;
                break;
            case "00000000000000008080000000041410":
                r = Priority_4;
                break;
            case "111c120024000810210100118999960000000000000000000000000000000000":
                r = Priority_3;
                break;
        }
        return r;
    }

    private int getHumidityPriority(String typeId){
        int r = 0;
        switch (typeId){
            case "111c1200240008100d8101504018030000000000000000000000000000000000":
                r = Priority_4;
                break;
        }
        return r;
    }

    /**
     * Every pm2.5 reading ties at 0, so the pm2.5 value comes from whichever device was visited
     * last in the room's list.
     */
    private int getPm25Priority(String typeId){
        return 0;
    }

    /**
     * Pairs a reading with its priority. Ordering uses the priority only, so the value never
     * affects which reading wins.
     */
    class ParamObj implements Comparable<ParamObj> {
        int priority;
        String value;

        public ParamObj(int priority, String value) {
            this.priority = priority;
            this.value = value;
        }

        @Override
        public int compareTo(ParamObj o) {
            return this.priority-o.priority;
        }

        @Override
        public String toString(){
            return value;
        }
    }
}
