/*
 * Lets the user pick which Wi-Fi network the device should join during soft-AP binding. The
 * network list comes from the device config info that uPlusManager returns. It is loaded on a
 * background thread at start and on each refresh tap, and a loading indicator shows until the
 * UI-thread update closes it. Tapping a row toggles it as the single selection, which enables the
 * confirm button. Confirming opens BindConnectWifiActivity with the chosen SSID, the bindType
 * extra and isSoftAp set to true. wifiItems is shared by reference with ApAdapter, so it is only
 * cleared and refilled, never replaced.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfoAP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wifi_select)
public class SoftApWifiSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    @ViewById(R.id.id_ap_list)
    ListView    idApList;
    @ViewById(R.id.bind_confirm_button)
    Button      confirmBtn;
    @ViewById(R.id.id_right_icon)
    ImageButton refreshImageButton;
    @ViewById(R.id.title)
    TextView    mTitleTextView;

    @Extra
    int                  bindType;
    @Bean
    WifiAdmin            wifiAdmin;
    @Bean
    uPlusManager        sdkManager;

    /**
     * True only while one row is selected; it drives the enabled state of confirmBtn.
     */
    boolean                 hasSelected = false;
    WifiItem                selectedWifiItem;
    ApAdapter               adapter;
    /**
     * This is the same list object the adapter renders, and it is changed only on the UI thread.
     */
    List<WifiItem>          wifiItems   = new ArrayList<WifiItem>();
    Set<WifiItem>           wifiItemSet = new HashSet<WifiItem>();
    @Extra
    boolean                 isSoftAp    = false;
    /**
     * Holds the SSID of the last selected row, which next() passes on.
     */
    private                 String ssid = "";

    @AfterViews
    void init()
    {
        refreshImageButton.setVisibility(View.VISIBLE);
        refreshImageButton.setImageResource(R.drawable.icon_refresh);
        mTitleTextView.setText(R.string.net_setting);
        adapter = new ApAdapter(wifiItems);
        idApList.setAdapter(adapter);
        idApList.setOnItemClickListener(this);
        Loading.show(this);
        initWifiList();
    }

    @Background
    void initWifiList()
    {
        // The results are built in local collections so the shared list is not touched off the UI
        // thread.
        final List<WifiItem> items = new ArrayList<WifiItem>();
        final Set<WifiItem> itemSet = new HashSet<WifiItem>();

        uSDKDeviceConfigInfo info = sdkManager.getDeviceConfigInfo(true);
        // A missing or empty AP list still posts an update, which shows an empty list.
        if (info != null && info.getAplist() != null && !info.getAplist().isEmpty())
        {
            // the set drops duplicate SSIDs
            for (uSDKDeviceConfigInfoAP ap : info.getAplist())
            {
                itemSet.add(new WifiItem(ap.getSsid(), false));
            }
            for (WifiItem item : itemSet)
            {
                items.add(item);
            }

            // Sorts by name with case ignored. Names that differ only in case survive the set as
            // separate items but end up next to each other.
            Collections.sort(items);
        }

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                wifiItems.clear();
                wifiItems.addAll(items);
                wifiItemSet.clear();
                wifiItemSet.addAll(itemSet);

                // keep the previous selection if that network is still listed
                if (selectedWifiItem != null && wifiItems.contains(selectedWifiItem))
                {
                    // WifiItem equality is by name, so this swaps the fresh unselected item for
                    // the old object whose isSelected is still true. For example, a selected
                    // "Home" stays checked when a refresh lists it again.
                    wifiItems.set(wifiItems.indexOf(selectedWifiItem), selectedWifiItem);
                }
                else
                {
                    // The chosen network is gone from the list, so confirming stays disabled until
                    // a new pick.
                    hasSelected = false;
                }

                Loading.close();
                adapter.notifyDataSetChanged();
                confirmBtn.setEnabled(hasSelected);
            }
        });
    }

    @Click(R.id.id_back)
    void exit()
    {
        finish();
    }

    @Click(R.id.id_right_icon)
    void refresh()
    {
        // Each refresh shows the loader again, and the background load closes it when it posts its
        // result.
        Loading.show(this);
        initWifiList();
    }

    @Click(R.id.bind_confirm_button)
    void next()
    {
        BindConnectWifiActivity_.intent(this).bindType(bindType).isSoftAp(true).apssid(ssid).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        hasSelected = false;

        for (int i = 0, size = wifiItems.size(); i < size; i++)
        {
            WifiItem item = wifiItems.get(i);
            // Only the tapped row can end up selected, and only if it was not selected already.
            // Tapping another row moves the selection, while tapping the selected row clears every
            // row. For example, with A selected, tapping B leaves only B selected; tapping B again
            // leaves none and disables confirm.
            item.isSelected = i == position && !item.isSelected;
            if (item.isSelected)
            {
                selectedWifiItem = item;
                hasSelected = true;
                ssid = item.name;
            }
        }

        adapter.notifyDataSetChanged();
        confirmBtn.setEnabled(hasSelected);
    }

    /**
     * Equality and hash use the exact name, so two APs with the same SSID collapse into one item,
     * while ordering ignores case.
     */
    class WifiItem implements Comparable<WifiItem>
    {
        String  name;
        boolean isSelected;

        public WifiItem(String name, boolean isSelected)
        {
            this.name = name;
            this.isSelected = isSelected;
        }

        @Override
        public int hashCode()
        {
            return name.hashCode();
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof WifiItem)
            {
                WifiItem item = (WifiItem) o;
                return this.name.equals(item.name);
            }
            else
            {
                return false;
            }
        }

        @Override
        public int compareTo(WifiItem o)
        {
            return this.name.compareToIgnoreCase(o.name);
        }
    }

    class ApAdapter extends BaseAdapter
    {
        List<WifiItem> dataList;

        /**
         * Keeps the given list by reference, so changes made to wifiItems show after
         * notifyDataSetChanged.
         */
        public ApAdapter(List dataList)
        {
            this.dataList = dataList;
        }

        @Override
        public int getCount()
        {
            return dataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_wifi_select, null);
                viewHolder.wifiName = (TextView) convertView.findViewById(R.id.row_title);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.wifiName.setText(dataList.get(position).name);
            // INVISIBLE rather than GONE keeps the check mark's space in the layout whether or not
            // the row is selected.
            viewHolder.iv.setVisibility(dataList.get(position).isSelected ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

    }

    private class ViewHolder
    {
        TextView  wifiName;
        ImageView iv;
    }
}
