/*
 * Shows the user's feedback thread and lets them post more. init sets up the list adapter, opens
 * the Loading dialog and loads the thread. send cleans the typed text and posts it in the
 * background, and a successful post reloads the whole thread. The Loading dialog is closed by
 * getMessage when a reload finishes or fails, or by sendMessage when a post fails.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetFeedbackResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Feedback;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.FeedbackInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.FeedbackReply;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.AndroidBug54971Workaround;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.Collections;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.lv_chat)
    ListView contentListView;

    @ViewById(R.id.et_message)
    EditText feedMessageEditText;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ pref;

    @Bean
    CommonRestClient commonRestClient;

    FeedbackListAdapter chatListAdapter;

    @AfterViews
    void init() {
        title.setText(R.string.feedback);
        // The adapter must exist before getMessage runs, because its success callback fills the
        // adapter and scrolls the list.
        setAdapterForThis();
        showDialog();
        getMessage();
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
    }

    @Click(R.id.id_send)
    void send() {
        String vaild = feedMessageEditText.getText().toString();
        if (vaild != null) {
            // Besides trimming, every carriage return, tab, newline and form feed inside the text
            // is removed, so "a\nb" is sent as "ab"; text made only of whitespace ends up empty
            // and is refused.
            vaild = vaild.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "").replaceAll("\f", "");
            if (!vaild.isEmpty()) {
                sendMessage(vaild);
                showDialog();
            } else {
                ToastUtil.showToast(this, "请填写反馈内容");
            }
        } else {
            ToastUtil.showToast(this, "请填写反馈内容");
        }

        // The input box is cleared in every case, including when the text was refused.
        feedMessageEditText.setText("");
    }

    @Background
    void sendMessage(String content) {
        // The sender id comes from the stored SDK preferences.
        Feedback feedback = new Feedback(content, pref.userId().get());
        commonRestClient.postFeedback(feedback, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean responnseBean) {
                ToastUtil.showToast(FeedbackActivity.this, "发送成功，感谢您的意见");
                getMessage();
            }

            @Override
            public void fail(HaierRestClientException exception) {
                dismissDialog();
                ToastUtil.showToast(FeedbackActivity.this, "发送失败，请重试");
            }
        });
    }

    @Background
    void getMessage() {
        // Requests feedback with the arguments 0 and 500 and rebuilds the whole list from the
        // reply rather than adding to the rows already shown.
        commonRestClient.getFeedbacks(0, 500, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean responnseBean) {
                Logger.i(responnseBean.toString());
                ArrayList<ChatMessage> messageList = new ArrayList<ChatMessage>();
                GetFeedbackResultBean bean = ((GetFeedbackResultBean) responnseBean);
                FeedbackInfo feedbackInfoArray[] = bean.feedbacks;
                // Each feedback becomes a ChatMessage whose replies keep the order of its reply
                // array.
                for (FeedbackInfo info : feedbackInfoArray) {
                    ChatMessage message = new ChatMessage(info.content);
                    FeedbackReply replyArray[] = info.replys;
                    for (FeedbackReply reply : replyArray) {
                        message.addReply(reply.content);
                    }
                    messageList.add(message);
                }
                // The list is reversed from the order the server returned and then replaces the
                // adapter contents, and the view scrolls to the last row; with no feedback, the
                // selection index passed is -1.
                Collections.reverse(messageList);
                chatListAdapter.appendMessages(messageList);
                contentListView.setSelection(chatListAdapter.getCount() - 1);
                dismissDialog();
            }

            @Override
            public void fail(HaierRestClientException exception) {
                // A failed load keeps whatever rows the adapter already had.
                ToastUtil.showToast(FeedbackActivity.this, R.string.string_net_error);
                dismissDialog();
            }
        });
    }

    private void setAdapterForThis() {
        chatListAdapter = new FeedbackListAdapter(this);
        contentListView.setAdapter(chatListAdapter);
    }

    @Click(R.id.id_exit)
    void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected static final String TAG = "FeedbackActivity";

    void dismissDialog() {
        Loading.close();
    }

    void showDialog() {
        Loading.show(this);
    }
}
