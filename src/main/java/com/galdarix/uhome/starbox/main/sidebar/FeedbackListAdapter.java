/*
 * Draws each ChatMessage as one vertical LinearLayout row: the feedback text in a layout_chat_to
 * view, then one layout_chat_from view per reply, with replies rendered as HTML where possible.
 * appendMessages swaps in a new list and notifies the ListView.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private Context context;

    public FeedbackListAdapter(Context context) {
        this.context = context;
        // Field initializers run before the constructor body, so layoutParams already exists here;
        // its 10 dp top margin spaces each reply from the view above it.
        layoutParams.topMargin = CommonUtil.dip2px(context, 10);
    }


    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * One LayoutParams object is shared by every reply view in every row, so changing it later
     * changes all of them.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout container = null;
        ChatMessage message = chatMessages.get(position);
        ViewHolder viewHolder;
        // A new row caches one feedback view and one reply view in its ViewHolder, and a recycled
        // row reuses them.
        if (convertView == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            viewHolder = new ViewHolder();
            viewHolder.feedbackView   =  LayoutInflater.from(context).inflate(R.layout.layout_chat_to, null);
            viewHolder.replyView = LayoutInflater.from(context).inflate(R.layout.layout_chat_from, null);
            container.setTag(viewHolder);
        } else {
            container = (LinearLayout) convertView;
            viewHolder = (ViewHolder) container.getTag();
        }

        // A recycled row still holds its old children, and re-adding a view that already has a
        // parent throws, so the row is emptied first.
        container.removeAllViews();

        View feedbackView = viewHolder.feedbackView;
        // Added without explicit params, so the vertical LinearLayout gives it default full-width,
        // wrap-height params.
        container.addView(feedbackView);

        TextView textView = ((TextView) feedbackView.findViewById(R.id.id_chat_list_reply_text));
        textView.setText(message.getContent());

        for (int i = 0; i < message.getReplyList().size(); i++) {
            // a view can have only one parent, so every further reply needs its own view
            View replyView = i == 0 ? viewHolder.replyView
                    : LayoutInflater.from(context).inflate(R.layout.layout_chat_from, null);
            container.addView(replyView, layoutParams);
            textView = ((TextView) replyView.findViewById(R.id.id_chat_list_reply_text));
            // If Html.fromHtml throws a RuntimeException, the reply is shown as raw text instead.
            try {
                textView.setText(Html.fromHtml(message.getReplyList().get(i)));
            } catch (RuntimeException e) {
                textView.setText(message.getReplyList().get(i));
            }
        }
        return container;
    }

    public void appendMessages(ArrayList<ChatMessage> messages) {
        // Replaces rather than appends: a list of 3 followed by a call with 2 leaves 2 rows.
        chatMessages.clear();
        chatMessages.addAll(messages);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        View feedbackView;

        View replyView;
    }
}
