/*
 * Validates a registration form on the main thread and, if it passes, sends a user built from the
 * phone-number user name to the REST client on a background task. onRegisterClick reads the three
 * fields and checks them in a fixed order, stopping at the first failure with a toast. Only a
 * fully valid form shows the progress dialog and calls doRegister. The agreeProtocol flag is
 * shared by the checkbox listener, the protocol link and the validation, and onStart copies it
 * back into the checkbox. RegisterCallback closes the dialog, then either opens the activation
 * screen with the entered credentials or shows a toast chosen by the server's error code.
 */
package com.galdarix.uhome.starbox.register;

import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.User;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.UserBase;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.UserProfile;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.UserInputUtils;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.main.sidebar.UserProtocolActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 注册页面
 */
@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	/**
	 * The view fields are assigned by AndroidAnnotations once the layout is set, so they are null
	 * before that point and usable from initTitleBar onward.
	 */
	@ViewById(R.id.register_title_bar)
	View titleBar;
	@ViewById(R.id.title)
	TextView titleView;
	@ViewById(R.id.right_icon)
	ImageButton rightIcon;
	@ViewById(R.id.left_icon)
	ImageButton leftIcon;
	@ViewById(R.id.usernameEdit)
	EditText usernameEdit;
	@ViewById(R.id.passwordCreate)
	EditText passwordEdit;
	@ViewById(R.id.passwordAffirm)
	EditText passwordAffirmEdit;
	@ViewById(R.id.register_protocol_radiobutton)
	CheckBox protocolCheckBox;

	/**
	 * The REST client is injected, and doRegister uses it from the background thread.
	 */
	@Bean
	CommonRestClient restClient;

	/**
	 * Holds the values read by the most recent onRegisterClick; doRegister receives username and
	 * password as arguments rather than reading these fields.
	 */
	String username, password, confirmPassword;

	/**
	 * These are server error codes compared in RegisterCallback.fail. The first two give the
	 * username_is_existed toast, the third and fourth give username_input_error, and the fifth
	 * opens the activation screen instead of showing a toast.
	 */
	private static final String REGISTER_CODE_1 = "22104";
	private static final String REGISTER_CODE_2 = "22105";
	private static final String REGISTER_CODE_3 = "22802";
	private static final String REGISTER_CODE_4 = "22803";
	private static final String REGISTER_CODE_5 = "22115";
	/**
	 * Both bounds are inclusive: a 6- or 20-character password passes, while 5 or 21 characters
	 * give the psd_length toast.
	 */
	private static final int MIN_PASSWORD_LENGTH = 6; // 密码的最小长度

	private static final int MAX_PASSWORD_LENGTH = 20; // 密码的最大长度

	// 密码中不允许出现的字符
	private static final String ILLEGAL_CHARS_PATTERN = ".*['\"\\-/:;*?<>|%&#+ \\\\].*";
	/**
	 * Starts as true, so the first onStart shows the checkbox as checked.
	 */
	private boolean agreeProtocol = true;

	/**
	 * Runs once the views are bound; it hides the right icon and turns the left icon into the back
	 * button that onBackClick handles.
	 */
	@AfterViews
	public void initTitleBar() {
		titleView.setText(R.string.regist);
		titleView.setTextColor(getResources()
				.getColor(R.color.view_title_color));
		rightIcon.setVisibility(View.GONE);
		leftIcon.setImageResource(R.drawable.drawable_back);
	}

	/**
	 * Keeps agreeProtocol in step with the checkbox, so the last state the user set is what
	 * onRegisterClick checks.
	 */
	@CheckedChange(R.id.register_protocol_radiobutton)
	void onProtocolChecked(CompoundButton buttonView, boolean isChecked) {
		agreeProtocol = isChecked;
	}

	/**
	 * The background id "register" is the one onDestroy cancels. The user is built with empty
	 * strings and 0 for the other UserBase fields, and only the user name is filled in; the
	 * password goes to register separately.
	 */
	@Background(id = "register")
	void doRegister(String username, String password) {
		UserProfile profile = new UserProfile();
		UserBase userBase = new UserBase("", "", username, 0);
		User user = new User(userBase, profile);
		// The result comes back through RegisterCallback, which also carries the credentials so
		// they can be passed on to the activation screen.
		restClient.register(user, password, new RegisterCallback(this, username, password));
	}

	@Click(R.id.left_icon)
	void onBackClick() {
		finish();
	}

	/**
	 * Checks run in this order: empty fields, phone format, password length, forbidden characters,
	 * confirmation match, and protocol agreement. The first failure toasts and returns. For
	 * example, "abc12" fails the length check, and "abc 1234" passes length but fails the
	 * character check because the space is in the forbidden set.
	 */
	@Click(2131362194)
	void onRegisterClick() {
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		confirmPassword = passwordAffirmEdit.getText().toString();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			ToastUtil.show(RegisterActivity.this,
					R.string.username_or_password_is_empty);
			return;
		} else {
			if (!UserInputUtils.isMatchedPhoneNumber(username)) {
				ToastUtil
						.show(RegisterActivity.this,
								R.string.username_or_password_phone_format_error);
				return;
			} else {
				if (password.length() < MIN_PASSWORD_LENGTH
						|| password.length() > MAX_PASSWORD_LENGTH) {
					ToastUtil.show(RegisterActivity.this, R.string.psd_length);
					return;
				}
				// String.matches needs the whole string to match, and the leading and trailing
				// ".*" make a single forbidden character anywhere enough. For example, "pass#word"
				// matches and is rejected.
				if (password.matches(ILLEGAL_CHARS_PATTERN)) {
					ToastUtil.show(RegisterActivity.this,
							R.string.password_containt_null);
					return;
				}
				if (!password.equals(confirmPassword)) {
					ToastUtil
							.show(RegisterActivity.this,
									R.string.createpassword_affirmpassword_is_diff);
					return;
				} else if (!agreeProtocol) {
					ToastUtil.show(RegisterActivity.this,
							R.string.need_agree_protocal);
					return;
				}
			}
		}
		// The dialog is shown only after every check passes. RegisterCallback dismisses it on both
		// success and failure.
		showProgressDialog(null);
		doRegister(username, password);
	}

	@Click(2131362193)
	void onProtocolClick() {
		UserProtocolActivity_.intent(RegisterActivity.this).start();
		// Opening the protocol page counts as agreeing; onStart then ticks the checkbox when this
		// screen comes back to the front.
		agreeProtocol = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any queued or running task with the "register" id, and the true argument allows
		// a running one to be interrupted, so no registration continues after the screen is gone.
		BackgroundExecutor.cancelAll("register", true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-syncs the checkbox with agreeProtocol each time the screen starts, which picks up the
		// value set by onProtocolClick.
		protocolCheckBox.setChecked(agreeProtocol);
		
	}

	/**
	 * The server's answer to the registration: a new account, or one that is not activated yet,
	 * goes on to the activation screen; an existing user name or a bad input is told to the user.
	 */
	static final class RegisterCallback implements RestClientCallback {

		/**
		 * The callback holds the activity itself so it can dismiss the dialog, show toasts and
		 * start the next screen.
		 */
		private final RegisterActivity activity;
		private final String username;
		private final String password;

		RegisterCallback(RegisterActivity activity, String username, String password) {
			this.activity = activity;
			this.username = username;
			this.password = password;
		}

		@Override
		public void success(HaierBaseResultBean resultBean) {
			// Dismisses before opening activation, so the dialog does not stay up behind the new
			// screen.
			activity.dismissProgressDialog();
			openActivation();
		}

		@Override
		public void fail(HaierRestClientException exception) {
			activity.dismissProgressDialog();
			// A null exception leaves code null. No constant equals null, so that case falls
			// through to the network-error toast.
			final String code = exception == null ? null : exception.getErrorCode();
			// Code REGISTER_CODE_5 follows the same path as success, with no toast, and the user
			// goes straight to activation.
			if (REGISTER_CODE_5.equals(code)) {
				openActivation();
				return;
			}
			// The toasts are posted with runOnUiThread, so they appear on the main thread
			// whichever thread calls fail.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (REGISTER_CODE_1.equals(code) || REGISTER_CODE_2.equals(code)) {
						ToastUtil.show(activity, R.string.username_is_existed);
					} else if (REGISTER_CODE_3.equals(code) || REGISTER_CODE_4.equals(code)) {
						ToastUtil.show(activity, R.string.username_input_error);
					} else {
						ToastUtil.show(activity, R.string.string_net_error);
					}
				}
			});
		}

		/**
		 * Passes the entered user name and password to the activation screen through its intent
		 * builder.
		 */
		private void openActivation() {
			MobileActivateActivity_.intent(activity).username(username).password(password).start();
		}
	}
}
