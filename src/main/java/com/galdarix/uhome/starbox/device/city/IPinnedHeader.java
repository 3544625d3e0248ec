package com.galdarix.uhome.starbox.device.city;

import android.view.View;

/**
 * @Description 顶部固定Header滚动接口
 */
public interface IPinnedHeader {  

    /** 
     * Normal state: PinnedHeader will not show <br/> 
     * 正常隐藏状态 
     */  
    public static final int PINNED_HEADER_GONE = 0;  
  
    /** 
     * Visible state: PinnedHeader will show to the top of screen <br/> 
     * pinnedHeader 显示状态 
     */  
    public static final int PINNED_HEADER_VISIBLE = 1;  
  
    /** 
     * The state is between normal and visible, you need to drop one section <br/> 
     * the the state will be changed on scrolling <br/> 
     * PinnedHeader 推出状态 
     */  
    public static final int PINNED_HEADER_PUSHED_UP = 2;  
  
    /** 
     * 当前位置的 PinnedHeader 状态 
     *  
     * @param position item 位置 
     * @return PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE 或 PINNED_HEADER_PUSHED_UP 
     */  
    int getPinnedHeaderState(int position);  
  
    /** 
     *  
     * 自定义 header 视觉效果 
     *  
     * @param header pinnedHeader 顶部显示view 
     * @param position item 位置 
     */  
    void configurePinnedHeader(View header, int position);  
  
}
