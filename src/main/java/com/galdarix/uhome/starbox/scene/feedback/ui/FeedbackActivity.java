/*
 * Screen for sending feedback and reading earlier feedback as a chat. onCreate checks that a user
 * is logged in, wires the title bar, list and send button, then loads the first page. Each pull to
 * refresh loads the next page through GetFeedBackInfoHttpExecutor into ChattingAdapter, and
 * pageIndex advances only when a page returns entries. Sending builds a Feedback, posts it with
 * FeedBackHttpExecutor and appends the confirmed message to the same adapter; network callbacks
 * post their work to the UI thread because they update views.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.user.model.Feedback;
import com.galdarix.uhome.starbox.module.user.model.FeedbackInfo;
import com.galdarix.uhome.starbox.module.user.model.FeedbackReply;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.view.PullToRefreshListView;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity {
	protected static final String TAG = "FeedbackActivity";
	private ImageButton mTitleLeftBt;
    private ImageButton mTitrighttBt;
    private TextView mtextview;
    private EditText et_message;
    private Button btn_send;
    private PullToRefreshListView lv_chat;
    /**
     * Next page to request, starting at 1; shared by the initial load and every refresh.
     */
    int pageIndex = 1;
    private GetFeedBackInfoHttpExecutor backHttpExecutor;
    private ChattingAdapter chatHistoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        //判断用户是否登录
        notifyLocalLogin();
        initTitleBar();
        init();
        setListener();
        getFeedbackMessages();
    }
    private void initTitleBar()
    {
    	mTitleLeftBt = (ImageButton) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
        mTitleLeftBt.setBackgroundResource(R.drawable.icon_back_xml);
        mTitleLeftBt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
            	FeedbackActivity.this.finish();
            }
        });
  
        mtextview = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
        mtextview.setText(R.string.feedback);
        
        mTitrighttBt = (ImageButton) findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
        mTitrighttBt.setVisibility(View.GONE);
    }

	private void init() {
		et_message = (EditText) findViewById(R.id.et_message);
		btn_send = (Button) findViewById(R.id.btn_send);
		lv_chat = (PullToRefreshListView) findViewById(R.id.lv_chat);
		// A pull on the list requests the page after the last one loaded rather than reloading the
		// first.
		lv_chat.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getFeedbackMessages();
			}
		});
		setAdapterForThis();
	}

	private void setListener() {
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = et_message.getText().toString();
				if (str != null) {
					// Removes surrounding whitespace and every \r, \t, \n and \f, so "  a\nb " is
					// sent as "ab" and input made only of whitespace is rejected as empty.
					String sendStr = str.trim()
							.replaceAll("\r", "").replaceAll("\t", "")
							.replaceAll("\n", "").replaceAll("\f", "");
					if (!"".equals(sendStr)) {
						sendMessage(sendStr);
						return;
					}
				}
				ToastUtil.showToast(FeedbackActivity.this,"消息为空请填写内容");
			}
		});
	}
    private void getFeedbackMessages() {
    	showProgressDialog("查询意见...");
		
		// Stops before any request is made when no user is logged in.
		if(notifyLocalLogin())
		return;
		 // Each request asks for 10 items on page pageIndex.
		 int pageSize =10;
		 backHttpExecutor =new GetFeedBackInfoHttpExecutor(pageIndex,pageSize);
		 
		 backHttpExecutor.execute(new OnHttpExcuteEndListener() {
			
			@Override
			public void onHttpErr(int errCode) {
				FeedbackActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						lv_chat.onRefreshComplete();
						dismissProgressDialog();
						ToastUtil.showToast(FeedbackActivity.this,"查询失败，请稍候再试");
					}
				});
			}
			
			@Override
			public void onExcuteSuccess(final BaseHttpResult result) {
				FeedbackActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(result!=null){
							GetFeedBackInfoHttpResult feedbackResult =(GetFeedBackInfoHttpResult) result;
							final GetFeedBackInfoHttpResult.Result pageResult = feedbackResult.getResult();
							if(pageResult!=null){
								Logger.i(TAG, "total size = "+pageResult.getTotalCount()+" pagenum = "+ pageResult.getPageNum()+" pageSize = "+pageResult.getPageSize()+" feedbacks = "+pageResult.getFeedbacks() );
							}
							// Empty or missing pages leave pageIndex unchanged, so the next
							// refresh asks for the same page again.
							if(pageResult!=null&&pageResult.getFeedbacks()!=null&&pageResult.getFeedbacks().size()>0){
									chatHistoryAdapter.appendMessages(pageResult.getFeedbacks());
									pageIndex++;
							} 
						}
						dismissProgressDialog();
						lv_chat.onRefreshComplete();
					}
				}); 
			 }
			
			@Override
			public void onExcuteFailed(int errCode, String errInfo) {
				FeedbackActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissProgressDialog();
						lv_chat.onRefreshComplete();
					}
				});
			}
		});
		
	}
	private void sendMessage(final String sendStr) {
		
		// Same login check as loading; without a user no feedback is built or sent.
		if(notifyLocalLogin())
		return;
		
        final Feedback feedback = new Feedback();
        // creatorId falls back to an empty string when no user object is available.
        String creatorId = StarboxApplication.getApplication().getBaseUser() != null ? StarboxApplication.getApplication()
                .getBaseUser().getUserId() : "";
                feedback.setTitle("反馈");
                feedback.setContent(sendStr);
                feedback.setCreator(creatorId);
                // Every feedback is sent with an empty pictures list and the keywords "old" and
                // "new".
                feedback.setPictures(new ArrayList<String>());
                ArrayList<String> keywords = new ArrayList<String>();
                keywords.add("old");
                keywords.add("new");
                feedback.setKeywords(keywords);
        
                FeedBackHttpExecutor backHttpExecutor =new FeedBackHttpExecutor(feedback);
        
                backHttpExecutor.execute(new OnHttpExcuteEndListener() {
            	
            	@Override
            	public void onHttpErr(int errCode) {
            		FeedbackActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_send.setClickable(true);
                            ToastUtil.showToast(FeedbackActivity.this,"发送失败，请稍后再试");
						}
					});
            	}
            	
            	@Override
            	public void onExcuteSuccess(final BaseHttpResult result) {
            		FeedbackActivity.this.runOnUiThread(new Runnable() {
            			
            			@Override
            			public void run() {
            				// The appended message combines the server's id and createTime with
            				// the local content and creator, and has an empty reply list, so it
            				// shows as a single outgoing bubble.
            				FeedBackHttpResult feedbackResult =(FeedBackHttpResult) result;
            				feedback.setId(feedbackResult.getId());
            				FeedbackInfo infoBean = new FeedbackInfo();
            				infoBean.setContent(feedback.getContent());
            				infoBean.setCreateTime(feedbackResult.getCreateTime());
            				infoBean.setCreator(feedback.getCreator());
            				infoBean.setId(feedbackResult.getId());
            				infoBean.setTitle("反馈");
            				FeedbackReply feedbackReply = new FeedbackReply();
            				feedbackReply.content = "你好";
            				feedbackReply.getReplyer();
            				ArrayList<FeedbackReply> replys = new ArrayList<FeedbackReply>();
            				infoBean.setReplys(replys);
            				ArrayList<FeedbackInfo> array = new ArrayList<FeedbackInfo>();
            				array.add(infoBean);
            				chatHistoryAdapter.appendMessages(array);
            				et_message.setText("");
            				btn_send.setClickable(true);
            				
            			}
            		});

            		
            	}
            	
            	@Override
            	public void onExcuteFailed(final int errCode, final String errInfo) {
            		FeedbackActivity.this.runOnUiThread(new Runnable() {
            			
            			@Override
            			public void run() {
                            btn_send.setClickable(true);
                            ToastUtil.showToast(FeedbackActivity.this,"发送失败，请稍后再试");
                           
            			}
            		});
            	}
            });
            // Disabled right after the request starts; every callback re-enables it, so repeated
            // taps cannot start another send until the current one reports back.
            btn_send.setClickable(false);
	}
 
    private void setAdapterForThis(){
        chatHistoryAdapter = new ChattingAdapter(this);
        lv_chat.setAdapter(chatHistoryAdapter);
    }
    
    /**
     * Returns true after showing a toast and finishing the activity when no user is logged in;
     * returns false otherwise.
     */
    private boolean notifyLocalLogin() {
		BaseUser mUser =StarboxApplication.getApplication().getBaseUser();
		if(mUser==null){
			ToastUtil.showToast(this, R.string.native_login);
			finish();
			return true;
		}
		return false;
	}
}
