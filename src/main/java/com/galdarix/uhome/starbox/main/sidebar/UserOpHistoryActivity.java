/*
 * Shows the current month's device running history as an expandable list grouped by day, and lets
 * the user share a summary of it. setView fills year and month, attaches the adapter, shows a
 * progress dialog and starts the background fetch. On success setAdapter groups records by day,
 * adds their minutes to totalMinute and ORs device-kind bits into flag. The share handler later
 * reads totalMinute, monthStr and flag. HistoryAdapter renders each day as a header with a bar
 * scaled to its running time, plus a single child view that lists every record of that day.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostUserOperationHistoryResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.UserHistoryRecord;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DensityUtils;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;

@EActivity(R.layout.activity_userop)
public class UserOpHistoryActivity extends BaseActivity {

    @ViewById(R.id.id_share)
    ImageView share;

    @ViewById(R.id.id_current_month)
    TextView currentMonth;

    @ViewById
    AnimatedExpandableListView listView;

    @Bean
    BizRestClient bizRestClient;

    /**
     * Sum of all positive record durations in minutes, accumulated by setAdapter and read when
     * sharing.
     */
    int totalMinute;
    int year;
    int month;
    /**
     * Zero-padded month, for example "03", used both in the request and in the share text.
     */
    String monthStr;
    HistoryAdapter adapter;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity; the
     * adapter uses it for the delayed detail-bar animation.
     */
    Handler handler = new Handler();

    ShareTools shareTools;

    /**
     * Bit mask with three bits, so values range from 0 to 7; it is only ever ORed, so bits stay
     * set once seen.
     */
    int flag = 0;

    // Records which kinds of device appear in the history, one bit per kind.
    private void gather(String type)
    {
        // An unmatched type leaves flag unchanged, so it never reaches the share text.
        if ("00000000000000008080000000041410".equals(type)
                || "01c12002400081034080000000100000".equals(type)
                || "111c1200240008100d8101504018030000000000000000000000000000000000".equals(type))
        {
            flag |= 1;
        }else if ("111c120024000810330200118999990000000000000000000000000000000000".equals(type))
        {
            flag |= (1 << 1);
        }else if ("111c120024000810210100118999960000000000000000000000000000000000".equals(type))
        {
            flag |= (1 << 2);
        }
    }

    private String getDs()
    {
        String ds = "";

        // Each value from 0 to 7 maps to one combination of the three bits; for example, records
        // matching bit 0 and bit 2 give 1|4 = 5. A flag of 0 yields the empty string, which makes
        // the share text empty.
        switch (flag)
        {
            case 0:
                ds = "";
                break;
            case 1:
                ds = "云拓智能空调";
                break;
            case 2:
                ds = "云拓空气魔方";
                break;
            case 3:
                ds = "云拓智能空调、空气魔方";
                break;
            case 4:
                ds = "云拓净化魔方";
                break;

            case 5:
                ds = "云拓智能空调、净化魔方";
                break;
            case 6:
                ds = "云拓空气魔方、净化魔方";
                break;
            case 7:
                ds = "云拓智能空调、空气魔方、净化魔方";
                break;
        }

        return ds;
    }


    /**
     * Linear search that returns the first group whose date equals the given day, or null if none
     * does, so setAdapter creates a new group only on a miss.
     */
    private GroupItem getGroupItemByDate(String date, List<GroupItem> items) {

        GroupItem result = null;
        for (GroupItem item : items) {

            if (item.date.equals(date)) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * Hours appear only when there is at least one, but minutes are always appended: 135 gives
     * "2小时15分钟", 45 gives "45分钟" and 120 gives "2小时0分钟".
     */
    public String getTotalTimeText(int timeInMinutes) {
        int hours = timeInMinutes / 60;
        int minutes = timeInMinutes % 60;

        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        builder.append(minutes).append("分钟");

        return builder.toString();
    }

    /**
     * Runs on a background thread and relies on year and monthStr having been set by setView
     * beforehand.
     */
    @Background
    public void getUserHistoryRecords() {

        bizRestClient.getUserOperationHistory("" + year, monthStr, new RestClientCallback() {
            @Override
            public void fail(HaierRestClientException e) {
                // Both callbacks dismiss the progress dialog that setView opened before starting
                // the fetch.
                dismissProgressDialog();
                ToastUtil.showToast(UserOpHistoryActivity.this,R.string.string_net_error);

            }

            @Override
            public void success(HaierBaseResultBean bean) {
                dismissProgressDialog();
                // The generic result is cast to the operation-history type; a null or empty
                // runtime array leaves the list empty and the share icon untouched.
                UserHistoryRecord[] records = ((PostUserOperationHistoryResultBean) bean).runtime;

                if (records != null && records.length > 0) {
                    setAdapter(((PostUserOperationHistoryResultBean) bean).runtime);

                    // The share icon is made visible only once at least one record has arrived.
                    share.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the social SDK's single sign-on handler for the request code,
        // so login flows started by sharing can complete.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Click(R.id.id_back)
    public void onClickBack() {

        finish();
    }

    @Click(R.id.id_share)
    public void onClickShare() {
        String shareTxt = "";
        String durationText = "";
        // Unlike getTotalTimeText, whole hours are shown without minutes: 135 minutes becomes
        // "2小时", while 45 stays "45分钟".
        if (totalMinute >= 60) {
            durationText = (totalMinute / 60) + "小时";
        } else {
            durationText = totalMinute + "分钟";
        }
        String devName = getDs();

        // With no recognised device kind, shareTxt stays empty and the share dialog is still built
        // and shown.
        if("".equals(devName)){

        }else{
            shareTxt = monthStr+"月，我使用"+devName+"仅"+durationText+"，环保靠你我";
        }


        shareTools = new ShareTools.Builder(this)
                .setTitle("#星盒#减熵行动")
                .setShareContent(shareTxt)
                .setTargetUrl("http://bbs.forum.example/forum.php?mod=viewthread&tid=3225")
                .build();
        shareTools.share();
    }

    void setAdapter(UserHistoryRecord[] records) {

        List<GroupItem> groupItems = new ArrayList<>();
        for (int i = 0; i < records.length; i++) {
            // The duration string is parsed as a float and truncated, so "12.7" gives 12 and "0.5"
            // gives 0.
            int duration = (int) Float.parseFloat(records[i].duration);

            // Records with a duration of zero or less are skipped completely: they add no minutes,
            // create no group and set no flag bit.
            if(duration > 0){
                totalMinute += duration;

                // Groups keep the order in which each day first appears in the response, not a
                // sorted order.
                GroupItem gi = getGroupItemByDate(records[i].day, groupItems);
                boolean bAdd = false;
                if (gi == null) {
                    bAdd = true;
                    gi = new GroupItem(this);
                    gi.date = records[i].day;
                    gi.week = records[i].week;
                }

                DevRunningRecord devRunningRecord = new DevRunningRecord(records[i].startdate, duration, records[i].roomId, records[i].type);
                gi.devRunningRecords.add(devRunningRecord);

                gather(records[i].type);

                if (bAdd) {
                    groupItems.add(gi);
                } else {
                    // The group was found in groupItems, so it is written back at its own index,
                    // which keeps the list order unchanged.
                    int index = groupItems.indexOf(gi);
                    groupItems.set(index, gi);
                }
            }
        }

        // The adapter must already exist; setView creates it before the fetch begins.
        adapter.setData(groupItems);
    }

    @AfterViews
    public void setView() {

        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added; March gives 3, which becomes "03" on
        // the next line.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        monthStr = month < 10 ? ("0" + month) : ("" + month);
        currentMonth.setText(year + "年" + monthStr + "月");

        adapter = new HistoryAdapter(UserOpHistoryActivity.this, this);
        listView.setAdapter(adapter);

        showProgressDialog(null);
        getUserHistoryRecords();

        // Only one group stays expanded at a time.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Example: with group 2 open, a click on group 5 expands 5, collapses 2 and stores
                // 5; clicking 5 again collapses it and resets the stored value to -1.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);

                    if (groupPosition == lastExpandPosition) {
                        lastExpandPosition = -1;
                    }
                } else {
                    listView.expandGroupWithAnimation(groupPosition);

                    if (lastExpandPosition >= 0) {
                        listView.collapseGroupWithAnimation(lastExpandPosition);
                    }

                    lastExpandPosition = groupPosition;

                }
                // Returning true consumes the click, so the list's default expand/collapse does
                // not also run.
                return true;
            }

        });


    }

    /**
     * Position of the single expanded group, or -1 when none is open.
     */
    int lastExpandPosition = -1;

    /**
     * One day's records together with the date and weekday shown in its header; each instance is
     * created only when a record is added to it, so its list is never empty inside setAdapter.
     */
    static class GroupItem {
        String date;
        String week;
        List<DevRunningRecord> devRunningRecords;
        final UserOpHistoryActivity activity;

        GroupItem(UserOpHistoryActivity activity) {
            this.activity = activity;

            devRunningRecords = new ArrayList<>();
        }

        /**
         * Counts distinct values returned by getDevType across the day's records; this is the
         * divisor in the bar width, and it is at least 1 because every group holds a record.
         */
        public int getDevTypeSize() {
            int size = 0;
            if (devRunningRecords == null) {

            } else {
                Set<Object> types = new HashSet<>();
                for (DevRunningRecord record : devRunningRecords) {
                    types.add(record.getDevType());
                }
                size = types.size();
            }

            return size;
        }

        /**
         * Sum of the day's record durations in minutes.
         */
        public int getTotalTime() {
            int total = 0;

            if (devRunningRecords != null) {
                for (DevRunningRecord record : devRunningRecords) {
                    total += record.getDuration();
                }
            }

            return total;
        }
    }

    /**
     * View holder cached in the group view's tag so recycled header views skip the findViewById
     * lookups.
     */
    static class GroupHolder {
        TextView date;
        TextView week;
        ImageView totalTime;
        TextView totalTimeText;
        final UserOpHistoryActivity activity;

        GroupHolder(UserOpHistoryActivity activity) {
            this.activity = activity;
        }
    }

    static class HistoryAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        private LayoutInflater inflater;
        private List<GroupItem> items;
        final UserOpHistoryActivity activity;
        private int screenWidth;

        public HistoryAdapter(UserOpHistoryActivity activity, Context context) {
            this.activity = activity;
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Scales the bar to the fraction of 24 hours per device kind over the screen width minus
         * 150dp. For example, if 150dp is 450px on a 1080px screen, 360 minutes on one kind gives
         * 630 × 6 / 24 = 157.5px.
         */
        private float getTotalViewWidthByPx(int time, int devTypeSize) {

            return ((screenWidth - DensityUtils.dpToPx(activity.mContext, 150.0F))) * (time / 60f) / (devTypeSize * 24f);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are built directly in getRealChildView, so no child object is needed.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which is what hasStableIds reports as stable.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupItem item = getGroup(groupPosition);

            GroupHolder holder;

            if (convertView == null) {
                holder = new GroupHolder(activity);
                convertView = inflater.inflate(R.layout.group_item, null, false);
                holder.date = (TextView) convertView.findViewById(R.id.id_tv_date);
                holder.week = (TextView) convertView.findViewById(R.id.id_tv_week);
                holder.totalTime = (ImageView) convertView.findViewById(R.id.id_iv_total_time);
                holder.totalTimeText = (TextView) convertView.findViewById(R.id.id_tv_total_timex);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.date.setText(item.date + "日");
            holder.week.setText(item.week);
            holder.totalTimeText.setText(activity.getTotalTimeText(item.getTotalTime()));

            ViewGroup.LayoutParams lp = holder.totalTime.getLayoutParams();
            // The 34px added keeps a visible bar even for very short totals; the width is changed
            // on the existing params object.
            lp.width = (int) getTotalViewWidthByPx(item.getTotalTime(), item.getDevTypeSize()) + 34;


            return convertView;
        }

        @Override
        public View getRealChildView(int groupPosition, final int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            LinearLayout layout = null;
            final GroupItem item = getGroup(groupPosition);
            // A fresh layout is inflated on every call and convertView is ignored, because the row
            // count varies by day.
            layout = (LinearLayout) inflater.inflate(R.layout.list_item, parent, false);

            final ImageView detail = (ImageView) layout.findViewById(R.id.id_iv_detailxx);

            // Fades in the detail bar once the expand animation has finished.
            activity.handler.postDelayed(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void run() {
                    // setBackground needs API level 16, hence the TargetApi annotation on run.
                    detail.setBackground(new RoundCornerDrawable(item.devRunningRecords));
                    AlphaAnimation anima = new AlphaAnimation(0.0F, 1.0F);
                    anima.setDuration(300L);
                    detail.startAnimation(anima);
                }
            }, 310L);

            int len = item.devRunningRecords.size();
            for (int i = 0; i < len; i++) {
                DevRunningRecord devRunningRecord = item.devRunningRecords.get(i);
                View v = inflater.inflate(R.layout.list_itemx, null);

                TextView time = (TextView) v.findViewById(R.id.id_power_on_time);
                time.setText(devRunningRecord.getPowerOnTime());

                TextView roomName = (TextView) v.findViewById(R.id.id_room_name);
                roomName.setText(devRunningRecord.getRoomName());

                TextView ds = (TextView) v.findViewById(R.id.id_running_duration);
                ds.setText(activity.getTotalTimeText(devRunningRecord.getDuration()));

                ImageView icon = (ImageView) v.findViewById(R.id.id_dev_icon);
                icon.setImageResource(devRunningRecord.getDevResId());

                View line = v.findViewById(R.id.id_vertical_line);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) line.getLayoutParams();

                // The connecting line is hidden for a lone record. On the first row it runs from
                // the title down to the bottom, and on the last row from the top down to the
                // title. Middle rows keep the layout's own rules, which together form one
                // continuous line.
                if (len == 1) {
                    line.setVisibility(View.INVISIBLE);
                } else if (i == 0) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    rlp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                    rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.textTitle);
                    line.setLayoutParams(rlp);
                } else if (i == len - 1) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    rlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.textTitle);
                    rlp.addRule(RelativeLayout.ALIGN_TOP, 0);
                    line.setLayoutParams(rlp);
                }

                // Each record row is fixed at 60dp high inside the vertical container.
                layout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 60.0F)));
            }

            return layout;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {

            // Each day has exactly one child view, which holds all of that day's records as rows.
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Replaces the whole list and refreshes, so groups from any earlier call are dropped.
         */
        public void setData(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }


}
