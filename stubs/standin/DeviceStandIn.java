package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galdarix.uhome.control.cloud.callback.CloudListenerHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in: the appliances themselves, as the maker's native library reaches them. It keeps the
 * devices of {@link Devices} in memory and does what they do for the native stand-ins (the
 * Cloud/Local/NoumenonControlNative, ConfigNative, NativeSearchService classes in stubs/): a
 * controller logs in to a device over a path (1 cloud, 2 local, 3 noumenon) and gets its online
 * state; reads are answered from the attributes; writes and operations change them and every
 * logged-in controller gets the changed attributes; query operations and a write of the
 * query-status code report all of them; alarms are raised on request and reported, and "2000ZX"
 * stops them; a complex device repeats its sub-device roster every minute (its heartbeat).
 * Devices that are not on the network are not found and do not answer; config puts them on the
 * network with the SSID and password it is given (the router's, {@link #ROUTER_SSID} /
 * {@link #ROUTER_PASSWORD}).
 *
 * Packages it sends up are the SDK's JSON: an answer carries the request's "sn" and "errNo", a
 * report names its class in "cmd" (DeviceAttrNotify, DeviceAlarmNotify, DeviceStatusNotify).
 * The devices also report to the cloud ({@link CloudLink}): a device or unit switched on or off,
 * and the new value of a ZigBee sub-device that the box drove; the cloud's pushes for the app
 * come down the native cloud library's data callback (CloudListenerHub).
 */
public final class DeviceStandIn {

    public static final String ROUTER_SSID = "galdarix-home";
    public static final String ROUTER_PASSWORD = "12345678";

    /** ErrorConst ids the devices answer with. */
    static final int OK = 0;
    static final int ERR_INVALID_PARAM = -10001;
    static final int ERR_INVALID_COMMAND = -10008;
    static final int ERR_DEVICE_NOT_FOUND = -10042;

    /** The query-status code: written to a device, it reports all its attributes. */
    static final String QUERY_STATUS = "2000ZZ";

    /** The device's own reason when it does not know an attribute. */
    static final int REASON_UNKNOWN_ATTR = 1;

    /** Where one path's packages go (the SDK's PackageReceiver). */
    public interface Receiver {
        void onPackage(String json);
    }

    /** What the devices tell the cloud (the cloud stand-in listens). */
    public interface CloudLink {
        /** A device (subId 0) or a unit of it was switched on or off. */
        void powerChanged(String mac, int subId, String typeId, boolean on);

        /** A ZigBee sub-device of a box has a new value ("Zn-id_online_state_..."). */
        void zigbeeChanged(String mac, String zigbeeId, String value);
    }

    private static final DeviceStandIn INSTANCE = new DeviceStandIn();
    private volatile CloudLink cloudLink;

    /** Open/close codes of the home AC (and the cubes): writing one clears its partner. */
    private static final String[][] SWITCH_PAIRS = {
            {"202001", "202002"}, {"202003", "202004"}, {"202005", "202006"}, {"202007", "202008"},
            {"202009", "20200a"}, {"20200j", "20200k"}, {"20200l", "20200m"},
            {"221001", "221002"}};      // the air cube's and the purifier's open/close

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "device-standin");
        t.setDaemon(true);
        return t;
    });

    private List<Devices.Dev> devices;
    /** path -> receiver */
    private final Map<Integer, Receiver> receivers = new HashMap<>();
    /** path -> macs logged in over it */
    private final Map<Integer, List<String>> sessions = new HashMap<>();
    /** mac -> sub id (0 main) -> alarm codes */
    private final Map<String, Map<Integer, List<String>>> alarms = new HashMap<>();
    /** ssid and password each device joined with */
    private final Map<String, String[]> joinedWith = new HashMap<>();
    private volatile long reportDelayMs = 50;

    /** How often a complex device tells its controllers which sub-devices are online. */
    static final long HEARTBEAT_SECONDS = 60;

    private DeviceStandIn() {
        reset();
        timer.scheduleAtFixedRate(this::heartbeat, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    /** The sub-device roster every logged-in controller of a complex device gets now and then. */
    private void heartbeat() {
        Map<Integer, List<String>> copy = new HashMap<>();
        synchronized (this) {
            for (Map.Entry<Integer, List<String>> e : sessions.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        for (Map.Entry<Integer, List<String>> e : copy.entrySet()) {
            for (String mac : e.getValue()) {
                reportRoster(e.getKey(), mac);
            }
        }
    }

    public static DeviceStandIn get() {
        return INSTANCE;
    }

    /** Back to the devices' first state, nobody logged in. */
    public synchronized void reset() {
        devices = Devices.all();
        sessions.clear();
        alarms.clear();
        joinedWith.clear();
    }

    /**
     * Back to the devices' first state (attributes, network, alarms) while the controllers stay
     * logged in: each of them is told that state, as after the devices were power-cycled.
     */
    public void restoreFirstState() {
        List<Devices.Dev> first;
        synchronized (this) {
            devices = Devices.all();
            alarms.clear();
            first = new ArrayList<>(devices);
        }
        for (Devices.Dev d : first) {
            if (d.joined) {
                setOnline(d.mac, d.online);
                reportAll(d.mac, new ArrayList<Integer>());
            }
        }
    }

    public synchronized void setReceiver(int path, Receiver receiver) {
        receivers.put(path, receiver);
    }

    public synchronized Devices.Dev find(String mac) {
        return mac == null ? null : Devices.find(devices, mac);
    }

    /** The devices on the network, as search finds them. */
    public synchronized List<Devices.Dev> joinedDevices() {
        List<Devices.Dev> list = new ArrayList<>();
        for (Devices.Dev d : devices) {
            if (d.joined) {
                list.add(d);
            }
        }
        return list;
    }

    public synchronized String[] joinedWith(String mac) {
        return joinedWith.get(mac);
    }

    /** The current value of one attribute (sub 0 for the main device), or null. */
    public synchronized String attr(String mac, int subId, String name) {
        Devices.Dev d = target(find(mac), subId);
        return d == null ? null : d.attrs.get(name);
    }

    // ------------------------------------------------------------------ sessions

    /** A controller logs in to a device; its online state follows. */
    public synchronized int login(int path, String mac) {
        Devices.Dev d = find(mac);
        if (d == null || !d.joined) {
            return ERR_DEVICE_NOT_FOUND;
        }
        List<String> macs = sessions.computeIfAbsent(path, k -> new ArrayList<>());
        if (!macs.contains(d.mac)) {
            macs.add(d.mac);
        }
        final String devMac = d.mac;
        // the cubes (standard-protocol devices) tell a controller that logs in their whole state;
        // the others wait for the app's query
        final boolean wholeState = Devices.TYPE_AIR_CUBE.equals(d.typeId) || Devices.TYPE_PURIFIER.equals(d.typeId);
        later(() -> {
            reportStatus(path, devMac);
            reportRoster(path, devMac);
            if (wholeState) {
                reportAll(devMac, new ArrayList<Integer>());
            }
        });
        return OK;
    }

    public synchronized int logout(int path, String mac) {
        List<String> macs = sessions.get(path);
        if (macs != null && mac != null) {
            macs.remove(mac);
        }
        return OK;
    }

    public synchronized void logoutAll(int path) {
        sessions.remove(path);
    }

    /** The device goes off the network (power cut) or comes back; logged-in controllers hear it. */
    public void setOnline(String mac, boolean online) {
        synchronized (this) {
            Devices.Dev d = find(mac);
            if (d == null) {
                return;
            }
            d.online = online;
        }
        for (int path : pathsOf(mac)) {
            reportStatus(path, mac);
        }
    }

    // ------------------------------------------------------------------ requests

    /**
     * Handles one request of the SDK (its JSON) that came down the given path. Returns the
     * native result: 0 when taken; the answer comes later as a package. A device that is off
     * the network never answers, so the SDK's timeout applies.
     */
    public int handle(final int path, String json) {
        final JSONObject req;
        try {
            req = new JSONObject(json);
        } catch (JSONException e) {
            return ERR_INVALID_PARAM;
        }
        final String cmd = req.optString("cmd");
        final int sn = req.optInt("sn");
        final String mac = req.optString("devId", null);
        later(() -> answer(path, cmd, sn, mac, req));
        return OK;
    }

    private void answer(int path, String cmd, int sn, String mac, JSONObject req) {
        Devices.Dev dev;
        synchronized (this) {
            dev = find(mac);
            if (dev == null || !dev.joined || !dev.online) {
                return;
            }
        }
        List<Integer> subs = subIds(req);
        if (cmd.endsWith("ReadReq") || cmd.equals("ReadAttrReq")) {
            read(path, sn, dev, subs, req.optString("name"));
        } else if (cmd.endsWith("WriteReq") || cmd.equals("WriteAttrReq")) {
            if (QUERY_STATUS.equals(req.optString("name"))) {
                send(path, result(sn, OK));
                reportAll(dev.mac, subs);
                return;
            }
            Map<String, String> writes = new LinkedHashMap<>();
            writes.put(req.optString("name"), req.optString("value"));
            send(path, result(sn, write(dev, subs, writes) ? OK : ERR_INVALID_COMMAND));
        } else if (cmd.equals("DeviceOperReq") || cmd.equals("OperReq")) {
            operate(path, sn, dev, subs, req.optString("op"), req.optJSONArray("args"));
        } else if (cmd.equals("DeviceBindInfoReq")) {
            bindInfo(path, sn, dev, req);
        } else {
            send(path, result(sn, OK));
        }
    }

    private void read(int path, int sn, Devices.Dev dev, List<Integer> subs, String name) {
        String value;
        synchronized (this) {
            Devices.Dev t = target(dev, subs.isEmpty() ? 0 : subs.get(0));
            value = t == null ? null : t.attrs.get(name);
        }
        JSONObject resp = result(sn, value == null ? ERR_INVALID_COMMAND : OK);
        put(resp, "value", value);
        if (value == null) {
            put(resp, "reason", REASON_UNKNOWN_ATTR);
        }
        send(path, resp);
    }

    private void operate(int path, int sn, Devices.Dev dev, List<Integer> subs, String op, JSONArray args) {
        Map<String, String> writes = new LinkedHashMap<>();
        if (args != null) {
            for (int i = 0; i < args.length(); i++) {
                JSONObject a = args.optJSONObject(i);
                if (a != null && !"subdeviceList".equals(a.optString("name"))) {
                    writes.put(a.optString("name"), a.optString("value"));
                }
            }
        }
        if (writes.containsKey("000001")) {
            op = "000001";      // the older query: a group command with the query code as argument
        } else if ("000001".equals(op) && !writes.isEmpty() && !writes.containsKey(QUERY_STATUS)) {
            op = "";            // the group "000001" without the query code sets its arguments (the cubes)
        }
        switch (op) {
            case "000001":          // group query
            case "getAllProperty":
                send(path, result(sn, OK));
                reportAll(dev.mac, subs);
                break;
            case "getAllAlarm":
            case "2000ZY":           // query alarms
                send(path, result(sn, OK));
                reportAlarms(dev.mac, subs.isEmpty() ? 0 : subs.get(0));
                break;
            case "2000ZX":           // stop alarm
                stopAlarms(dev.mac, subs);
                send(path, result(sn, OK));
                reportAlarms(dev.mac, subs.isEmpty() ? 0 : subs.get(0));
                break;
            default:
                // a group command may carry the stop-alarm code among its arguments
                boolean stop = writes.remove("2000ZX") != null;
                // a group carries both codes of a pair: the second's value decides (the home AC's
                // open code, which the app sets alone when it switches a function on)
                for (String[] pair : SWITCH_PAIRS) {
                    if (writes.containsKey(pair[1])) {
                        writes.remove(pair[0]);
                    }
                }
                if (stop) {
                    stopAlarms(dev.mac, subs);
                }
                send(path, result(sn, writes.isEmpty() || write(dev, subs, writes) ? OK : ERR_INVALID_COMMAND));
                if (stop) {
                    reportAlarms(dev.mac, subs.isEmpty() ? 0 : subs.get(0));
                }
                break;
        }
    }

    private synchronized void stopAlarms(String mac, List<Integer> subs) {
        Map<Integer, List<String>> byMac = alarms.get(mac);
        if (byMac != null) {
            byMac.remove(subs.isEmpty() ? 0 : subs.get(0));
        }
    }

    private void bindInfo(int path, int sn, Devices.Dev dev, JSONObject req) {
        String token = req.optString("token", "");
        JSONObject resp = result(sn, token.isEmpty() ? ERR_INVALID_PARAM : OK);
        if (!token.isEmpty()) {
            JSONObject info = new JSONObject();
            put(info, "devId", dev.mac);
            put(info, "typeId", dev.typeId);
            put(info, "token", token);
            put(resp, "info", info.toString());
        }
        send(path, resp);
    }

    /**
     * Applies writes to the main device (subs empty or [0]) or to each listed sub-device, and
     * reports what changed. False when a name is not an attribute of a target.
     */
    private boolean write(Devices.Dev dev, List<Integer> subs, Map<String, String> writes) {
        List<Integer> targets = subs.isEmpty() ? Collections.singletonList(0) : subs;
        Map<Integer, Map<String, String>> changes = new LinkedHashMap<>();
        Map<Integer, Boolean> switched = new LinkedHashMap<>();
        synchronized (this) {
            for (int subId : targets) {
                Devices.Dev t = target(dev, subId);
                if (t == null) {
                    return false;
                }
                for (String name : writes.keySet()) {
                    if (!t.attrs.containsKey(name)) {
                        return false;
                    }
                }
            }
            for (int subId : targets) {
                Devices.Dev t = target(dev, subId);
                Map<String, String> changed = new LinkedHashMap<>();
                boolean wasOn = isOn(t);
                for (Map.Entry<String, String> w : writes.entrySet()) {
                    set(t, w.getKey(), w.getValue(), changed);
                }
                changes.put(subId, changed);
                if (isOn(t) != wasOn) {
                    switched.put(subId, !wasOn);
                }
            }
        }
        CloudLink link = cloudLink;
        for (Map.Entry<Integer, Boolean> s : switched.entrySet()) {
            if (link != null) {
                link.powerChanged(dev.mac, s.getKey(), dev.typeId, s.getValue());
            }
        }
        // a device answers the command first, then reports what changed
        later(() -> {
            for (Map.Entry<Integer, Map<String, String>> c : changes.entrySet()) {
                if (!c.getValue().isEmpty()) {
                    reportAttrs(dev.mac, c.getKey(), c.getValue());
                }
            }
        });
        return true;
    }

    private void set(Devices.Dev t, String name, String value, Map<String, String> changed) {
        String partner = partnerOf(name);
        if (partner != null && t.attrs.containsKey(partner)) {
            // an open/close code: writing it sets it and clears its partner
            boolean on = name.equals(value);
            put(t, name, on ? name : "", changed);
            put(t, partner, on ? "" : partner, changed);
        } else {
            put(t, name, value, changed);
        }
    }

    private static void put(Devices.Dev t, String name, String value, Map<String, String> changed) {
        if (!value.equals(t.attrs.get(name))) {
            t.attrs.put(name, value);
            changed.put(name, value);
        }
    }

    private static String partnerOf(String name) {
        for (String[] pair : SWITCH_PAIRS) {
            if (pair[0].equals(name)) {
                return pair[1];
            }
            if (pair[1].equals(name)) {
                return pair[0];
            }
        }
        return null;
    }

    /** Whether a device or unit runs: its power code set (unit, fresh air), or its open code (home AC, cubes). */
    private static boolean isOn(Devices.Dev t) {
        return "30d001".equals(t.attrs.get("20d001")) || "202002".equals(t.attrs.get("202002"))
                || "221001".equals(t.attrs.get("221001"));
    }

    // ------------------------------------------------------------------ the cloud's side

    public void setCloudLink(CloudLink link) {
        cloudLink = link;
    }

    /**
     * Switches a device (subId 0) or a unit on or off, as the cloud's timer or the unit's own
     * remote does; logged-in controllers hear it. False when there is no such device or it has
     * no power code.
     */
    public boolean switchPower(String mac, int subId, boolean on) {
        Devices.Dev dev = find(mac);
        Devices.Dev t;
        synchronized (this) {
            t = target(dev, subId);
        }
        if (t == null) {
            return false;
        }
        Map<String, String> writes = new LinkedHashMap<>();
        if (t.attrs.containsKey("20d001")) {
            writes.put("20d001", on ? "30d001" : "30d000");
        } else if (t.attrs.containsKey("202002")) {
            writes.put(on ? "202002" : "202001", on ? "202002" : "202001");
        } else if (t.attrs.containsKey("221001")) {
            writes.put(on ? "221001" : "221002", on ? "221001" : "221002");
        } else {
            return false;
        }
        return write(dev, subId == 0 ? new ArrayList<Integer>() : Collections.singletonList(subId), writes);
    }

    /**
     * The box drives one of its ZigBee sub-devices with a command "Zn-id_x_state" (the cloud's
     * setIllumination, setLED, setSocket or setCurtain): the sub-device takes the state (field 2);
     * a socket then draws its load (field 4, mW in hex) while on. The new value goes to the
     * cloud; null when the box has no such sub-device or it is off the network.
     */
    public String driveZigbee(String mac, String command) {
        String[] fields = command.split("_");
        String value;
        synchronized (this) {
            Devices.Dev box = find(mac);
            String key = box == null ? null : box.mac + "_" + fields[0];
            String old = key == null ? null : box.zigbees.get(key);
            if (old == null || fields.length < 3 || !"1".equals(old.split("_")[1])) {
                return null;
            }
            String[] now = old.split("_");
            now[2] = fields[2];
            if (now.length > 4) {
                now[4] = Integer.toHexString("0".equals(now[2]) ? 0 : Devices.SOCKET_LOAD_MW).toUpperCase();
            }
            value = String.join("_", now);
            box.zigbees.put(key, value);
        }
        reportZigbee(mac, fields[0], value);
        return value;
    }

    /** A ZigBee sub-device goes off the network or comes back; the box tells the cloud. */
    public void setZigbeeOnline(String mac, String zigbeeId, boolean online) {
        String value;
        synchronized (this) {
            Devices.Dev box = find(mac);
            String[] now = box.zigbees.get(box.mac + "_" + zigbeeId).split("_");
            now[1] = online ? "1" : "0";
            value = String.join("_", now);
            box.zigbees.put(box.mac + "_" + zigbeeId, value);
        }
        reportZigbee(mac, zigbeeId, value);
    }

    /** The current value of a box's ZigBee sub-device, or null. */
    public synchronized String zigbee(String mac, String zigbeeId) {
        Devices.Dev box = find(mac);
        return box == null ? null : box.zigbees.get(box.mac + "_" + zigbeeId);
    }

    private void reportZigbee(String mac, String zigbeeId, String value) {
        CloudLink link = cloudLink;
        if (link != null) {
            link.zigbeeChanged(mac, zigbeeId, value);
        }
    }

    /**
     * A push of the cloud for the app about a device: the native cloud library hands the data to
     * the SDK, which passes it on as a business message when it knows the device.
     */
    public void pushToApp(String mac, String data) {
        CloudListenerHub.getInstance().notifyError(mac, data);
    }

    // ------------------------------------------------------------------ alarms

    /** The device raises an alarm (sub 0: the main device); logged-in controllers hear it. */
    public void raiseAlarm(String mac, int subId, String code) {
        synchronized (this) {
            List<String> list = alarms.computeIfAbsent(mac, k -> new HashMap<>())
                    .computeIfAbsent(subId, k -> new ArrayList<>());
            if (!list.contains(code)) {
                list.add(code);
            }
        }
        reportAlarms(mac, subId);
    }

    public synchronized List<String> alarms(String mac, int subId) {
        Map<Integer, List<String>> byMac = alarms.get(mac);
        List<String> list = byMac == null ? null : byMac.get(subId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    // ------------------------------------------------------------------ config

    /**
     * A device that is not on the network joins the router's network with the SSID and password
     * config hands it (SmartLink broadcast or SoftAP). devId, if given, picks the device by (the
     * end of) its mac, typeId by its type; otherwise the first device off the network joins.
     * Returns null when no device is waiting or the SSID/password are not the router's.
     */
    public Devices.Dev join(String ssid, String password, String devId, String typeId) {
        Devices.Dev joined = null;
        synchronized (this) {
            if (!ROUTER_SSID.equals(ssid) || !ROUTER_PASSWORD.equals(password)) {
                return null;
            }
            for (Devices.Dev d : devices) {
                if (d.joined) {
                    continue;
                }
                if (devId != null && !devId.isEmpty() && !d.mac.toUpperCase().endsWith(devId.toUpperCase())) {
                    continue;
                }
                if (typeId != null && !typeId.isEmpty() && !typeId.equals(d.typeId)) {
                    continue;
                }
                d.joined = true;
                d.online = true;
                joinedWith.put(d.mac, new String[]{ssid, password});
                joined = d;
                break;
            }
        }
        return joined;
    }

    /** The device in SoftAP mode, waiting for config (null when every device is on the network). */
    public synchronized Devices.Dev waitingForConfig() {
        for (Devices.Dev d : devices) {
            if (!d.joined) {
                return d;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ reports

    private void reportStatus(int path, String mac) {
        Devices.Dev d = find(mac);
        if (d == null) {
            return;
        }
        JSONObject n = notify("DeviceStatusNotify", path, mac);
        put(n, "status", d.online ? 1 : 0);
        put(n, "errNo", OK);
        send(path, n);
    }

    /** A complex device tells which of its sub-devices are online. */
    private void reportRoster(int path, String mac) {
        Devices.Dev d = find(mac);
        if (d == null || !d.isComplex() || !d.online) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (Devices.Dev sub : d.subs) {
            ids.add(sub.subId);
        }
        JSONArray attrs = new JSONArray();
        attrs.put(pair("subdeviceList", ids.toString()));
        JSONObject n = notify("DeviceAttrNotify", path, mac);
        put(n, "attrs", attrs);
        send(path, n);
    }

    private void reportAll(String mac, List<Integer> subs) {
        Map<Integer, Map<String, String>> all = new LinkedHashMap<>();
        synchronized (this) {
            Devices.Dev d = find(mac);
            boolean mainToo = subs.isEmpty() || subs.contains(0);
            if (mainToo) {
                all.put(0, new LinkedHashMap<>(d.attrs));
            }
            for (Devices.Dev sub : d.subs) {
                if (mainToo || subs.contains(sub.subId)) {
                    all.put(sub.subId, new LinkedHashMap<>(sub.attrs));
                }
            }
        }
        for (Map.Entry<Integer, Map<String, String>> e : all.entrySet()) {
            reportAttrs(mac, e.getKey(), e.getValue());
        }
    }

    private void reportAttrs(String mac, int subId, Map<String, String> values) {
        JSONArray attrs = new JSONArray();
        for (Map.Entry<String, String> e : values.entrySet()) {
            attrs.put(pair(e.getKey(), e.getValue()));
        }
        if (subId > 0) {
            attrs.put(pair("subdeviceList", "[" + subId + "]"));
        }
        for (int path : pathsOf(mac)) {
            JSONObject n = notify("DeviceAttrNotify", path, mac);
            put(n, "attrs", attrs);
            send(path, n);
        }
    }

    private void reportAlarms(String mac, int subId) {
        JSONArray list = new JSONArray();
        for (String code : alarms(mac, subId)) {
            list.put(pair(code, "1"));
        }
        if (subId > 0) {
            list.put(pair("subdeviceList", "[" + subId + "]"));
        }
        for (int path : pathsOf(mac)) {
            JSONObject n = notify("DeviceAlarmNotify", path, mac);
            put(n, "alarms", list);
            send(path, n);
        }
    }

    private synchronized List<Integer> pathsOf(String mac) {
        List<Integer> paths = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> e : sessions.entrySet()) {
            if (e.getValue().contains(mac)) {
                paths.add(e.getKey());
            }
        }
        return paths;
    }

    private void send(int path, JSONObject pkg) {
        Receiver r;
        synchronized (this) {
            r = receivers.get(path);
        }
        if (r != null) {
            r.onPackage(pkg.toString());
        }
    }

    /** Runs a device's reaction a moment later, as a real device answers after the call returns. */
    private void later(Runnable r) {
        timer.schedule(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, reportDelayMs, TimeUnit.MILLISECONDS);
    }

    // ------------------------------------------------------------------ helpers

    private static Devices.Dev target(Devices.Dev dev, int subId) {
        if (dev == null || subId <= 0) {
            return dev;
        }
        for (Devices.Dev sub : dev.subs) {
            if (sub.subId == subId) {
                return sub;
            }
        }
        return null;
    }

    /** The sub-devices a request names: its subdeviceList field or argument ([0] is the main). */
    private static List<Integer> subIds(JSONObject req) {
        List<Integer> ids = new ArrayList<>();
        JSONArray list = req.optJSONArray("subdeviceList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                ids.add(list.optInt(i));
            }
        }
        JSONArray args = req.optJSONArray("args");
        if (ids.isEmpty() && args != null) {
            for (int i = 0; i < args.length(); i++) {
                JSONObject a = args.optJSONObject(i);
                if (a != null && "subdeviceList".equals(a.optString("name"))) {
                    for (String s : a.optString("value").replaceAll("[\\[\\] ]", "").split(",")) {
                        if (!s.isEmpty()) {
                            ids.add(Integer.parseInt(s));
                        }
                    }
                }
            }
        }
        ids.remove(Integer.valueOf(0));
        return ids;
    }

    private static JSONObject result(int sn, int errNo) {
        JSONObject o = new JSONObject();
        put(o, "sn", sn);
        put(o, "errNo", errNo);
        return o;
    }

    private static JSONObject notify(String cmd, int path, String mac) {
        JSONObject o = new JSONObject();
        put(o, "cmd", cmd);
        put(o, "to", path);
        put(o, "devId", mac);
        return o;
    }

    private static JSONObject pair(String name, String value) {
        JSONObject o = new JSONObject();
        put(o, "name", name);
        put(o, "value", value);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
