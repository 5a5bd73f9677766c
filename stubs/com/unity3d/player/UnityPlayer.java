/*
 * Stand-in for Unity's player, which can't be had here: only the activity that
 * the plug-in reads. The game (here UnityExample and the tests) sets it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
