package com.galdarix.uhome.starbox.device.starbox;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The V2 humidity page of a StarBox indoor unit tells how comfortable the room's humidity is:
 * below 50% dehumidifying is not advised, up to 70% is comfortable, above is not.
 */
@RunWith(RobolectricTestRunner.class)
public class HumidityActivityTest {

    static String shownFor(int humidity) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, HumidityActivity_.class)
                .putExtra("roomName", "客厅").putExtra("humiValue", humidity).putExtra("lastMode", 2);
        HumidityActivity_ activity = Robolectric.buildActivity(HumidityActivity_.class, intent).setup().get();
        assertEquals("客厅", activity.titleView.getText().toString());
        return activity.statusText.getText().toString();
    }

    @Test
    public void theHumidityIsRatedByItsBand() {
        assertEquals("当前湿度为45%,不建议除湿", shownFor(45));
        assertEquals("当前湿度为50%,舒适", shownFor(50));
        assertEquals("当前湿度为70%,舒适", shownFor(70));
        assertEquals("当前湿度为71%,不舒适", shownFor(71));
    }
}
