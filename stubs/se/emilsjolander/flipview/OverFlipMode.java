package se.emilsjolander.flipview;

/**
 * Stand-in for emilsjolander's FlipView library (no registry serves it): what happens when the
 * user flips past the first or last page.
 */
public enum OverFlipMode {
	GLOW, RUBBER_BAND
}
