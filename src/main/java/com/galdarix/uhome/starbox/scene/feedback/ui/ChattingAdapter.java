/*
 * Turns pages of FeedbackInfo into a flat list of chat bubbles for a ListView. appendMessages
 * expands each feedback into one outgoing entry followed by its replies as incoming entries,
 * appends them to chatEntries and notifies the view. getView then inflates the outgoing or
 * incoming layout by each entry's direction, and the view-type methods keep recycled rows matched
 * to the right layout.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.module.user.model.FeedbackInfo;
import com.galdarix.uhome.starbox.module.user.model.FeedbackReply;
import com.galdarix.uhome.starbox.utils.Logger;

import java.util.ArrayList;

public class ChattingAdapter extends BaseAdapter
{
    protected static final String TAG = "ChattingAdapter";
    
    private String userid;
    private ArrayList<FeedbackInfo> chatMessages = new ArrayList<FeedbackInfo>();
    /**
     * The list the ListView reads; positions and counts come from here, not from chatMessages.
     */
    private ArrayList<Entry> chatEntries = new ArrayList<Entry>();
    private Context context;
    static class Entry
    {
        public String content;

        /**
         * 0 marks the user's own feedback, 1 a reply.
         */
        public int direction;
    }

    static class ViewHolder
    {
        int flag;

        TextView text;
    }
    
    public ChattingAdapter(Context context)
    {
        BaseUser baseUser = StarboxApplication.getApplication().getBaseUser();
        this.userid = (null != baseUser) ? baseUser.getUserId() : "";
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return chatEntries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return chatEntries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // 发送与回复使用不同布局，需区分视图类型以免复用错误布局
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any direction other than 0 is treated as type 1, matching the else branch in getView.
        return chatEntries.get(position).direction == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
    	 Entry entry = chatEntries.get(position);
        ViewHolder holder;
        // A recycled view already has the layout for this position's type, so only its text is
        // reset.
        if (null == view)
        {
             holder = new ViewHolder();
            if(entry.direction==0){
            	view = LayoutInflater.from(context).inflate(R.layout.layout_chat_to, null);
            }else{
            	view = LayoutInflater.from(context).inflate(R.layout.layout_chat_from, null);
            }
            holder.text = (TextView) view.findViewById(R.id.chatlist_text);
            view.setTag(holder);
        }else{
        	holder = (ViewHolder) view.getTag();
        }
      
       // Null or empty content shows blank text, so a recycled row does not keep an older message.
       if(entry!=null&&!TextUtils.isEmpty(entry.content))
            holder.text.setText(entry.content);
       else
            holder.text.setText("");

        return view;
    }
    
    public void appendMessages(ArrayList<FeedbackInfo> feedbackinfos)
    {
        chatMessages.addAll(feedbackinfos);
        Logger.i(TAG, feedbackinfos.toString());
        // Walks the new page from last to first, placing each feedback before its replies; e.g. [A
        // with reply r, B] becomes B, A, r, appended after the existing entries.
        for (int i = feedbackinfos.size()-1; i >=0; i--) {
        	FeedbackInfo feedbackInfo = feedbackinfos.get(i);
			Entry entry = new Entry();
			entry.direction = 0;
			entry.content = feedbackInfo.content;
			chatEntries.add(entry);
			ArrayList<FeedbackReply> replays = feedbackInfo.getReplys();
			if(replays!=null && replays.size()>0){
				for(FeedbackReply reply : replays){
					Entry replyEntry = new Entry();
					replyEntry.direction = 1;
					replyEntry.content = reply.content;
					chatEntries.add(replyEntry);
					
				}
			}
		}
        notifyDataSetChanged();
    }
}
