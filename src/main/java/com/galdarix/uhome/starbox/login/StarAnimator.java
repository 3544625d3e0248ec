/*
 * Animates a set of image views as looping shooting stars, each driven by its own infinite
 * ValueAnimator. startAnimation first cancels any running animators, then starts one per view with
 * a staggered delay. Each animator's evaluator computes a diagonal point, and its update listener
 * moves the view there.
 */
package com.galdarix.uhome.starbox.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;

public class StarAnimator {
	
	/**
	 * Holds every started animator in the same order as animImgArray, so stopAllAnimator can hide
	 * the view at each animator's index.
	 */
	private ArrayList<ValueAnimator> animatorList = new ArrayList<>();
	private ImageView[] animImgArray;
	
	//屏幕横纵向长度
	float mScreenWidth;
	float mScreenHeight;

	public StarAnimator(Context act) {
		mScreenWidth = act.getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = act.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 开始执行属性动画
	 * 
	 * @param view
	 *            执行对象
	 * @param delay
	 *            延时开始执行时间
	 */
	public void startAnimator(final ImageView view, final long delay) {

		ValueAnimator animator = new ValueAnimator();
		
		animatorList.add(animator);
		
		animator.setDuration(3000);
		animator.setStartDelay(delay);
		animator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
		
		// This is a one-element array so the evaluator and the repeat listener can share a mutable
		// vertical offset. It starts in (-screenHeight, 0], at or above the top edge.
		final int[] randomHeight = new int[]{0-(int) (Math.random() * mScreenHeight)};
		animator.setObjectValues(new PointF(mScreenWidth, randomHeight[0]), // 起点
				new PointF(-300.0F, mScreenWidth - 200.0F)); // 终点
		animator.setInterpolator(new LinearInterpolator()); // 插值器，此为线性均匀变化
		animator.setEvaluator(new TypeEvaluator<PointF>() {
			@Override
			public PointF evaluate(float fraction, PointF startValue,
					PointF endValue) {
				PointF point = new PointF();
				// The start and end values are ignored. With a 1080-pixel-wide screen, fraction
				// 0.5 gives x = 540 and y = 540 + offset.
				point.x = mScreenWidth - fraction * (mScreenWidth);
				point.y = fraction * (mScreenWidth) + randomHeight[0];
				return point;
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
				// Each new loop picks an offset in (-2 × height, height].
				randomHeight[0] = (int) (mScreenHeight - 3*Math.random() * mScreenHeight);
				
			}
			
			@Override
			public void onAnimationStart(Animator animation) {
				
				view.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
		
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
				view.setX(((PointF)animation.getAnimatedValue()).x);
	            view.setY(((PointF)animation.getAnimatedValue()).y);
			}
		});

	}
	
	public void stopAllAnimator(){
		
		for(int i=0;i<animatorList.size();i++){
			
			animatorList.get(i).cancel();
			animatorList.get(i).removeAllUpdateListeners();
			animImgArray[i].setVisibility(View.GONE);
		}
		
		animatorList.clear();
	}
	
	/**
	 * 
	 * @param animImgArray 需要参与动画效果的view对象
	 */
	public void startAnimation(ImageView... animImgArray){
		
		long delay = 20;
		stopAllAnimator();
		this.animImgArray = animImgArray;
		
		for (ImageView img : animImgArray) {

			// The delay grows by 300 ms before each use, so the first star waits 320 ms and the
			// second 620 ms.
			startAnimator(img, delay += 300);
		}
		
	}
}
