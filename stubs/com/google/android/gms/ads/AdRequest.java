/*
 * Stand-in for the AdMob SDK's AdRequest, which Maven Central doesn't serve: a plain request.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
