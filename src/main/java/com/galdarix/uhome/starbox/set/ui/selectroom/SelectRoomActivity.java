/*
 * Lets the user pick a room name for a device, from six preset rows or a custom name typed into a
 * footer dialog, then saves it as the device name. onCreate builds the list, picks the target
 * device (the one being bound, or the one matching the current MAC) and selects or appends its
 * present name. The finish button passes the selected row's name to startRename. In bind mode that
 * name goes out with a bind request, followed by local storage, SDK setup and a jump to
 * MainActivity; otherwise a rename request updates the current device and returns
 * CHANGE_ROOM_OK_CODE.
 */
package com.galdarix.uhome.starbox.set.ui.selectroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.http.BindHttpExecuter;
import com.galdarix.uhome.starbox.module.device.http.ModifyDeviceHttpExecuter;
import com.galdarix.uhome.starbox.module.device.http.RenameHttpExecuter;
import com.galdarix.uhome.starbox.module.device.model.DeviceDataBaseModel;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.DeviceDataBase;
import com.galdarix.uhome.starbox.module.user.ui.UseGatWayHttpExecuter;
import com.galdarix.uhome.starbox.module.user.ui.UseGatWayHttpExecuter.UseGatWayHttpResult;
import com.galdarix.uhome.starbox.sdk.USDKHelper;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.listener.OnRemoteLoginListener;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.NetworkUtil;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomActivity extends Activity {
    private ImageButton img_back;

    /**
     * Finish button; its click renames using the name of the row at choseRoomNum.
     */
    private TextView mfinish;

    /**
     * Footer row added below the preset rows; clicking it opens the custom-name dialog.
     */
    private RelativeLayout selectRoomDefine;

    /**
     * Text last entered in the custom-name dialog, read when its right button is clicked.
     */
    private String str_finish;

    private ListView list;

    // 房间信息
    private ArrayList<RoomInfo> roomInfos;

    /**
     * Bound devices from StartBoxDeviceManager; startRename rejects any name already used by one
     * of them.
     */
    private ArrayList<DeviceInfo> deviceInfos;

    // 自定义房间控件
    private LineEditText oneEdittextMessage;

    // 自定义房间弹出框
    private Dialog selectRoomDialog;

    /**
     * Index into roomInfos of the selected row, or -1 while nothing is selected, in which case the
     * finish button only shows a toast. List clicks, getFirstTimeFlag and addNewRoom set it.
     */
    private int choseRoomNum = -1;
    /**
     * Result code set just before finishing after a successful rename outside the bind flow.
     */
    public final static int CHANGE_ROOM_OK_CODE = 144;

    /**
     * Read once in onCreate; chooses between the bind path and the rename path in startRename.
     */
    private boolean isFromBind;

    /**
     * Device whose name is being changed; when null no row is preselected and renameDevice stops
     * with a failure toast.
     */
    private DeviceInfo mCurrentDeviceInfo;

    /**
     * Present name of the target device, used in onCreate to preselect a matching row or append a
     * new one.
     */
    private String roomName;

    /**
     * Shown by startRename and closed through dismissProgressDialog.
     */
    private Dialog mProgressDialog;

    private static final String TAG = "SelectRoomActivity";

    /**
     * 房间名称
     */
    private String[] mstr = { "客厅", "卧室", "宝宝房", "书房", "老人房", "餐厅" };
    /**
     * 选中按钮状态
     */
    private boolean[] isVisible = new boolean[mstr.length];

    /**
     * Cleared by getFirstTimeFlag when a row already has the name, which stops getAndAddRoom from
     * appending a duplicate; the dialog's right button sets it back to true before each add.
     */
    private boolean flagIsTrue = true;

    /**
     * One list row: its name, whether it shows as selected, and an ImageView that the custom
     * dialog hides on every row.
     */
    class RoomInfo {
        String roomName;

        boolean isVisible;

        ImageView img;
    }

    /**
     * Adapter over roomInfos; changes to that list or its flags are followed by
     * notifyDataSetChanged so the rows redraw.
     */
    private SelectRoomAdapter listitemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.room_select);
        // init must run before setListener and getAndAddRoom, because they use the views,
        // roomInfos and adapter it creates.
        init();
        // 添加监听事件
        setListener();
        // The bind flag decides where the target device comes from: the device being bound, or the
        // bound device matching the current MAC.
        isFromBind = StarboxApplication.getApplication().IS_FROM_BIND;
        deviceInfos = StartBoxDeviceManager.getInstance().getmBindDeviceList();
        if (isFromBind) {
            mCurrentDeviceInfo = StarboxApplication.mBindgingDevice;
        } else {
            String currentMac = StartBoxDeviceManager.getInstance()
                    .getCurrentDeviceMac();
            mCurrentDeviceInfo = StartBoxDeviceManager.getInstance()
                    .getDeviceInfoByMac(currentMac);
        }
        Log.d(TAG, "isFromBind=" + isFromBind + " mCurrentDeviceInfo is null ? "
                + (mCurrentDeviceInfo == null));
        if (mCurrentDeviceInfo != null) {
            roomName = mCurrentDeviceInfo.getName();
        }
        // A name equal to a preset selects that row, e.g. the second preset selects index 1; any
        // other name is appended as a new selected row.
        if (roomName != null) {
            getAndAddRoom(roomName);
        }

    }

    /**
     * 初始化静态内容（实例化控件）
     */
    private void init() {
        img_back = (ImageButton) findViewById(R.id.selectroom_leftIconBtn);
        mfinish = (TextView) findViewById(R.id.selectroom_rightTextBtn);
        // Inflated without a parent so it can be attached as a list footer.
        selectRoomDefine = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.item_room_define, null);
        list = (ListView) findViewById(R.id.selectroom_listview);
        roomInfos = new ArrayList<SelectRoomActivity.RoomInfo>();
        // One RoomInfo per preset name in order, so row i holds mstr[i] and starts unselected.
        for (int i = 0; i < mstr.length; i++) {
            RoomInfo mInfo = new RoomInfo();
            mInfo.img = new ImageView(this); // 实例化
            mInfo.isVisible = isVisible[i];
            mInfo.roomName = mstr[i];
            roomInfos.add(mInfo);
        }
        listitemAdapter = new SelectRoomAdapter(this, roomInfos);
        // The footer is added before setAdapter and is not an entry in roomInfos.
        list.addFooterView(selectRoomDefine);
        list.setAdapter(listitemAdapter);
    }

    /**
     * 添加监听事件
     */
    private void setListener() {
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mfinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "choseRoomNum=" + choseRoomNum);
                // -1 means no row has been chosen yet, so a toast asks for a choice instead of
                // renaming.
                if (choseRoomNum != -1) {
                    startRename(roomInfos.get(choseRoomNum).roomName);
                } else {
                    Toast.makeText(SelectRoomActivity.this, "请先选择房间", 0).show();
                }
            }
        });

        // 点击list控件子item实现房间选中
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Log.i("onItemClick", "position=" + position);

                // 先把其他房间的isVisiable置为false
                for (int i = 0; i < roomInfos.size(); i++) {
                    // Every row is cleared first so that at most one row ends up marked as
                    // selected.
                    roomInfos.get(i).isVisible = false;
                }

                // 更新list
                if (position < roomInfos.size()) {
                    // Positions past the end of roomInfos mark no row, which keeps this get call
                    // in range.
                    roomInfos.get(position).isVisible = true;
                }
                // 如果 (position+1) > mstr.length 则说明自定义房间亦被选中
                choseRoomNum = position;
                listitemAdapter.notifyDataSetChanged();
            }
        });

        // 自定义房间框按钮点击事件
        selectRoomDefine.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is built on each footer click; both button listeners reach it
                // through the selectRoomDialog field.
                selectRoomDialog = createOneEditTwoBtnConfirmDialog(
                        SelectRoomActivity.this, "输入房间名称", R.string.cancel,
                        R.string.complete, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                selectRoomDialog.dismiss();
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                selectRoomDialog.dismiss();
                                // Reset so getAndAddRoom appends the typed name unless
                                // getFirstTimeFlag finds it among the rows.
                                flagIsTrue = true;
                                str_finish = oneEdittextMessage.getText()
                                        .toString();
                                // Input made only of spaces counts as empty and only shows a
                                // toast.
                                if (!TextUtils.isEmpty(str_finish.trim())) {
                                    for (int i = 0; i < roomInfos.size(); i++) {
                                        // All rows are deselected before the name is matched or
                                        // appended; e.g. typing an existing preset name reselects
                                        // that row instead of adding a copy.
                                        roomInfos.get(i).img
                                                .setVisibility(View.GONE);
                                        roomInfos.get(i).isVisible = false;
                                    }

                                    getAndAddRoom(str_finish);
                                } else {
                                    Toast.makeText(SelectRoomActivity.this,
                                            "输入房间名不能为空", 0).show();
                                }
                            }
                        });
                selectRoomDialog.show();
            }
        });
    }

    /**
     * Selects the row already holding currentRoomName, or appends a new selected row when none
     * matches. It relies on flagIsTrue being true on entry, since only a match clears it.
     */
    private void getAndAddRoom(String currentRoomName) {
        // 用户第一次从房间选择栏进入时，第一次判断当前房间名在列表中是否存在，若不存在则添加至房间列表
        getFirstTimeFlag(currentRoomName);
        if (flagIsTrue) {
            // 添加当前房间名
            addNewRoom(currentRoomName);
        }
    }

    /**
     * Scans rows in order for the first exact, case-sensitive name match; on a match it marks that
     * row, stores its index and clears flagIsTrue. A null list or name returns without touching
     * any state.
     */
    private void getFirstTimeFlag(String currentRoomName) {
        if (roomInfos == null || currentRoomName == null) {
            return;
        }

        for (int i = 0; i < roomInfos.size(); i++) {
            if (currentRoomName.equals(roomInfos.get(i).roomName)) {
                roomInfos.get(i).isVisible = true;
                // 当前选中的房间下标
                choseRoomNum = i;
                flagIsTrue = false;
                // 更新list
                listitemAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 更新列表数据
     */
    private void addNewRoom(String roomName) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.img = new ImageView(SelectRoomActivity.this); // 实例化
        roomInfo.isVisible = true;
        roomInfo.roomName = roomName;
        roomInfos.add(roomInfo);
        // New rows go to the end, so the new index is size minus one; e.g. after the six presets
        // the first custom row is index 6.
        choseRoomNum = roomInfos.size() - 1;
        // 更新list
        listitemAdapter.notifyDataSetChanged();
    }

    /**
     * 自定义房间控件加载
     */
    private Dialog createOneEditTwoBtnConfirmDialog(Context context,
            CharSequence titleText, int leftBtnTextId, int rightBtnTexId,
            OnClickListener leftBtnListener, OnClickListener rightBtnListener) {
        // Full-screen dialog whose window layout is forced to fill the screen in both directions.
        Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_one_edittext_two_confirm, null);
        TextView title = (TextView) contentView
                .findViewById(R.id.one_edittext_dialog_title);
        title.setText(titleText);
        // Kept in a field so the right-button listener can read the typed text after this method
        // returns.
        oneEdittextMessage = (LineEditText) contentView
                .findViewById(R.id.one_edittext_message);
        RelativeLayout leftBtn = (RelativeLayout) contentView
                .findViewById(R.id.one_edittext_leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) contentView
                .findViewById(R.id.one_edittext_rightBtn);
        TextView leftBtnText = (TextView) contentView
                .findViewById(R.id.one_edittext_leftBtnText);
        TextView rightBtnText = (TextView) contentView
                .findViewById(R.id.one_edittext_rightBtnText);
        leftBtnText.setText(leftBtnTextId);
        rightBtnText.setText(rightBtnTexId);
        // Both listeners come from the caller; the dialog dismisses only when those listeners call
        // dismiss.
        leftBtn.setOnClickListener(leftBtnListener);
        rightBtn.setOnClickListener(rightBtnListener);
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * 重命名
     */
    private void startRename(String name) {
        // The progress dialog is shown before any checks, so the early returns below close it
        // through dismissProgressDialog or, when the screen finishes, through onDestroy.
        mProgressDialog = DialogHelper.showProgressDialog(this, null,
                R.string.device_config_device_running);

        // Without a logged-in user there is no userId to send, so the screen closes instead of
        // renaming.
        if (StarboxApplication.getApplication().getBaseUser() == null) {
            ToastUtil.showToast(this, "本地登录不能修改房间名称");
            finish();
            return;
        }
        Logger.i(TAG, "startRename name = " + name);
        String userId = StarboxApplication.getApplication().getBaseUser()
                .getUserId();
        if (deviceInfos != null) {
            // A name that exactly matches any bound device's name stops here before any request is
            // sent.
            for (int i = 0; i < deviceInfos.size(); i++) {
                if (name.equals(deviceInfos.get(i).getName())) {
                    dismissProgressDialog();

                    ToastUtil.showToast(SelectRoomActivity.this, "设备名称已存在，请更换名称");
                    return;
                }
            }
        }
        if (isFromBind) {
            // In bind mode, blank names or names containing a single quote are refused before the
            // bind request.
            if (name.trim().isEmpty() || name.contains("'")) {
                dismissProgressDialog();
                ToastUtil.showToast(this, "配置名称错误，请重新输入");
                return;
            }
            // The name is set on the device object itself, so the bind request below carries it.
            mCurrentDeviceInfo.setName(name);
            sendBindDeviceToServer();
        } else {
            // Outside the bind flow the rename request uses the current user id and the target
            // device's MAC.
            renameDevice(name, name, userId);
        }
    }

    /**
     * Sends the rename for mCurrentDeviceInfo's MAC. On success it renames the manager's entry for
     * the current MAC and the current device's room, then finishes with CHANGE_ROOM_OK_CODE; on
     * error or failure it only toasts and closes the progress dialog, leaving the screen open for
     * another try.
     */
    private void renameDevice(String name, String rename, String userId) {
        if (mCurrentDeviceInfo == null) {
            dismissProgressDialog();
            ToastUtil.showToast(this, "配置名称失败");
            return;
        }

        RenameHttpExecuter httpExecuter = new RenameHttpExecuter(userId,
                mCurrentDeviceInfo.getMac(), rename);

        httpExecuter.execute(new OnHttpExcuteEndListener() {
            @Override
            public void onHttpErr(int errCode) {
                // Toasts are posted through runOnUiThread so these callbacks can run on any
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectRoomActivity.this, "配置名称失败");
                    }
                });
                dismissProgressDialog();
            }

            @Override
            public void onExcuteSuccess(BaseHttpResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectRoomActivity.this, "配置名称成功");
                    }
                });
                // The device is looked up again by the current MAC so the manager's cached entry
                // holds the new name.
                String currentMac = StartBoxDeviceManager.getInstance()
                        .getCurrentDeviceMac();
                DeviceInfo info = StartBoxDeviceManager.getInstance()
                        .getDeviceInfoByMac(currentMac);
                info.setName(rename);
                if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
                    StartBoxDeviceManager.getInstance().getCurrentDevice()
                            .setRoomName(rename);
                }
                dismissProgressDialog();
                // The result code tells the calling activity that the rename succeeded before this
                // one closes.
                SelectRoomActivity.this.setResult(CHANGE_ROOM_OK_CODE);
                SelectRoomActivity.this.finish();
            }

            @Override
            public void onExcuteFailed(int errCode, String errInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectRoomActivity.this, "配置名称失败");
                    }
                });
                dismissProgressDialog();
            }
        });
    }

    /**
     * Binds only mCurrentDeviceInfo, which already carries the chosen name, to the logged-in user.
     * On success it stores a record of user name, device name and MAC in the local database, sends
     * a modify request and continues to bindFinished; errors and failures only log and close the
     * progress dialog.
     */
    private void sendBindDeviceToServer() {
        Logger.i(TAG, "sendBindDeviceToServer");
        String loginId = StarboxApplication.getApplication().getBaseUser()
                .getUserId();
        DeviceInfo[] devices = new DeviceInfo[] { mCurrentDeviceInfo };
        BindHttpExecuter httpExecuter = new BindHttpExecuter(loginId, devices);
        httpExecuter.execute(new OnHttpExcuteEndListener() {

            @Override
            public void onHttpErr(int errCode) {
                Log.i(TAG, "===========onHttpErr=============" + errCode);
                dismissProgressDialog();
            }

            @Override
            public void onExcuteSuccess(BaseHttpResult result) {
                Log.i(TAG, "===========onExcuteSuccess=============" + result);
                DeviceDataBase db = new DeviceDataBase(StarboxApplication
                        .getApplication());
                DeviceDataBaseModel model = new DeviceDataBaseModel();
                model.setUserName(StarboxApplication.getApplication()
                        .getBaseUser().getUsername());
                model.setDeviceName(mCurrentDeviceInfo.getName());
                model.setDeviceMac(mCurrentDeviceInfo.getMac());
                List<DeviceDataBaseModel> modelList = new ArrayList<DeviceDataBaseModel>();
                modelList.add(model);
                db.insertDevice(modelList);
                dismissProgressDialog();

                // 重命名
                ModifyDeviceHttpExecuter httpExecuter = new ModifyDeviceHttpExecuter(
                        mCurrentDeviceInfo.getMac(), mCurrentDeviceInfo);
                // Run with a null listener, so nothing here observes the modify result before
                // bindFinished runs.
                httpExecuter.execute(null);
                dismissProgressDialog();
                bindFinished();
            }

            @Override
            public void onExcuteFailed(int errCode, String errInfo) {
                Log.i(TAG, "===========onExcuteFailed=============" + errCode);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 停止等待框
     */
    private void dismissProgressDialog() {
        // Posted to the UI thread so HTTP callbacks can call it; the null and isShowing checks
        // make repeated calls do nothing extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still showing when the screen ends, e.g. after startRename
        // finishes for a missing user.
        dismissProgressDialog();
    }

    private void bindFinished() {
        // 添加绑定设备到设备管理类
        ArrayList<DeviceInfo> deviceInfos = StartBoxDeviceManager
                .getInstance().getmBindDeviceList();
        // With no bound-device list, the registration steps are skipped but MainActivity is still
        // opened.
        if (deviceInfos != null) {
            // 添加刚绑定好的设备到队列中
            StartBoxDeviceManager.getInstance().addBindedDeviceInfo(
                    mCurrentDeviceInfo);
            // 初始化SDK内设备列表
            List<String> macList = new ArrayList<String>();
            // MACs are read from the list after addBindedDeviceInfo has run, and passed to the SDK
            // device manager.
            for (DeviceInfo info : deviceInfos) {
                macList.add(info.getMac());
            }
            USDKDeviceManager.getInstance().initDevices(macList);
            // 远程登授SDK
            ArrayList<DeviceInfo> bindingList = new ArrayList<DeviceInfo>();
            // Remote login uses the application's binding device, read here before it is cleared a
            // few lines below.
            bindingList.add(StarboxApplication.mBindgingDevice);
            getAccesIpAndPort(bindingList);
            // 设置成当前设备
            StartBoxDeviceManager.getInstance().setCurrentDeviceMac(
                    mCurrentDeviceInfo.getMac());
            // Clearing the bind state makes later visits to this screen take the rename path.
            StarboxApplication.getApplication().IS_FROM_BIND = false;
            StarboxApplication.mBindgingDevice = null;
        }
        Logger.i("R", "ROOM " + isTaskRoot() + getTaskId());
        Intent mainIntent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so MainActivity starts as its only
        // activity and back does not return here.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Asks a gateway service for an address using the phone's IP, parses the returned URL into
     * host and port, and remote-logs the given devices into the SDK with the user's access token.
     * An empty phone IP stops before any request; HTTP errors and failures are ignored.
     */
    private void getAccesIpAndPort(final List<DeviceInfo> deviceInfoList) {
        final String ip = NetworkUtil.GetHostIp(this);
        if (TextUtils.isEmpty(ip)) {
            Logger.d(TAG, "mobile ip is null . mobile is offline!");
            return;
        }
        Logger.d(TAG, "remote login uri = " + ip);
        UseGatWayHttpExecuter gatwayexecuter = new UseGatWayHttpExecuter(ip);
        gatwayexecuter.execute(new OnHttpExcuteEndListener() {
            @Override
            public void onHttpErr(int errCode) {
            }

            @Override
            public void onExcuteSuccess(BaseHttpResult result) {
                if (result == null) {
                    return;
                }
                UseGatWayHttpResult r = (UseGatWayHttpResult) result;
                String uriString = r.getAppAdapter().getUrl();
                if (TextUtils.isEmpty(uriString)) {
                    Logger.d(TAG, "uriString ip is null");
                    return;
                }
                // An exception while parsing the URL or building the login is logged and the login
                // is skipped.
                try {
                    Uri uri = Uri.parse(uriString);
                    String accessIP = uri.getHost();
                    // Uri.getPort gives -1 when the URL has no explicit port, and that value
                    // becomes the login port.
                    String accessPort = String.valueOf(uri.getPort());

                    OnRemoteLoginListener listener = new OnRemoteLoginListener() {
                        @Override
                        public void onRemoteLoginFinished(uSDKErrorConst result) {
                            // Result codes are compared by value; only success is logged.
                            if (result.getValue().equals(
                                    uSDKErrorConst.RET_USDK_OK.getValue())) {
                                Logger.i(TAG, "远程登录结果：" + result.getValue());
                            }
                        }
                    };
                    USDKHelper.RemoteLoginModel remoteLoginModel = new USDKHelper.RemoteLoginModel();
                    remoteLoginModel.setAccessToken(StarboxApplication
                            .getApplication().getBaseUser().getAccessToken());
                    remoteLoginModel.setRemoteLoginIp(accessIP);
                    remoteLoginModel.setRemoteLoginPort(Integer
                            .valueOf(accessPort));

                    Logger.i(TAG, "IP = "
                            + accessIP
                            + ",,accessPort = "
                            + accessPort);
                    uSDKDeviceManager.getSingleInstance().getDeviceList();
                    List<uSDKDevice> usdkDeviceList = new ArrayList<uSDKDevice>();
                    // Each DeviceInfo is converted to a remote uSDKDevice in list order.
                    for (int i = 0; i < deviceInfoList.size(); i++) {
                        DeviceInfo deviceInfo = deviceInfoList.get(i);
                        uSDKDevice usdkDevice = deviceInfo2RemoteDevice(deviceInfo);
                        usdkDeviceList.add(usdkDevice);
                    }
                    Logger.i(TAG, "登录SDK = " + usdkDeviceList.size());
                    remoteLoginModel.setuSDKDevices(usdkDeviceList);
                    // 远程登录
                    USDKHelper.getInstance(getApplicationContext())
                            .remoteLoginSDK(remoteLoginModel, listener);

                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
            }

            @Override
            public void onExcuteFailed(int errCode, String errInfo) {
            }
        });
    }

    /**
     * Builds a remote uSDKDevice from a DeviceInfo's MAC, type identifier, online status and
     * smartlink version fields.
     */
    public uSDKDevice deviceInfo2RemoteDevice(DeviceInfo deviceInfo) {
        final String MAC = deviceInfo.getMac();
        String smartLinkSoftwareVersion = deviceInfo.getVersion().getSmartlink()
                .getSmartLinkSoftwareVersion();
        String smartLinkplatform = deviceInfo.getVersion().getSmartlink()
                .getSmartLinkPlatform();
        // Null smartlink platform or version become empty strings before they reach the SDK
        // factory.
        if (smartLinkplatform == null) {
            smartLinkplatform = "";
        }
        if (smartLinkSoftwareVersion == null) {
            smartLinkSoftwareVersion = "";
        }
        // The online flag maps to 1 or 0, e.g. an online device gives
        // uSDKDeviceStatusConst.getInstance(1).
        final int isonline = deviceInfo.getStatus().isOnline() ? 1 : 0;
        Logger.d(TAG, "实例化uSDKDevice\n" + "mac = " + MAC + "\n" + "wifitype = "
                + deviceInfo.getType().getTypeIdentifier() + ",smartLinkSoftwareVersion = "
                + smartLinkSoftwareVersion + ",smartLinkPlatform = "
                + smartLinkplatform + ",isonline = "
                + uSDKDeviceStatusConst.getInstance(isonline));
        return uSDKDevice.newRemoteDeviceInstance(MAC, deviceInfo.getType().getTypeIdentifier(),
                uSDKDeviceStatusConst.getInstance(isonline),
                smartLinkSoftwareVersion, smartLinkplatform);
    }
}
