/*
 * Sets every app address to one fixed host, calls changeServer, and checks that the server, login,
 * control and unbind addresses all come out rooted at ServerSetting.get() with their paths kept.
 */
package com.galdarix.uhome.starbox.http;

import static org.junit.Assert.assertEquals;

import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void theAddressesTheAppChoosesMoveOntoTheServerSetting() {
        String server = ServerSetting.get();
        ServerConfig.SERVER_ADDRESS = "http://203.0.113.11:40000/commonapp";
        ServerConfig.LOGIN_SERVER_ADDRESS = "http://203.0.113.11:40000";
        ServerConfig.PMS_SERVER_ADDRESS = "http://203.0.113.11:40000";
        ServerConfig.ApiContext = "http://203.0.113.11:40000/starac";
        ServerConfig.changeServer();

        assertEquals(server + "/commonapp", ServerConfig.SERVER_ADDRESS);
        assertEquals(server + "/users/login", ServerConfig.SERVER_LOGIN);
        assertEquals(server + "/starac/devices/ABC/op", String.format(ServerConfig.BUSSINESS_CONTROL, "ABC"));
        // The unbind format takes the user and then the device, so "7" and "ABC" give
        // "/commonapp/users/7/devices/ABC" after the server.
        assertEquals(server + "/commonapp/users/7/devices/ABC", String.format(ServerConfig.SERVER_UN_BIND_DEVICE, "7", "ABC"));
    }
}
