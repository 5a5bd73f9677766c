/*
 * Stand-in for the AdMob SDK's AdRequest, which Maven Central doesn't serve:
 * a plain request, with the error code that AdView answers for a bad one.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest() {}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
