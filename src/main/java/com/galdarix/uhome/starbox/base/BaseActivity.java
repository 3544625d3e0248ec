package com.galdarix.uhome.starbox.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galdarix.uhome.starbox.utils.DialogHelper;

/**
 * Base of the V1 screens: registers each screen with AppManager while it is open and holds the
 * one progress dialog that a screen shows while it waits.
 */
public class BaseActivity extends FragmentActivity {

	protected Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	protected void showProgressDialog(int messageId) {
		showProgressDialog(getString(messageId));
	}

	protected void showProgressDialog(String message) {
		dismissProgressDialog();
		mProgressDialog = DialogHelper.showProgressDialog(this, message, 0);
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
