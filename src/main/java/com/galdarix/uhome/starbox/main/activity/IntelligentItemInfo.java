/*
 * Holds the display text, icon, switch state and sub-item switch flags for one intelligent-mode
 * item.
 */
package com.galdarix.uhome.starbox.main.activity;

public class IntelligentItemInfo {

	public String itemTitle;
	public String itemDes;
	public boolean itemSwitch;
	public int itemIcon;
	/**def=false, 是否展开下一级*/
	public boolean hasSubItem = false;
	public boolean subCoolSwitch = false;
	public boolean subHotItemSwitch = false;
}
