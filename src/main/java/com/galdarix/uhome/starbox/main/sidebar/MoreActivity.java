/*
 * A "more" screen that shows the logged-in user name and whether a newer app version is recorded
 * in preferences. It also handles taps for logout, the update check, help and the about page. init
 * compares the stored version code with the installed versionCode to pick the label, and
 * checkAppVersion later reads that label back to decide whether to check. Logout goes through a
 * confirmation dialog whose confirm button calls userLogout.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.base.AppManager;
import com.galdarix.uhome.starbox.main.sidebar.AboutUsActivity_;
import com.galdarix.uhome.starbox.login.LoginActivity_;
import com.galdarix.uhome.starbox.main.update.UpdateChecker;
import com.galdarix.uhome.starbox.main.update.UpdateDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 我的更多页面
 */

@EActivity(R.layout.activity_more)
public class MoreActivity extends FragmentActivity {
	/*
	 * UI
	 */
	@ViewById(R.id.title)
	TextView title;

	/**
	 * 当前登录用户，显示在页面上
	 */
	@ViewById(R.id.tv_more_current_user)
	TextView currentUser;

	/**
	 * 返回按钮
	 */
	@ViewById(R.id.left_icon)
	ImageButton back;

	/**
	 * Its text also acts as state: checkAppVersion compares it with the "latest" string.
	 */
	@ViewById(R.id.tv_more_is_update)
	TextView versionInfo;

	/**
	 * Created on the first update check and reused for later checks.
	 */
	Dialog mProgressDialog;

	/**
	 * 当点击“退出程序”时的提示框
	 */
	Dialog mExitDialog;

	/**
	 * 取消当前登录用户---访问AccessToken
	 */
	@Pref
	SDkPref_ libPref;

	@Bean
	CommonRestClient restClient;

	@AfterViews
	void init() {
		title.setText(R.string.string_more);
		try {
			int verCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			// The stored string is parsed only when non-empty. For example, stored "12" with
			// installed versionCode 10 gives 12 > 10, so the new-version label is shown. An empty
			// value falls to the "latest" label.
			if (!TextUtils.isEmpty(libPref.currentVersionCode().get())&&(Integer.valueOf(libPref.currentVersionCode().get()).intValue() > verCode)) {
				versionInfo.setText(R.string.string_new_version_available);
				versionInfo.setTextColor(Color.parseColor("#6633ff"));
			} else {
				versionInfo.setText(R.string.string_is_lasted);
				versionInfo.setTextColor(Color.parseColor("#6633ff"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the label keeps its layout default and the user name
			// below is still filled in.
			e.printStackTrace();
		}
		currentUser.setText(libPref.lastUsername().get());
	}

	/**
	 * 返回按钮
	 */
	@Click(R.id.left_icon)
	void exit() {
		this.finish();
	}

	/**
	 * 退出当前登录的用户后，会进入登录界面
	 */
	final void userLogout() {
		// The token is cleared before AppManager is notified and the login screen opens, so the
		// next screen starts with no access token.
		libPref.accessToken().put("");
		AppManager.getInstance().onUserLogout();
		LoginActivity_.intent(this).start();// 跳转到登录界面

		// userLogout is reached from the confirm button of mExitDialog, so that dialog exists
		// here.
		mExitDialog.dismiss();
		this.finish();
	}

	/**
	 * 点击“退出当前登录的用户，进入登录界面”按钮
	 */
	@Click(R.id.id_more_logout_layout)
	void showLogoutDialog() {
		// A new dialog is built on each tap, and the field is replaced so both buttons dismiss the
		// current one.
		mExitDialog = DialogHelper.createTwoBtnConfirmDialog(this,
				R.string.string_exit_warn_hint,
				R.string.string_logout_confirm_hint, R.string.cancel,
				R.string.ok, new View.OnClickListener() {
					/*
					 * 取消
					 */
					@Override
					public void onClick(View v) {
						mExitDialog.dismiss();
					}
				}, new View.OnClickListener() {
					/*
					 * 确定
					 */
					@Override
					public void onClick(View v) {
						userLogout();
					}
				});
		mExitDialog.show();
	}

	/**
	 * 点击“软件版本更新”按钮
	 */
	@Click(R.id.id_more_software_edition_update_layout)
	void checkAppVersion() {
		// The check runs only when the label differs from the "latest" text, for example after
		// init found stored 12 above installed 10.
		if (!getString(R.string.string_is_lasted).equals(
				versionInfo.getText().toString())) {
			if (null == mProgressDialog) {
				mProgressDialog = DialogHelper.showProgressDialog(this);
			} else {
				mProgressDialog.show();
			}
			UpdateChecker.checkForDialog(this, null);
		}
	}

	/**
	 * 点击“更多问题”按钮
	 */
	@Click(R.id.id_more_questions_layout)
	void moreQuestion() {
		MoreQuestionsActivity_.intent(this).start();
	}

	/**
	 * 点击“关于我们”按钮
	 */
	@Click(R.id.id_more_about_us_layout)
	void aboutUs() {
		AboutUsActivity_.intent(this).start();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// Closes the progress dialog from checkAppVersion once the update checker attaches an
		// UpdateDialog fragment to this activity.
		if (fragment instanceof UpdateDialog && mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
