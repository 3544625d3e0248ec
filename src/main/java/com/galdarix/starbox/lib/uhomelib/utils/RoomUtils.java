/*
 * Maps three-digit room codes to room names in both directions. getNameById accepts either a bare
 * code or an id whose second "_"-separated part is the code, and returns its input when nothing
 * matches. getIdByName finds the code for a name by scanning the entries.
 */
package com.galdarix.starbox.lib.uhomelib.utils;

import java.util.HashMap;
import java.util.Map;

public class RoomUtils {

    /**
     * The static block fills this map once. It is public and mutable, so a put or remove by any
     * caller changes the results of both lookup methods.
     */
    public static final Map<String, String> roomNames = new HashMap<String, String>();
    static{
        roomNames.put("001", "客厅");
        roomNames.put("002", "餐厅");
        roomNames.put("003", "书房");
        roomNames.put("004", "主卧");
        roomNames.put("005", "次卧");
        roomNames.put("006", "宝宝房");
        roomNames.put("007", "老人房");
        roomNames.put("008", "厨房");
        roomNames.put("009", "卫生间");
        roomNames.put("010", "会客室");
        roomNames.put("011", "客房");
        roomNames.put("012", "娱乐室");
        roomNames.put("013", "门廊");
        roomNames.put("014", "杂物房");
        roomNames.put("015", "阳台");
    }


    /**
     * 根据房间id获取房间名称，若查询不到则返回id
     */
    public static String getNameById(String id) {
        // Only the second segment is looked up: "home_001_x" uses "001". With a trailing "_", as
        // in "001_", split drops the empty part and the length is 1. The whole string is then
        // looked up, finds no key and is returned unchanged.
        if (id != null && id.contains("_") && id.split("_").length > 1) {
            String roomId = id.split("_")[1];
            if (roomNames.containsKey(roomId)) {
                return roomNames.get(roomId);
            }
        } else {
            if (roomNames.containsKey(id)) {
                return roomNames.get(id);
            }
        }
        // Reached when no key matches, including a null id: HashMap.containsKey accepts null, so
        // null is returned as null.
        return id;
    }

    /**
     * 根据房间名称获取房间id，若查询不到则返回""
     */
    public static String getIdByName(String id) {
        String result = "";
        // All names in the map are distinct, so the first matching entry is the only one. A null
        // or unknown name returns the empty string.
        if (roomNames.containsValue(id)) {
            for (Map.Entry<String, String> entry : roomNames.entrySet()) {
                if (id.equals(entry.getValue())) {
                    result = entry.getKey();
                    break;
                }
            }
        }
        return result;
    }
}
