package com.galdarix.uhome.starbox.main.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Test support of the V3 home's device pages: the demo user's home with the devices connected,
 * the page of one device, and the choice of an item of the action sheet that a page opens.
 */
public final class HomePages {

    private HomePages() {
    }

    /** Signs the demo user in, connects the household's devices and opens the home. */
    public static MainActivity_ home() {
        SignedIn.withDevices(SignedIn.demoUser());
        final HomeACOperation_ ac = HomeACOperation_.getInstance_(RuntimeEnvironment.getApplication());
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, Device.NONE_SUB_NO));
        SignedIn.readyUnit(Devices.BOX_MAC, 1);
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        SignedIn.waitFor("the home's page", () -> home.findViewById(R.id.home_viewpager) != null);
        return home;
    }

    /** The home air conditioner's page, switched on from its power button. */
    public static View acPageOn(MainActivity_ home) {
        final View page = page(home, Devices.AC_MAC, Device.NONE_SUB_NO);
        tapPower(page);
        SignedIn.waitFor("the page on", () -> page.findViewById(R.id.layout_control).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps the power button of an air conditioner's page once the page shows the device online (it takes taps then). */
    public static void tapPower(View page) {
        SignedIn.waitFor("the page online", () -> page.findViewById(R.id.power_btn).isEnabled());
        page.findViewById(R.id.power_btn).performClick();
    }

    /** The value of an attribute of the home air conditioner on the device stand-in. */
    public static String acAttr(String code) {
        return DeviceStandIn.get().attr(Devices.AC_MAC, 0, code);
    }

    /** Taps the row of the page; gives the start of the screen that it opens. */
    public static Intent open(MainActivity_ home, View page, int row) {
        page.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Selects the tab of the device on the home's pager; returns its page (one view per device). */
    public static View page(MainActivity_ activity, String mac, int subNo) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_viewpager);
        HomeView.MyPageAdapter adapter = (HomeView.MyPageAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getDevice(i).getMac().equals(mac) && adapter.getDevice(i).getSubNo() == subNo) {
                pager.setCurrentItem(i, false);
                return adapter.viewList.get(i);
            }
        }
        throw new AssertionError("no page for " + mac + " " + subNo);
    }

    public static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The items of the action sheet on screen. */
    public static ArrayList<String> sheetItems() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> rows = new ArrayList<View>();
        collect(sheet.getWindow().getDecorView(), rows);
        ArrayList<String> items = new ArrayList<String>();
        for (View row : rows) {
            items.add(((TextView) row).getText().toString());
        }
        return items;
    }

    /** Taps the item of the action sheet on screen. */
    public static void pick(String item) {
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no sheet item " + item);
        }
        found.get(0).performClick();
    }

    private static void collect(View view, ArrayList<View> rows) {
        if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                rows.add(view);
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), rows);
            }
        }
    }
}
