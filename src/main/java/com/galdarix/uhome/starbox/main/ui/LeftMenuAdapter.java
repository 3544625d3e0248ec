/*
 * Fills the side-menu list with one row per LeftMenuBean and decides, for each row, the icon
 * background, the colour of the room name and the temperature text. The choice depends on three
 * things: whether the bean carries a ComplexDevice, that device's uSDK status, and whether the
 * bean's MAC equals the current device MAC held by StartBoxDeviceManager. setBeans replaces the
 * rows and triggers a redraw. The ListView then calls getView for each visible position, and
 * getView reuses inflated rows through a ViewHolder stored as the view's tag.
 */
package com.galdarix.uhome.starbox.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    public static final int READY = 0;
    public static final int OFF_LINE = 1;
    public static final int POWER_OFF = 2;

    private List<LeftMenuBean> menuList = new ArrayList<LeftMenuBean>();
    private LayoutInflater inflater;
    private int selectItem = 0;
    private Context mContext;

    public LeftMenuAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated once and then recycled, and the ViewHolder tag saves repeated findViewById
     * calls. Because a reused row keeps whatever it showed last, every view property set below
     * must be set again on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.left_menu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.menuIconView = (ImageView) convertView
                    .findViewById(R.id.menu_icon);
            viewHolder.menuTextView = (TextView) convertView
                    .findViewById(R.id.menu_text);
            viewHolder.itemView = convertView
                    .findViewById(R.id.menu_item_layout);
            viewHolder.menuTempTextView = (TextView) convertView.findViewById(R.id.menu_temp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LeftMenuBean bean = menuList.get(position);
        viewHolder.menuTextView.setText(bean.getmRoomName());
        // These defaults apply when no branch overrides them: the normal text colour, the off2
        // icon and an empty temperature.
        int textcolor = R.color.device_menu_item_text_color;
        int image = R.drawable.icon_sidebar_off2;
        String temprature = "";
        // A bean with no SDK sub device never shows a temperature. The selected bean, whose MAC
        // equals the current device MAC, gets the on colour and the off_down icon; every other
        // such bean gets the off colour and the off2 icon.
        if (bean.getmComplexDevice() == null) {
            if (!TextUtils.isEmpty(StartBoxDeviceManager.getInstance().getCurrentDeviceMac()) && StartBoxDeviceManager.getInstance().getCurrentDeviceMac().equals(bean.getMac())) {
                textcolor = R.color.device_menu_item_text_color_on;
                image = R.drawable.icon_sidebar_off_down;
            } else {
                textcolor = R.color.device_menu_item_text_color_off;
                image = R.drawable.icon_sidebar_off2;
            }
            viewHolder.menuTempTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.menuTempTextView.setTextColor(mContext.getResources().getColor(R.color.device_menu_item_text_color_off));
            // A temperature is shown only while the status is STATUS_READY; for any other status
            // the empty default stays.
            if (bean.getmDeviceState() == uSDKDeviceStatusConst.STATUS_READY) {
                temprature = bean.getmComplexDevice().getTemperature();
            }
            viewHolder.menuTempTextView.setText(temprature);
            // On the selected row the icon shows readiness (bg_down when ready, off_down
            // otherwise), and the name always uses the on colour.
            if (!TextUtils.isEmpty(StartBoxDeviceManager.getInstance().getCurrentDeviceMac()) && StartBoxDeviceManager.getInstance().getCurrentDeviceMac().equals(bean.getMac())) {
                if (bean.getmDeviceState() == uSDKDeviceStatusConst.STATUS_READY) {
                    image = R.drawable.icon_sidebar_bg_down;
                    temprature = bean.getmComplexDevice().getTemperature();
                } else {
                    image = R.drawable.icon_sidebar_off_down;
                    temprature = "";
                }
                viewHolder.menuTempTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.menuTempTextView.setText(temprature);
                textcolor = R.color.device_menu_item_text_color_on;
            }else {
                Log.d("LEVEL", bean.getmDeviceState() + "");
                // On an unselected row the icon and colour follow the status. For example,
                // STATUS_ONLINE gives the off icon with the normal colour. A status not listed
                // keeps the off2 icon and the normal colour, and a ready device keeps the
                // temperature read above.
                switch (bean.getmDeviceState()) {
                    case STATUS_OFFLINE:
                    case STATUS_UNAVAILABLE:
                        textcolor = R.color.device_menu_item_text_color_off;
                        image = R.drawable.icon_sidebar_off2;
                        break;
                    case STATUS_ONLINE:
                        image = R.drawable.icon_sidebar_off;
                        textcolor = R.color.device_menu_item_text_color;
                        break;
                    case STATUS_READY:
                        image = R.drawable.icon_sidebar_bg;
                        textcolor = R.color.device_menu_item_text_color;
                        break;
                    default:
                        break;
                }
            }
        }
        viewHolder.menuIconView.setBackgroundResource(image);
        // The temperature text is set once more at the end, so a recycled row that showed a
        // temperature is cleared when this bean has none.
        viewHolder.menuTempTextView.setText(temprature);
        viewHolder.menuTextView.setTextColor(mContext.getResources().getColor(textcolor));
        return convertView;
    }

    static class ViewHolder {
        ImageView menuIconView;
        TextView menuTextView;
        View itemView;
        TextView menuTempTextView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * The given list is copied into the adapter's own list rather than kept. Later changes to the
     * caller's list therefore show only after another setBeans call, and notifyDataSetChanged
     * makes the ListView call getView again.
     */
    public void setBeans(List<LeftMenuBean> menuList) {
        this.menuList.clear();
        this.menuList.addAll(menuList);
        notifyDataSetChanged();
    }


}
