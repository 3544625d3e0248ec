/*
 * Builds a one-wheel ScrollWheelPickerView in code and scrolls its left wheel directly. The tests
 * check the index the picker keeps, the old and new values it reports to
 * OnScrollWheelChangedListener, and that only a cyclic wheel wraps past its end.
 */
package com.galdarix.uhome.starbox.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wheel pickers of the timing shutdown and good-sleep temperature screens: the picked index
 * is kept and reported to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollWheelPickerViewTest {

    private ScrollWheelPickerView picker(List<String> items, boolean cyclic) {
        ScrollWheelPickerView picker = new ScrollWheelPickerView(RuntimeEnvironment.getApplication(), null);
        // With one wheel the right wheel is hidden, as the first test checks.
        picker.setWheelNumber(1);
        picker.setLeftDatas(items);
        // The last argument of initView sets whether the wheel is cyclic; the others are the same
        // for every picker here.
        picker.initView(16, 3, true, cyclic);
        return picker;
    }

    @Test
    public void scrollingTheWheelReportsAndKeepsThePickedIndex() {
        ScrollWheelPickerView picker = picker(Arrays.asList("00", "15", "30", "45"), false);
        final List<int[]> changes = new ArrayList<int[]>();
        picker.setOnTimeChangedListener(new OnScrollWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                changes.add(new int[] {oldValue, newValue});
            }
        });
        picker.setCurrentLeftWheel(1);
        // Scrolling by 2 from index 1 reaches index 3, the last of four items.
        picker.getmLeftWheel().scroll(2);

        assertEquals(3, picker.getLeftValue());
        assertEquals(3, picker.getmLeftWheel().getCurrentItem());
        // Only the last recorded change is checked: from 1 to 3.
        assertEquals(1, changes.get(changes.size() - 1)[0]);
        assertEquals(3, changes.get(changes.size() - 1)[1]);
        assertEquals(View.GONE, picker.getmRightWheel().getVisibility());
    }

    @Test
    public void aWheelStopsAtItsEndsUnlessItIsCyclic() {
        ScrollWheelPickerView straight = picker(Arrays.asList("today", "tomorrow"), false);
        straight.setCurrentLeftWheel(1);
        // A straight wheel of two items stays at index 1 when scrolled past its end.
        straight.getmLeftWheel().scroll(1);
        assertEquals(1, straight.getmLeftWheel().getCurrentItem());

        ScrollWheelPickerView cyclic = picker(Arrays.asList("22", "23", "00"), true);
        cyclic.setCurrentLeftWheel(2);
        // On the cyclic wheel of three items, index 2 plus 1 wraps to 0.
        cyclic.getmLeftWheel().scroll(1);
        assertEquals(0, cyclic.getmLeftWheel().getCurrentItem());
        assertTrue(cyclic.getmLeftWheel().isCyclic());
    }
}
