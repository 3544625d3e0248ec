/*
 * Fills a device row for a DoorZgb zigbee device, following the same build path as the other rows.
 * getView makes a one-use instance, which reuses the given view or inflates layout_zigbee_z2, and
 * then runs init before initUI, since initUI depends on the views and singletons that init
 * assigns. The status shows whether the door is open, and the notice text follows the message
 * preference. The notice row opens ZigbeeNoticeActivity_ with the device id. The linked-scene row
 * stores a scene bean in the shared SceneSingleBean_ holder and then starts AddSceneActivity_ in
 * zigbee mode.
 */
package com.galdarix.uhome.starbox.main.view.zigbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.interactive.AddSceneActivity_;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneItemBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.galdarix.uhome.starbox.device.interactive.bean.TriggerBean;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.DoorZgb;
import com.galdarix.uhome.starbox.main.activity.ZigbeeNoticeActivity_;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

public class Z2ZigbeeView implements OnClickListener {

	Context mContext;

	private View mView;
	DoorZgb mZigbee;
	private ImageView imageview_zigbee;
	private TextView textview_status;

	private ViewGroup layout_notice;// 消息通知
	private TextView text_notice_value;// 消息通知显示

	private RelativeLayout layout_link_scene; // 联动场景
	private TextView text_ac_scene; // 正在使用 的场景

	SDkPref_ sDkPref;
	SceneManager_ sceneManager;
	SceneItemBean sceneItemBean;
	SceneSingleBean_ sceneSingleBean;

	private ZigbeeHomePresenter mPresenter;

	private Z2ZigbeeView(Context context, BaseZigbee zigbee,
			ZigbeeHomePresenter presenter) {
		mContext = context;
		// A device that is not a DoorZgb fails this cast with ClassCastException.
		mZigbee = (DoorZgb) zigbee;
		mPresenter = presenter;
	}

	public static View getView(Context context, BaseZigbee zigbee, View view,
			ZigbeeHomePresenter presenter) {
		return new Z2ZigbeeView(context, zigbee, presenter).getCustomView(view);
	}

	private View getCustomView(View view) {
		if (view == null) {
			// Used only when there is no recycled view; otherwise the passed view is filled in
			// place.
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_zigbee_z2, null);
		} else {
			mView = view;
		}

		init();
		initUI();
		return mView;
	}

	private void init() {

		sDkPref = new SDkPref_(mContext);
		sceneManager = SceneManager_.getInstance_(mContext);
		sceneSingleBean = SceneSingleBean_.getInstance_(mContext);
		
		imageview_zigbee = (ImageView) mView.findViewById(R.id.imageview_zigbee);
		textview_status = (TextView) mView.findViewById(R.id.textview_status);

		layout_link_scene = (RelativeLayout) mView
				.findViewById(R.id.layout_link_scene);
		text_ac_scene = (TextView) mView.findViewById(R.id.text_ac_scene);

		// This first lookup fills sceneItemBean while the row is built, but the link-scene handler
		// overwrites it with a fresh lookup, so this value is not the one the scene screen
		// receives.
		sceneItemBean = sceneManager.getSceneByZigbee(mZigbee.getId());
		text_notice_value = (TextView) mView
				.findViewById(R.id.text_notice_value);

		layout_notice = (ViewGroup) mView.findViewById(R.id.layout_notice);
		layout_notice.setOnClickListener(this);
	}

	private void initUI() {
		// Unlike the icons, the status text here is hard-coded literal text rather than string
		// resources.
		if (mZigbee.isSecurityWarn()) {
			imageview_zigbee.setImageResource(R.drawable.ic_z2_on);
			textview_status.setText("打开");
		} else {
			imageview_zigbee.setImageResource(R.drawable.ic_z2_off);
			textview_status.setText("关闭");
		}

		layout_link_scene.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh lookup on each tap; if the device has no scene yet, a new one is built
				// that uses this door as an on-trigger and carries its mac.
				sceneItemBean = sceneManager.getSceneByZigbee(mZigbee.getId());
				if(sceneItemBean==null){
					TriggerBean triggerBean = new TriggerBean();
					triggerBean.setZigbee(mZigbee);
					triggerBean.setOn(true);
					sceneItemBean = new SceneItemBean();
					sceneItemBean.setTriggerBean(triggerBean);
					sceneItemBean.setStarBoxMac(mZigbee.getMac());
				}
				// The holder is filled before the activity is started, so the scene screen opens
				// with this bean already set.
				sceneSingleBean.setBean(sceneItemBean);
				AddSceneActivity_.intent(mContext).isFromZigbee(true).start();
			}

		});

		// An unset preference counts as on, so the ZigbeeUtils notice text is shown by default.
		if (sDkPref.msgNotifyOn().getOr(true)) {
			text_notice_value.setText(ZigbeeUtils.getNotice(mContext, mZigbee));
		} else {
			text_notice_value.setText("关闭");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_notice:
			ZigbeeNoticeActivity_.intent(mContext).id(mZigbee.getId()).start();
			break;

		default:
			break;
		}
	}
}
