/*
 * Lets the user unbind a host device from their account. Tapping an entry in the list asks for
 * confirmation. Each child device of that host is then unbound through the REST client on a
 * background thread, and the host itself is unbound only after every child has succeeded. Children
 * that fail are retried in a new round as long as at least one child succeeded in the previous
 * round. A round in which all children fail ends the process, and so does the host call finishing.
 * unBindCount, failList and initSubList hold the state of the current round, and unbindDevs resets
 * them before each round starts.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.SyncRestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.city.CityDatabase;
import com.galdarix.uhome.starbox.device.city.CityHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import torvonor.iosdialog.widget.AlertDialog;

@EActivity(value = R.layout.activity_unbind_device)
public class UnBindDeviceActivity extends BaseActivity {

    @Bean
    UserDeviceManager userDeviceManager;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @ViewById
    TextView title;

    DeviceUnbindAdapter adapter;

    @ViewById(value = R.id.id_device_list)
    ListView mDeviceListView;

    AlertDialog dialog;

    @Bean
    uPlusManager sdkManager;

    @Bean
    CommonRestClient commonRestClient;

    /**
     * Children of the round in progress; checkBindResult compares successes plus failures against
     * the size of this list.
     */
    private ArrayList<Device> initSubList;
    /**
     * Children whose unbind failed in the current round. It is cleared at the start of each round
     * and reused, so its contents must be copied before being handed to the next round.
     */
    private ArrayList<Device> failList = new ArrayList<Device>();
    /**
     * Successful child unbinds in the current round, incremented from the request callback and
     * reset to 0 by unbindDevs.
     */
    volatile int unBindCount = 0;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ pref;

    @Bean
    CityDatabase db;

    @AfterViews
    public void initView() {
        title.setText(R.string.string_unbind_device);

        adapter = new DeviceUnbindAdapter(getApplicationContext());
        adapter.setOnBindOpClickListener(new DeviceUnbindAdapter.OnBindOpClickListener() {
            @Override
            public void onBindOpClick(final String mac) {
                // Confirmation dialog; only the positive button starts the unbind of the host with
                // this mac.
                dialog = new AlertDialog(UnBindDeviceActivity.this).builder()
                        .setTitle(getString(R.string.unbind_tishi))
                        .setMsg(getString(R.string.unbind_user_and_device))
                        .setNegativeButton(getString(R.string.cancel), new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }
                        )
                        .setPositiveButton(getString(R.string.ok), new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog(null, getString(R.string.string_unbinding));
                                        // The unbinding flag stays set until unBindEnd clears it,
                                        // whether the host call succeeds or fails, or every child
                                        // of a round fails.
                                        sdkManager.setIsUnbinding(true);

                                        // An empty child list skips straight to unbinding the host
                                        // (see unbindDev).
                                        ArrayList<Device> subList = userDeviceManager.getHostDevChildren(mac);
                                        unbindDevs(mac, subList);
                                    }
                                }

                        );
                dialog.show();


            }
        });

        mDeviceListView.setAdapter(adapter);
    }

    /**
     * Records a failed child for the current round; a null device is ignored.
     */
    final void addFailBindDev(Device device) {
        if (device != null) {
            failList.add(device);
        }
    }

    /**
     * unBindCount counts successes only. When it equals the list size, the host is unbound. If
     * every child of the round failed, the process ends with a toast. Otherwise only the failed
     * children are retried.
     */
    private void checkBindResult(String mac) {
        boolean done = unBindCount + failList.size() == initSubList.size();
        if (done) {
            if (failList.isEmpty()) {
                unbindOne(mac);
            } else {
                if (initSubList.size() == failList.size()) {
                    unBindEnd(mac);
                    ToastUtil.showToast(UnBindDeviceActivity.this, "解绑失败");
                } else {
                    // The list is cloned because unbindDevs clears failList before starting, and
                    // passing failList itself would empty the list being retried. Each retry round
                    // is smaller than the last, since at least one child succeeded. Example: with
                    // 3 children and 1 failure, 2 + 1 = 3, so the 1 failed child is retried; if it
                    // fails again, 0 + 1 = 1 equals the list size and the process ends with a
                    // toast.
                    unbindDevs(mac, (ArrayList<Device>) failList.clone());
                }
            }
        }
    }

    /**
     * Starts a new round for the given children, resetting the counters first so checkBindResult
     * only sees the results of this round.
     */
    private void unbindDevs(String mac, ArrayList<Device> initSubList) {
        unBindCount = 0;
        this.initSubList = initSubList;
        failList.clear();

        unbindDev(mac, initSubList);

    }

    private void unbindDev(String mac, ArrayList<Device> subList) {
        if (!subList.isEmpty()) {
            unbindMany(mac, subList);
        } else {
            unbindOne(mac);
        }
    }

    /**
     * Runs on a background thread. checkBindResult is called once, after the loop has issued a
     * request for each child, and acts only when successes plus failures add up to the list size.
     */
    @Background
    void unbindMany(String mac, ArrayList<Device> subList) {
        for (final Device device : subList) {
            commonRestClient.unbindDevice(device.getMac(), device.getSubNo(), new SyncRestClientCallback() {
                @Override
                public void success(HaierBaseResultBean result) {
                    Logger.i("unbind sub device success: " + device.getSubNo());
                    ++unBindCount;
                }

                @Override
                public void fail(HaierRestClientException e) {
                    addFailBindDev(device);
                }
            });
        }

        checkBindResult(mac);
    }

    /**
     * Unbinds the host itself with no sub number. Both outcomes end the process through unBindEnd,
     * and success also refreshes the list adapter.
     */
    @Background
    void unbindOne(final String mac) {
        commonRestClient.unbindDevice(mac, Device.NONE_SUB_NO, new RestClientCallback() {

            @Override
            public void success(HaierBaseResultBean result) {
                unBindEnd(mac);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(HaierRestClientException exception) {
                unBindEnd(mac);
                ToastUtil.showToast(UnBindDeviceActivity.this, "解绑失败");//解绑失败
            }
        });
    }

    @Click(value = R.id.title_bar_back_iv)
    void exit() {
        finish();
    }

    /**
     * Common end of every path: hides the progress dialog, clears the unbinding flag that was set
     * when the user confirmed, then records statistics.
     */
    final void unBindEnd(String mac) {
        dismissProgressDialog();
        sdkManager.setIsUnbinding(false);

        stUnBind(mac);
    }

    /**
     * Sends an "event_unbind" statistics event with product, mac and city, but only when the user
     * device manager still returns a device for this mac.
     */
    void stUnBind(String mac) {
        Device device = userDeviceManager.getUserDevice(mac);

        if (device != null) {
            Map<String, String> tmp = new TreeMap<String, String>();

            tmp.put("product", device.getProductName());
            tmp.put("mac", mac);
            // The city name is looked up by the device's cityCode; a device with no location, or a
            // code that TCITY does not hold, gives an empty city.
            tmp.put("city", CityHelper.getInstance(this).getCityName(device.location == null ? "" : device.location.cityCode));

            statistics("event_unbind", tmp, 2);
        }
    }

}
