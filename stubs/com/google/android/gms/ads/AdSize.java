/*
 * Stand-in for the AdMob SDK's AdSize, which Maven Central doesn't serve:
 * the banner sizes in dp; a width of FULL_WIDTH fills the screen's width.
 */
package com.google.android.gms.ads;

public final class AdSize {
	static final int FULL_WIDTH = -1;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	/**
	 * The height is fixed at 50 here, whereas AdMob's SMART_BANNER uses AUTO_HEIGHT, which varies
	 * with the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
