/*
 * Generated AndroidAnnotations subclass that supplies SceneManager's singleton and injects its
 * dependencies. getInstance_ creates the instance lazily on the application context, and init_
 * fills the bean fields and the root context.
 */
package com.galdarix.uhome.starbox.device.manager;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SceneManager_
    extends SceneManager
{

    private static SceneManager_ instance_;
    private Context context_;

    private SceneManager_(Context context) {
        context_ = context;
    }

    /**
     * The instance is bound to the application context, so later calls with other contexts return
     * the same object; the view-change notifier is cleared during creation and restored
     * afterwards.
     */
    public static SceneManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier contextSynchronizer = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new SceneManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(contextSynchronizer);
        }
        return instance_;
    }

    private void init_() {
        userDeviceManager = UserDeviceManager_.getInstance_(context_);
        sceneSingleBean = SceneSingleBean_.getInstance_(context_);
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(context_);
        mContext = context_;
    }

}
