/*
 * Relays page selections from the above view to one of the sliding menu's three listeners,
 * ignoring scroll progress.
 */
package com.jeremyfeinstein.slidingmenu.lib;

class e implements CustomViewAbove.a {

	final SlidingMenu d;
	public static final int a = 0;
	public static final int b = 1;
	public static final int c = 2;

	e(SlidingMenu menu) {
		this.d = menu;
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {}

	// notifies the listener of the menu for the newly selected position
	@Override
	public void a(int position) {
		// Position 0 calls n, 1 calls p and 2 calls o; any other position, or a null listener,
		// does nothing.
		if (position == a &&
				d.n != null) {
			d.n.a();
		} else if (position == b &&
				d.p != null) {
			d.p.a();
		} else if (position == c &&
				d.o != null) {
			d.o.a();
		}
	}
}
