package com.galdarix.uhome.starbox.device.city;

/**
 * 侧边导航栏过滤接口用于当用户点击侧边导航条时需要实现指定位置的list item定位  
 *
 */
public interface IIndexBarFilter {  
      
    /** 
     * the IndexBar on ScrollListener , it can percentage visibility <br /> 
     * 滑动时的视觉抓取 
     *  
     * @param percentage 滚动了多少 
     * @param position  item 位置 
     * @param tabString tab 名称 
     */  
    void filterList(float percentage, int position, String tabString);  
  
}
