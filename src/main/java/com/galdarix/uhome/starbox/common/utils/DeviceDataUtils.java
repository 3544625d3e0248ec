package com.galdarix.uhome.starbox.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The values of the ZigBee sub-devices as the box reports them: "code_field1_field2...", e.g.
 * "Z4-2D_1_080" (device code, online, brightness).
 */
public class DeviceDataUtils {

    private static final String SEPARATOR = "_";

    /** The index-th field of the value, or "" when there is none. */
    public static String getField(BizPushConcreteBean.BizPushConcreteContent content, int index) {
        if (content == null || content.value == null) {
            return "";
        }
        String[] fields = content.value.split(SEPARATOR, -1);
        return index >= 0 && index < fields.length ? fields[index] : "";
    }

    /** A copy of the content with the index-th field replaced; the content itself is unchanged. */
    public static BizPushConcreteBean.BizPushConcreteContent withField(BizPushConcreteBean.BizPushConcreteContent content,
            int index, String value) {
        String[] fields = content.value == null ? new String[0] : content.value.split(SEPARATOR, -1);
        if (index >= fields.length) {
            String[] longer = new String[index + 1];
            for (int i = 0; i < longer.length; i++) {
                longer[i] = i < fields.length ? fields[i] : "";
            }
            fields = longer;
        }
        fields[index] = value;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(fields[i]);
        }
        BizPushConcreteBean.BizPushConcreteContent copy = new BizPushConcreteBean.BizPushConcreteContent();
        copy.name = content.name;
        copy.value = sb.toString();
        return copy;
    }

    /** Whether two reports are of the same sub-device: same status name and same device code. */
    public static boolean isSameDevice(BizPushConcreteBean.BizPushConcreteContent a,
            BizPushConcreteBean.BizPushConcreteContent b) {
        return a != null && b != null && a.name != null && a.name.equals(b.name)
                && getField(a, 0).equals(getField(b, 0));
    }

    /**
     * The time left until the given "yyyy-MM-dd HH:mm:ss", as "2小时5分" ("1分" at least); "" for a
     * time that cannot be read.
     */
    public static String formatTime(String time) {
        try {
            Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            long minutes = Math.max(1, (at.getTime() - System.currentTimeMillis() + 59999) / 60000);
            return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分" : minutes + "分";
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** The dialog that asks whether to cancel the timing; each button runs its listener. */
    public static Dialog createDialog(Context context, View.OnClickListener confirm, View.OnClickListener cancel) {
        return DialogHelper.createTwoBtnConfirmDialog(context, R.string.string_friendly_hint, "是否取消定时？",
                R.string.cancel, R.string.ok, cancel, confirm);
    }
}
