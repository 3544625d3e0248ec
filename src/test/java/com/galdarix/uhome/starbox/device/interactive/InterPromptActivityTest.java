/*
 * Walks one interactive scene through its life. The list starts empty, then a trigger and an
 * answering ZigBee device are picked, each with an on state, and the scene is saved. The list then
 * shows it from SceneManager, and after a confirmed delete both this list and a freshly opened one
 * are empty. Each screen is built from the intent the previous one started, read by nextStarted,
 * and screens the flow returns to come back through backTo so their onStart reads the picks.
 * openList clears ZigbeeDeviceManager before opening, so its wait passes only on a new read of the
 * box's state.
 */
package com.galdarix.uhome.starbox.device.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.interactive.viewholder.SceneItemViewHolder;
import com.galdarix.uhome.starbox.device.interactive.viewholder.SceneViewHolder;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Interactive scenes of the StarBox: a scene is made of a trigger (a ZigBee sensor or switch) and
 * the devices that answer it, saved to the cloud (setSceneMode) and listed from the box's state;
 * deleting it (delSceneMode) removes it there too.
 */
@RunWith(RobolectricTestRunner.class)
public class InterPromptActivityTest {

    static Intent nextStarted(Activity from) {
        // A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // hands each started intent out once, so the value must be kept the first time it is not
        // null.
        final Intent[] next = {null};
        SignedIn.waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the row at position of a device list (trigger or answer devices). */
    static void pickDevice(SelectSceneDeviceActivity_ screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_device);
        // RecyclerView creates view holders only after a measure and a layout; an exact 1080 by
        // 1920 size lays out the visible rows, so findViewHolderForAdapterPosition is not null for
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((SceneItemViewHolder) list.findViewHolderForAdapterPosition(position)).layout.performClick();
    }

    /** Comes back to the screen (onStart runs again). */
    static void backTo(ActivityController<?> screen) {
        // Pause, stop, restart and resume run the lifecycle that a return to the screen runs;
        // idling the looper then runs the work those callbacks post.
        screen.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
    }

    static Button buttonWithText(View view, String text) {
        // Depth-first search for the first Button whose text has the same characters as text; null
        // if none matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the scene list and waits for the box's state to be read. */
    static ActivityController<InterPromptActivity_> openList(Context context) {
        // Clearing first makes the wait below depend on this visit's read, not on devices left
        // over from an earlier one.
        ZigbeeDeviceManager_.getInstance_(context).clean();
        ActivityController<InterPromptActivity_> list = Robolectric.buildActivity(InterPromptActivity_.class).setup();
        SignedIn.waitFor("the box's ZigBee devices", () -> !ZigbeeDeviceManager_.getInstance_(context).getZigbeeList().isEmpty());
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void aSceneIsAddedThenDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.loadDevices(SignedIn.demoUser());

        ActivityController<InterPromptActivity_> listScreen = openList(context);
        InterPromptActivity_ list = listScreen.get();
        // The empty-state layout is visible: the box holds no scene at the start.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_no_scene).getVisibility());

        // a new scene: the trigger first
        list.findViewById(R.id.id_right_icon).performClick();
        Intent add = nextStarted(list);
        ActivityController<AddSceneActivity_> addScreen = Robolectric.buildActivity(AddSceneActivity_.class, add).setup();
        AddSceneActivity_ addScene = addScreen.get();
        addScene.findViewById(R.id.layout_add_trigger).performClick();
        SelectSceneDeviceActivity_ triggers = Robolectric.buildActivity(SelectSceneDeviceActivity_.class, nextStarted(addScene)).setup().get();
        // isTrigger is true on the trigger picker and its first entry is a ZigBee device; its name
        // is kept to match the trigger shown later.
        assertTrue(triggers.isTrigger);
        assertTrue(triggers.beanList.get(0).isZigbeeDevice());
        String triggerName = triggers.beanList.get(0).getName();
        pickDevice(triggers, 0);
        SelectDeviceStatusActivity_ triggerStatus = Robolectric.buildActivity(SelectDeviceStatusActivity_.class, nextStarted(triggers)).setup().get();
        triggerStatus.findViewById(R.id.bg_device_on).performClick();
        backTo(addScreen);
        // After backTo, the add screen shows the picked trigger's name.
        assertEquals(triggerName, ((android.widget.TextView) addScene.findViewById(R.id.id_name)).getText().toString());

        // then a ZigBee device of the box that answers it
        addScene.findViewById(R.id.layout_add_device).performClick();
        SelectSceneDeviceActivity_ answers = Robolectric.buildActivity(SelectSceneDeviceActivity_.class, nextStarted(addScene)).setup().get();
        // Index of the first ZigBee entry among the answer devices; if there is none, the loop
        // runs past the end and get throws.
        int zigbee = 0;
        while (!answers.beanList.get(zigbee).isZigbeeDevice()) {
            zigbee++;
        }
        pickDevice(answers, zigbee);
        SelectDeviceStatusActivity_ answerStatus = Robolectric.buildActivity(SelectDeviceStatusActivity_.class, nextStarted(answers)).setup().get();
        answerStatus.findViewById(R.id.bg_device_on).performClick();
        backTo(addScreen);

        // saved to the cloud, the list reads it back from the box's state
        addScene.findViewById(R.id.layout_save).performClick();
        SignedIn.waitFor("the scene to be saved", addScene::isFinishing);
        // The list screen gets a cancelled result with no data for the add intent, then comes back
        // to the foreground and reloads.
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        backTo(listScreen);
        SignedIn.waitFor("the scene in the list", () -> list.findViewById(R.id.recyclerview_scene).getVisibility() == View.VISIBLE);
        // Exactly one scene is in SceneManager, and its trigger is the ZigBee device picked
        // earlier.
        assertEquals(1, SceneManager_.getInstance_(context).getSceneItemBeanList().size());
        assertEquals(triggerName, SceneManager_.getInstance_(context).getSceneItemBeanList().get(0).getTriggerBean().getZigbee().getName());

        // deleted from the list after the confirmation
        RecyclerView scenes = (RecyclerView) list.findViewById(R.id.recyclerview_scene);
        // Same measure and layout as in pickDevice, so the first row's holder exists.
        scenes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 1080, 1920);
        SceneViewHolder row = (SceneViewHolder) scenes.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirm is the dialog button whose text equals the ok string.
        buttonWithText(confirm.getWindow().getDecorView(), list.getString(R.string.ok)).performClick();
        SignedIn.waitFor("the empty list", () -> list.findViewById(R.id.layout_no_scene).getVisibility() == View.VISIBLE);

        // and gone from the cloud: a new visit lists none
        InterPromptActivity_ again = openList(context).get();
        SignedIn.waitFor("the list", () -> again.findViewById(R.id.layout_no_scene).getVisibility() == View.VISIBLE);
        assertTrue(SceneManager_.getInstance_(context).getSceneItemBeanList().isEmpty());
    }
}
