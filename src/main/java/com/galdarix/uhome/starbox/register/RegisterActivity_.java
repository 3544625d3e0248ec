package com.galdarix.uhome.starbox.register;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that assigns the view fields and the REST client and moves annotated calls onto the
 * right threads; start this class, not RegisterActivity, or those fields stay null.
 */
public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private Handler mainHandler;

    public RegisterActivity_() {
        // Bound to the main looper, so dialog calls made from the background task still touch
        // views on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        restClient = CommonRestClient_.getInstance_(this);
    }

    public static RegisterActivityBuilder intent(Fragment fragment) {
        return new RegisterActivityBuilder(fragment);
    }

    public static RegisterActivityBuilder intent(Context context) {
        return new RegisterActivityBuilder(context);
    }

    public static RegisterActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterActivityBuilder(supportFragment);
    }

    // 供主线程回调与后台任务调用父类实现
    static void callSuperDismissProgressDialog(RegisterActivity_ activity) {
        activity.superDismissProgressDialog();
    }

    static void callSuperShowProgressDialog(RegisterActivity_ activity, DialogInterface.OnCancelListener onCancelListener) {
        activity.superShowProgressDialog(onCancelListener);
    }

    static void callSuperDoRegister(RegisterActivity_ activity, String username, String password) {
        activity.superDoRegister(username, password);
    }

    @Override
    public void doRegister(String username, String password) {
        // Returns at once; the work runs on BackgroundExecutor under the "register" id that
        // onDestroy cancels.
        BackgroundExecutor.execute(new RegisterTask(this, "register", 0, "", username, password));
    }

    @Override
    public void dismissProgressDialog() {
        // Posted instead of run inline, so it can be called from any thread; the dismissal happens
        // later on the main thread.
        mainHandler.post(new DismissDialogRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while super.onCreate runs so view callbacks reach this
        // activity; the previous one is put back afterwards so other instances keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which fills the view fields and then runs
        // initTitleBar; nothing may use those fields before this line.
        setContentView(R.layout.activity_register);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = hasViews.findViewById(R.id.register_title_bar);
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        usernameEdit = ((EditText) hasViews.findViewById(R.id.usernameEdit));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.passwordCreate));
        leftIcon = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        passwordAffirmEdit = ((EditText) hasViews.findViewById(R.id.passwordAffirm));
        rightIcon = ((ImageButton) hasViews.findViewById(R.id.right_icon));
        protocolCheckBox = ((CheckBox) hasViews.findViewById(R.id.register_protocol_radiobutton));
        // Optional views are null-checked, so a layout without them simply gets no listener.
        View view = hasViews.findViewById(R.id.id_hint2);
        if (view!= null) {
            view.setOnClickListener(new HintClickListener(this));
        }
        View view_protocol_iv = hasViews.findViewById(R.id.register_protocol_iv);
        if (view_protocol_iv!= null) {
        	view_protocol_iv.setOnClickListener(new ProtocolIconClickListener(this));
        }
        if (leftIcon!= null) {
            leftIcon.setOnClickListener(new RegisterBackClickListener(this));
        }
        if (protocolCheckBox!= null) {
            protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckedListener(this));
        }
        // Runs last so the title views it uses are already assigned.
        initTitleBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so any layout change reassigns all view fields.
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        mainHandler.post(new ShowDialogRunnable(this, onCancelListener));
    }

    private void superDismissProgressDialog() {
        super.dismissProgressDialog();
    }

    private void superShowProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        super.showProgressDialog(onCancelListener);
    }

    private void superDoRegister(String username, String password) {
        super.doRegister(username, password);
    }

}
