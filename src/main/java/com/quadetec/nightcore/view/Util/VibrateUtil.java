package com.quadetec.nightcore.view.Util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Starts and cancels vibration through a static Vibrator reference. The pattern form also starts
 * the ringtone, and virateCancle stops both.
 */
public class VibrateUtil{

	public volatile static Vibrator vib; // 定义震动器变量


	/**
	 * 震动milliseconds毫秒
	 * @param milliseconds
	 */
	public static void vibrate(Context mContext, long milliseconds) {
		vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

		if (vib.hasVibrator()) {
			vib.vibrate(milliseconds);
		}
	}

	public static void vibrate(Context mContext,long[] pattern, int repeat){
		vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

		if (vib.hasVibrator()) {
			// Android treats repeat as the pattern index to loop from, or -1 to play once.
			vib.vibrate(pattern, repeat);
		}
		// The ringtone starts even on devices without a vibrator.
		SystemCallMediaPlayerUtil.play(mContext);
	}

	public static void virateCancle(Context context){
		// vib is set only by a vibrate call, so cancelling before one only stops the ringtone.
		if (vib != null){
			vib.cancel();
			vib= null;
		}
		SystemCallMediaPlayerUtil.stopPlay();
	}


}
