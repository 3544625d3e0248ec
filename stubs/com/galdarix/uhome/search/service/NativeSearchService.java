package com.galdarix.uhome.search.service;

import com.galdarix.uhome.search.api.DeviceInfo;
import com.galdarix.uhome.search.notifier.ScanNotifier;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Stand-in for the maker's native LAN search: while it runs it finds the devices that are on
 * the network ({@link DeviceStandIn#joinedDevices}) every second and announces each newly found
 * one through ScanNotifier, so a device that joins through config is found by the next round.
 */
public class NativeSearchService {

    private static final NativeSearchService INSTANCE = new NativeSearchService();
    private static final int DEFAULT_PORT = 56800;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "search-standin");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> announced = new HashSet<>();
    private ScheduledFuture<?> round;

    public static NativeSearchService getInstance() {
        return INSTANCE;
    }

    public synchronized int startSearch() {
        if (round != null) {
            return 0;
        }
        announced.clear();
        round = timer.scheduleWithFixedDelay(this::searchOnce, 0, 1, TimeUnit.SECONDS);
        return 0;
    }

    public synchronized int stopSearch() {
        if (round != null) {
            round.cancel(false);
            round = null;
        }
        return 0;
    }

    private void searchOnce() {
        List<Devices.Dev> found = DeviceStandIn.get().joinedDevices();
        for (Devices.Dev d : found) {
            synchronized (this) {
                if (round == null || !announced.add(d.mac)) {
                    continue;
                }
            }
            DeviceInfo info = new DeviceInfo();
            info.setDeviceId(d.mac);
            info.setMac(d.mac);
            info.setTypeId(d.typeId);
            info.setIp(d.ip);
            info.setPort(DEFAULT_PORT);
            info.setName(d.name);
            info.setSoftwareVersion(d.softwareVersion);
            ScanNotifier.getInstance().notifyDeviceFound(info);
        }
    }
}
