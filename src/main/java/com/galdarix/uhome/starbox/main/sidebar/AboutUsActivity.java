/*
 * Shows the about screen: a fixed title, a contact line with a coloured span, and the installed
 * app version filled into a string template; the exit button closes the screen.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.id_app_version)
    TextView version;

    @ViewById(R.id.id_weixin)
    TextView weixin;

    @AfterViews
    void init() {
        title.setText(R.string.string_more_about_us);

        SpannableString ss = new SpannableString(getString(R.string.string_weixin));
        // The span runs from index 8 up to but not including 10, so exactly two characters are
        // coloured; the string resource must be at least 10 characters long or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1C75C9")), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weixin.setText(ss);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

            String strVersion = getResources().getString(R.string.string_version);
            // The version name from the package manager fills the format placeholder; if the
            // lookup fails, only the stack trace is printed and the version view keeps its layout
            // text.
            strVersion = String.format(strVersion, info.versionName);
            version.setText(strVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.id_exit)
    void exit() {
        finish();
    }
}
