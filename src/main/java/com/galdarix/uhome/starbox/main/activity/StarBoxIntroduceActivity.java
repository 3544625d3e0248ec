/*
 * Shows a product introduction as a flip-through pager of five fixed images. The title bar's
 * right-hand text and a button on the last page both open the shop through CommonUtil.gotoShop.
 * init builds the image list, wraps it in MyAdapter and attaches it to the FlipView with a glow
 * effect when flipping past either end.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

@EActivity(R.layout.activity_star_box_introduce)
public class StarBoxIntroduceActivity extends BaseActivity {
	
	@ViewById(R.id.id_flipview)
	FlipView flipView;
	
	MyAdapter adapter;
	
	@ViewById
	TextView title;
	@ViewById
	TextView id_right_txt;
	
	
	List<Integer> imgSrc;
	@AfterViews
    public void init(){
		//初始化标题头部
		title.setText(R.string.string_starbox_name);
		//在右边设置跳转购买按钮
		id_right_txt.setVisibility(View.VISIBLE);
		id_right_txt.setText(R.string.string_buy);
    	 imgSrc =	new ArrayList<Integer>();
    	 
    	 //设置不同的背景
    	 imgSrc.add(R.drawable.ic_sb_wk);
    	 imgSrc.add(R.drawable.ic_sb_af);
    	 imgSrc.add(R.drawable.ic_sb_deng);
    	 imgSrc.add(R.drawable.ic_sb_pm);
    	 // Kept last because the adapter shows the buy button only at the final position.
    	 imgSrc.add(R.drawable.ic_sb_buy);
    	 
    	 adapter = new MyAdapter(this,imgSrc);  
    	 
    	 // The view is looked up again here even though the annotation has already injected it.
    	 flipView = (FlipView)findViewById(R.id.id_flipview);
    	 flipView.setAdapter(adapter);
    	 flipView.setOverFlipMode(OverFlipMode.GLOW);
    	 
    }
	
	
	@Click(R.id.id_right_txt)
	void onClickBuy(View v){
		//跳转购买链接;
		 CommonUtil.gotoShop(this);

		
	}
	
	@Click(R.id.btn_back)
	void onClickBack(View v){
		finish();
	}
	
 

	/*****************内部实现**************************************/
	class MyAdapter extends BaseAdapter{

		Context mContext;
		List<Integer> mList;
		public MyAdapter(Context ctx,List<Integer> imgs){
			mList = imgs;
			mContext = ctx;
		}
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size() ;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, while getItemId returns the drawable resource id for that
			// page.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return mList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This new holder is replaced by the tagged one whenever a recycled view is passed in.
			ViewHolder vh = new ViewHolder();
			if (convertView == null) {
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_intro_item, null);
    			vh.imageView = (ImageView) convertView.findViewById(R.id.id_image);
    			vh.button = (Button)convertView.findViewById(R.id.id_buy);
    			convertView.setTag(vh);
    		}else {
    			 vh = (ViewHolder) convertView.getTag();
			}
			
			// With five images the last position is 4, so only that page shows the button; other
			// pages hide it explicitly because a recycled view may still have it visible.
			if(position != (getCount()-1)){
				vh.button.setVisibility(View.GONE);
			}else{ 
				
				vh.button.setVisibility(View.VISIBLE);
			
				vh.button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonUtil.gotoShop(mContext);						
					}
				});
				
			}
			
			
			// Set on every bind so a recycled view shows the image for its new position.
			vh.imageView.setImageResource(mList.get(position));
			return convertView;
		}
		
		 
		
	}
	class ViewHolder{
		ImageView imageView;
		Button button;
	}

}
