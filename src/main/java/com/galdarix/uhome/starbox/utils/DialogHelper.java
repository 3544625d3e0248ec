/*
 * Builds the app's full-screen confirmation dialogs from layout resources, shows animated progress
 * dialogs, and holds a switch that points ServerConfig at one of three sets of server addresses.
 * The confirmation builders return the dialog unshown, so the caller must call show(). Where a
 * CharSequence version exists, the id-based overloads resolve the string and hand off to it. Only
 * the single-button dialog without a listener closes itself; every other button runs just the
 * caller's listener, which has to dismiss the dialog.
 */
package com.galdarix.uhome.starbox.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.http.ServerConfig;

public class DialogHelper {
	private static final String QINGDAO = "qingdao";
	private static final String QINGDAO1 = "qingdao1";
	private static final String BEIJING = "beijing";

	/**
	 * 创建两按钮弹窗
	 * 
	 * @param context
	 * @param messageId
	 * @param leftBtnTextId
	 * @param rightBtnTexId
	 * @param leftBtnListener
	 * @param rightBtnListener
	 * @return
	 */
	public static Dialog createTwoBtnConfirmDialog(Context context, int messageId, int leftBtnTextId,
	                int rightBtnTexId, OnClickListener leftBtnListener, OnClickListener rightBtnListener) {
		// getString throws Resources.NotFoundException for an unknown id, before any dialog is
		// built.
		String message = context.getString(messageId);
		return createTwoBtnConfirmDialog(context, message, leftBtnTextId, rightBtnTexId, leftBtnListener,
		                rightBtnListener);
	}
	
	/**
	 * 创建两按钮弹窗
	 * 
	 * @param context
	 * @param message
	 * @param leftBtnTextId
	 * @param rightBtnTexId
	 * @param leftBtnListener
	 * @param rightBtnListener
	 * @return
	 */
	public static Dialog createTwoBtnConfirmDialog(Context context, CharSequence message, int leftBtnTextId,
	                int rightBtnTexId, OnClickListener leftBtnListener, OnClickListener rightBtnListener) {
		// The dialogFullScreen style together with MATCH_PARENT sizes the window to the whole
		// screen, which leaves the placement of the content to the layout.
		Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_two_confirm, null);

		TextView messageTV = (TextView) contentView.findViewById(R.id.messageTV);
		messageTV.setText(message);
		
		Button leftBtn = (Button) contentView.findViewById(R.id.id_dialog_left_button);
		Button rightBtn = (Button) contentView.findViewById(R.id.id_dialog_right_button);
		
		leftBtn.setText(leftBtnTextId);
		rightBtn.setText(rightBtnTexId);

		// Listeners are attached as given. A null listener leaves that button doing nothing, and
		// neither button closes the dialog by itself.
		leftBtn.setOnClickListener(leftBtnListener);
		rightBtn.setOnClickListener(rightBtnListener);
		dialog.setContentView(contentView);
		return dialog;
	}
	
	/**
	 * 创建单按钮弹窗
	 * 
	 * @param context
	 * @param messageId
	 * @param btnResId
	 * @return
	 */
	public static Dialog createSingleBtnConfirmDialog(Context context, int messageId, int btnResId) {
		String message = context.getString(messageId);
		return createSingleBtnConfirmDialog(context, message, btnResId);
	}
	
	/**
	 * 创建单按钮弹窗
	 * 
	 * @param context
	 * @param message
	 * @param btnResId
	 * @return
	 */
	public static Dialog createSingleBtnConfirmDialog(Context context, CharSequence message, int btnResId) {
		// Declared final because the confirm button's listener below closes this same dialog.
		final Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_single_confirm, null);

		TextView messageTV = (TextView) contentView.findViewById(R.id.messageTV);
		messageTV.setText(message);

		Button confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
		confirmBtn.setText(btnResId);
		
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so an OnCancelListener set by the caller also
				// fires.
				dialog.cancel();
			}
		});

		window.setContentView(contentView);
		return dialog;
	}
	
	/**
	 * 创建带有各种跳转的一个按钮确认的弹窗
	 * 
	 * @param context
	 * @param messageId
	 * @param btnResId
	 * @param clickListener
	 * @return
	 */
	public static Dialog createSingleBtnConfirmDialog(Context context, int messageId, int btnResId, OnClickListener clickListener) {
		final Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_single_confirm, null);

		TextView messageTV = (TextView) contentView.findViewById(R.id.messageTV);
		// Unlike the other overloads, this one passes the id straight to setText, so messageId
		// must be a string resource.
		messageTV.setText(messageId);
		
		Button confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
		confirmBtn.setText(btnResId);
		
		// The caller's listener is the only click behaviour, so it must dismiss or cancel the
		// dialog itself.
		confirmBtn.setOnClickListener(clickListener);
		
		window.setContentView(contentView);
		return dialog;
	}
	
	
	/**
	 * 创建带标题的两按钮弹窗
	 * 
	 * @param context
	 * @param titleText
	 * @param message
	 * @param leftBtnTextId
	 * @param rightBtnTexId
	 * @param leftBtnListener
	 * @param rightBtnListener
	 * @return
	 */
	public static Dialog createTwoBtnConfirmDialog(Context context, CharSequence titleText, CharSequence message, int leftBtnTextId, int rightBtnTexId, OnClickListener leftBtnListener, OnClickListener rightBtnListener) {
		Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_two_confirm, null);

		TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
		title.setText(titleText);
		
		TextView messageTV = (TextView) contentView.findViewById(R.id.messageTV);
		messageTV.setText(message);

		// In this overload the buttons are RelativeLayout containers with separate TextViews for
		// their labels, so the click targets are the containers, not the text.
		RelativeLayout leftBtn = (RelativeLayout) contentView.findViewById(R.id.leftBtn);
		RelativeLayout rightBtn = (RelativeLayout) contentView.findViewById(R.id.rightBtn);
		TextView leftBtnTextView = (TextView) contentView.findViewById(R.id.leftText);
		TextView rightBtnTextView = (TextView) contentView.findViewById(R.id.rightText);
		
		leftBtnTextView.setText(leftBtnTextId);
		rightBtnTextView.setText(rightBtnTexId);

		leftBtn.setOnClickListener(leftBtnListener);
		rightBtn.setOnClickListener(rightBtnListener);
		
		dialog.setContentView(contentView);
		return dialog;
	}
	
	
	/**
	 * Shows the dialog at once and returns it so the caller can dismiss it later. mesId is applied
	 * as the progress bar's background resource, so it must be a drawable, not a string.
	 */
	public static Dialog showProgressDialog(Context context,int mesId){
		
		View  view = LayoutInflater.from(context).inflate(R.layout.dialog_animation_progressbar, null);   
	    Dialog dialog = new Dialog(context, R.style.dialog);            
	    dialog.setContentView(view);
	    ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.widget198);
	    mProgressBar.setBackgroundResource(mesId);
	    // The back key can cancel it, but touches outside cannot.
	    dialog.setCancelable(true);  
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.show();    
	    
	    
		return dialog;
		
	}
	
	
	public static Dialog showProgressDialog(Context context,String message,int mesId){
		
		View  view = LayoutInflater.from(context).inflate(R.layout.dialog_animation_progressbar, null);   
	    Dialog dialog = new Dialog(context, R.style.dialog);            
	    dialog.setContentView(view);
	    TextView messageText = (TextView) view.findViewById(R.id.widget197);
	    // A non-null message wins over mesId. With a null message and a mesId of 0 or less, the
	    // layout's own text stays.
	    if(message != null){
	    	messageText.setText(message);
	    }else if(mesId > 0){
	    	messageText.setText(mesId);
	    }

	    dialog.setCancelable(true);  
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.show();    
	    
	    
		return dialog;
		
	}
	
	//修改server 
	private static void changeServer(String local){
		if(QINGDAO.equals(local)){     //青岛
			ServerConfig.SERVER_ADDRESS = "http://10.135.16.85:6000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://10.135.108.164:9080";
			ServerConfig.PMS_SERVER_ADDRESS = "http://203.0.113.10:60000";
			ServerConfig.ApiContext = "http://10.135.16.86:7220/elecboiler";
			
		}else if(QINGDAO1.equals(local)){     //青岛1
			ServerConfig.SERVER_ADDRESS = "http://appserver.example:6000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://appserver.example:9080";
			ServerConfig.PMS_SERVER_ADDRESS = "http://appserver.example:60000";
			ServerConfig.ApiContext = "http://appserver.example:7220/elecboiler";
					
		}else{       //北京
			
			ServerConfig.SERVER_ADDRESS = "http://203.0.113.10:60000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://203.0.113.10:60000";
			ServerConfig.PMS_SERVER_ADDRESS = "http://203.0.113.10:60000";
			ServerConfig.ApiContext = "http://203.0.113.10:60000/elecboiler";
		}
		
		// Called only after all four addresses have been assigned.
		ServerConfig.changeServer();
	}
}
