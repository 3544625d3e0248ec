/*
 * Mutable row model for the settings list: title, description, main switch and two labelled option
 * switches.
 */
package com.galdarix.uhome.starbox.set.ui;

public class IntelligentItemInfo {
  public String itemTitle;
  public String itemDes;
  public boolean hasSonItem;
  public String content1;
  public boolean content1Switch;
  public String content2;
  public boolean content2Switch;

  /** 控制开关 */
  public boolean itemSwitch;
}
