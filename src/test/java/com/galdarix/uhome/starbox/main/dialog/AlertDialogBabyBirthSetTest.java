package com.galdarix.uhome.starbox.main.dialog;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.starbox.main.view.HomePages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import standin.Devices;

/**
 * The baby's birth date of the love-baby scene (the smart air conditioner's page opens the
 * dialog): the month chosen goes to the cloud and the app keeps it for the baby's age.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogBabyBirthSetTest {

    @Test
    public void theChosenBirthMonthIsKeptForTheUnit() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity_ activity = HomePages.home();
        final View page = HomePages.page(activity, Devices.BOX_MAC, 1);
        HomePages.tapPower(page);
        // the page takes the scene once the app knows the unit is on
        SignedIn.waitFor("the unit on", () -> StarBoxOperation_.getInstance_(context).isPowerOn(Devices.BOX_MAC, 1));
        page.findViewById(R.id.layout_smart_scene).performClick();
        HomePages.pick("爱宝宝");
        SignedIn.waitFor("the love-baby scene", () -> page.findViewById(R.id.layout_love_baby).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.layout_love_baby).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the years run from this one back: one year ago, this month
        ((WheelView) dialog.findViewById(R.id.id_wheelview_year)).setCurrentItem(1);
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());

        Calendar now = Calendar.getInstance();
        final String birth = String.format(Locale.US, "%d-%02d-01", now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1);
        final String userId = new SDkPref_(context).userId().get();
        SignedIn.waitFor("the birth date kept", () -> birth.equals(PreferHelper.getBabyAgeYMD(userId, Devices.BOX_MAC, 1)));
        assertFalse(Loading.isShowing());
    }
}
