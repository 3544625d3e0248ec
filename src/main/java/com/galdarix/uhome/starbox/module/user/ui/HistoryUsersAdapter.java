/*
 * Works directly on the list the caller passes in, so deleting a row changes the caller's list
 * too. Each row is built in code on every getView call, with no inflation and no view reuse. A
 * delete first clears the database row by user name, then updates the list and the display, and
 * only then calls the listener.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.module.user.userinfodatabase.AccountSuccessLogin;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserInfo;

import java.util.List;

/**
 * The accounts that logged in on this phone before, for the login screen's drop-down: each row
 * shows the user name and a delete mark that forgets the account (removes it from the database
 * and the list) and then tells the listener.
 */
public class HistoryUsersAdapter extends BaseAdapter {

	/**
	 * Called after the account is already gone from the database and the list, so the callback
	 * sees the updated list.
	 */
	public interface OnDeleteUserListener {
		void deleteUser(UserInfo userInfo);
	}

	private final Context mContext;
	private final List<UserInfo> mUsers;
	private OnDeleteUserListener mListener;

	/**
	 * Keeps the caller's list, not a copy. A null list gives a count of 0, so getItem is never
	 * asked for a row.
	 */
	public HistoryUsersAdapter(Context context, List<UserInfo> users) {
		mContext = context;
		mUsers = users;
	}

	public void setOnDeleteUserListener(OnDeleteUserListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mUsers == null ? 0 : mUsers.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row.
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 10 dp to pixels: a density of 2.0 gives 20 px. The cast truncates, so a density
		// of 1.33 gives 13.
		int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		final UserInfo user = getItem(position);
		TextView name = new TextView(mContext);
		name.setText(user.getUsername());
		// Width 0 with weight 1 gives the name all the space the delete mark leaves, which pushes
		// the mark to the right end.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView delete = new TextView(mContext);
		delete.setText("\u00d7");
		delete.setPadding(pad, 0, 0, 0);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AccountSuccessLogin(mContext).removeUserByName(user.getUsername());
				// Removes the captured object. UserInfo does not override equals, so the match is
				// by identity, not by name.
				mUsers.remove(user);
				// Runs after the list change, so the drop-down redraws without the row before the
				// listener is told.
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.deleteUser(user);
				}
			}
		});
		row.addView(delete);
		return row;
	}
}
