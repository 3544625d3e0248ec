package com.galdarix.uhome.starbox.main.ui;

/**
 * What MainActivity does for its home page (HomeFragment): turn the pager, lock or unlock
 * swiping, tell which page shows. A top-level type, because a listener nested in HomeFragment
 * would make MainActivity and HomeFragment each depend on the other's declaration (javac: cyclic
 * inheritance), HomeFragment being a MainActivity.OnChangeListener.
 */
public interface OnPageScrollListener {
	void onScroll(int page);

	void setCanScroll(boolean canScroll);

	int currentPage();
}
