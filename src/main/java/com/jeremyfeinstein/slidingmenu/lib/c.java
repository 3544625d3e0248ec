package com.jeremyfeinstein.slidingmenu.lib;

class c extends CustomViewAbove.b {

	final CustomViewAbove a;

	c(CustomViewAbove aboveView) {
		this.a = aboveView;
	}

	@Override
	public void a(int state) {
		// No-op while z is null; states other than 0, 1 or 2 leave children unchanged.
		if (a.z != null) {
			// children are enabled in states 0 and 2, disabled in state 1
			switch (state) {
				case 0:
				case 2:
					a.z.setChildrenEnabled(true);
					break;
				case 1:
					a.z.setChildrenEnabled(false);
					break;
			}
		}
	}
}
