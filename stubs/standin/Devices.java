package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: the household's appliances. This is the one list of the devices that the device
 * stand-in (the SDK's native layer in stubs/) and the cloud stand-in (stubs/standin/cloud/) share:
 * a StarBox AC controller box with two indoor units behind it and ZigBee sub-devices, a normal
 * (home) air conditioner, a fresh-air machine, and one more air conditioner that is not yet on the
 * network, for the bind flow (it joins through SmartLink or SoftAP config).
 *
 * Type ids are the app's typeIdentifier constants (lib net.entity.common.Device TYPE_*), attribute
 * names are the codes of lib udev StarBoxCommand / HomeACCommand / FreshAirCommand. Sub-devices of
 * the box carry SDK sub numbers 9 and 10 (the app shows them as 1 and 2: star-box protocol sub
 * numbers are 8 higher in the SDK). ZigBee sub-devices are keyed "mac_Zn-id" with value
 * "Zn-id_online_state" as lib ShortMsgProcessor and device.zigbee.BaseZigbee read them; the
 * readings are hex where the screens read hex (CO2 ppm, PM2.5), and a socket adds a spare field
 * and the power it draws (mW, hex): "Z5-id_online_state_0_power".
 *
 * Each call of {@link #all()} gives fresh copies, so every stand-in instance keeps its own state.
 */
public final class Devices {

    public static final String TYPE_STAR_BOX = "111c1200240008100d8101504018030000000000000000000000000000000000";
    public static final String TYPE_HOME_AC = "00000000000000008080000000041410";
    public static final String TYPE_FRESH_AIR = "111c1200240008100d8101504018000000000000000000000000000000000000";
    /** The air cube (lib udev.other MCOperation) and the purifier cube (CNOperation). */
    public static final String TYPE_AIR_CUBE = "111c120024000810330200118999990000000000000000000000000000000000";
    public static final String TYPE_PURIFIER = "111c120024000810210100118999960000000000000000000000000000000000";

    public static final String BOX_MAC = "0007A8B1C2D3";
    public static final String AC_MAC = "0007A8B1C2E4";
    public static final String FRESH_AIR_MAC = "0007A8B1C2F5";
    public static final String AIR_CUBE_MAC = "0007A8B1C317";
    public static final String PURIFIER_MAC = "0007A8B1C328";
    /** Not on the network until config joins it. */
    public static final String NEW_AC_MAC = "0007A8B1C306";

    /** Alarm code that means "no alarm" (MessagePushService skips it) and a real one. */
    public static final String ALARM_NONE = "50d000";
    public static final String ALARM_FILTER = "50d001";

    /** What the appliance plugged into the ZigBee socket draws while the socket is on (mW). */
    public static final int SOCKET_LOAD_MW = 60000;

    /** One device (or sub-device) of the household. */
    public static final class Dev {
        public final String mac;
        public final String typeId;
        public final String name;
        /** 0 for a main device, else the SDK sub number. */
        public final int subId;
        public final String ip;
        public final String softwareVersion;
        /** Whether it is on the home network (else only config can reach it). */
        public boolean joined;
        public boolean online;
        /** Attribute name -> value, in a stable order. */
        public final Map<String, String> attrs = new LinkedHashMap<>();
        public final List<Dev> subs = new ArrayList<>();
        /** ZigBee sub-devices: "mac_Zn-id" -> "Zn-id_online_state". */
        public final Map<String, String> zigbees = new LinkedHashMap<>();

        Dev(String mac, String typeId, String name, int subId, String ip, boolean joined) {
            this.mac = mac;
            this.typeId = typeId;
            this.name = name;
            this.subId = subId;
            this.ip = ip;
            this.softwareVersion = "e_2.1.03";
            this.joined = joined;
            this.online = joined;
        }

        Dev attr(String name, String value) {
            attrs.put(name, value);
            return this;
        }

        public boolean isComplex() {
            return !subs.isEmpty();
        }
    }

    private Devices() {
    }

    /** A fresh copy of every device, main devices only (sub-devices hang under their box). */
    public static List<Dev> all() {
        List<Dev> list = new ArrayList<>();
        list.add(box());
        list.add(homeAc(AC_MAC, "客厅空调", "192.168.1.21", true));
        list.add(freshAir());
        list.add(homeAc(NEW_AC_MAC, "卧室空调", "192.168.1.24", false));
        list.add(airCube());
        list.add(purifier());
        return list;
    }

    /** The devices that are on the network from the start. */
    public static List<Dev> joined() {
        List<Dev> list = new ArrayList<>();
        for (Dev d : all()) {
            if (d.joined) {
                list.add(d);
            }
        }
        return Collections.unmodifiableList(list);
    }

    public static Dev find(List<Dev> list, String mac) {
        for (Dev d : list) {
            if (d.mac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    static Dev box() {
        Dev box = new Dev(BOX_MAC, TYPE_STAR_BOX, "星盒", 0, "192.168.1.20", true)
                .attr("2000ZZ", "")
                .attr("60d001", "26")
                .attr("60d002", "45")
                .attr("60d003", "31")
                .attr("60d004", "30d000")
                .attr("60d005", "30d001")
                .attr("60d006", "35");
        box.subs.add(starBoxUnit(9, "客厅"));
        box.subs.add(starBoxUnit(10, "卧室"));
        box.zigbees.put(BOX_MAC + "_Z1-01", "Z1-01_1_0");
        box.zigbees.put(BOX_MAC + "_Z2-02", "Z2-02_1_0");
        box.zigbees.put(BOX_MAC + "_Z3-03", "Z3-03_1_1");
        box.zigbees.put(BOX_MAC + "_Z4-04", "Z4-04_1_50");
        box.zigbees.put(BOX_MAC + "_Z5-05", "Z5-05_1_0_0_0");
        box.zigbees.put(BOX_MAC + "_Z6-06", "Z6-06_1_0");
        box.zigbees.put(BOX_MAC + "_Z7-07", "Z7-07_1_" + Integer.toHexString(600).toUpperCase());   // CO2 600 ppm
        box.zigbees.put(BOX_MAC + "_Z8-08", "Z8-08_1_" + Integer.toHexString(35).toUpperCase());    // PM2.5 35
        return box;
    }

    private static Dev starBoxUnit(int subId, String room) {
        Dev unit = new Dev(BOX_MAC, TYPE_STAR_BOX, room + "空调", subId, "192.168.1.20", true)
                .attr("20d001", "30d000")   // power off
                .attr("20d002", "30d001")   // cool
                .attr("20d003", "26")       // set temperature
                .attr("20d004", "30d005")   // wind auto
                .attr("20d005", "30d000")
                .attr("20d007", "30d000")
                .attr("20d008", "30d000")
                .attr("20d00s", "30d000")   // smart
                .attr("20d00z", "30d000")   // good sleep
                .attr("20d00A", "30d000")   // love baby
                .attr("20d00B", "30d000")
                .attr("20d00f", "30d000")   // strong
                .attr("20d00x", "30d000")   // quick warm
                .attr("20d00w", "30d000")   // super cool
                .attr("20d00I", "30d000")
                .attr("60d001", "27")
                .attr("60d002", "50")
                .attr("60d003", "31");
        // the rest of a unit's 45 settable attributes, 20d001..20d009, 20d00a..20d00z, 20d00A..20d00J: off
        for (char c : "123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJ".toCharArray()) {
            unit.attrs.putIfAbsent("20d00" + c, "30d000");
        }
        return unit;
    }

    private static Dev homeAc(String mac, String name, String ip, boolean joined) {
        return new Dev(mac, TYPE_HOME_AC, name, 0, ip, joined)
                .attr("202001", "202001")   // closed
                .attr("202002", "")
                .attr("20200D", "302001")   // cool
                .attr("20200E", "26")
                .attr("20200F", "302005")   // wind auto
                .attr("20200I", "302000")
                .attr("20200J", "302000")
                .attr("20200G", "302000")
                .attr("202005", "202005")
                .attr("202006", "")
                .attr("202007", "202007")
                .attr("202008", "")
                .attr("2000ZZ", "")
                .attr("602001", "27")
                .attr("602002", "50")
                .attr("602003", "31")
                .attr("602004", "302001");
    }

    /** The fresh-air machine: a complex device (star-box protocol) whose unit is its sub-device 9. */
    private static Dev freshAir() {
        Dev fresh = freshAirState(new Dev(FRESH_AIR_MAC, TYPE_FRESH_AIR, "新风机", 0, "192.168.1.22", true));
        fresh.subs.add(freshAirState(new Dev(FRESH_AIR_MAC, TYPE_FRESH_AIR, "新风机", 9, "192.168.1.22", true)));
        return fresh;
    }

    private static Dev freshAirState(Dev d) {
        return d.attr("20d001", "30d000")
                .attr("20d002", "30d000")
                .attr("20d003", "24")
                .attr("20d004", "30d005")
                .attr("20d00b", "30d000")
                .attr("20d00c", "30d000")
                .attr("20d00d", "30d000")
                .attr("20d00f", "30d000")
                .attr("20d00g", "30d000")
                .attr("20d00u", "30d000")
                .attr("2000ZZ", "2000ZZ")
                .attr("60d001", "25")
                .attr("60d003", "31")
                .attr("60d005", "30d001")
                .attr("60d006", "42");
    }

    /** The air cube, switched off: codes of lib udev.other MCCommand (mode auto, wind auto). */
    private static Dev airCube() {
        return new Dev(AIR_CUBE_MAC, TYPE_AIR_CUBE, "空气魔方", 0, "192.168.1.25", true)
                .attr("221001", "")          // open (holds its own code when on)
                .attr("221002", "221002")    // close
                .attr("221003", "321000")    // mode auto
                .attr("221004", "321000")    // wind auto
                .attr("221005", "321004")    // humidity 50%
                .attr("221006", "321000")    // no timer
                .attr("221007", "0")
                .attr("221008", "321000")    // sleep off
                .attr("221009", "321000")    // lock off
                .attr("22100a", "321001")    // light on
                .attr("22100b", "321000")
                .attr("2000ZZ", "")
                .attr("621004", "321001")    // has purifier, humidifier, dehumidifier
                .attr("621005", "321001")
                .attr("621006", "321001")
                .attr("621007", "25")        // room temperature
                .attr("621008", "45")        // room humidity
                .attr("621009", "321001")    // PM level 2
                .attr("62100a", "321000")    // VOC level 1
                .attr("62100b", "35");       // PM2.5
    }

    /** The purifier cube, switched off: codes of lib udev.other CNCommand (mode smart, wind auto). */
    private static Dev purifier() {
        return new Dev(PURIFIER_MAC, TYPE_PURIFIER, "净化魔方", 0, "192.168.1.26", true)
                .attr("221001", "")
                .attr("221002", "221002")
                .attr("221003", "321001")    // mode smart
                .attr("221004", "321004")    // wind auto
                .attr("221005", "321000")
                .attr("221006", "321000")
                .attr("221007", "0")         // timer hours
                .attr("221008", "0")         // timer minutes
                .attr("221009", "321000")
                .attr("22100a", "321000")
                .attr("22100b", "321001")    // display on
                .attr("22100c", "321000")    // lock off
                .attr("22100d", "321000")
                .attr("22100e", "321000")    // no timer
                .attr("22100f", "321000")
                .attr("22100g", "321000")
                .attr("2000ZZ", "")
                .attr("621001", "321000")    // filter fine
                .attr("621008", "24")        // room temperature
                .attr("621009", "40")        // room humidity
                .attr("62100b", "28");       // PM2.5
    }
}
