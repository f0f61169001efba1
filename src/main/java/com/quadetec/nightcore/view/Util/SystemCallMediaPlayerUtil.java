package com.quadetec.nightcore.view.Util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Plays the default ringtone through one shared static Ringtone. play stops any earlier ringtone
 * first, so calls made through this class leave just one playing.
 */
public class SystemCallMediaPlayerUtil{
	public static volatile Ringtone ringtone;

	public static void play(Context mContext) {

		Uri  notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		stopPlay();
		ringtone = RingtoneManager.getRingtone(mContext, notification);
		ringtone.play();

	}

	public static void stopPlay() {
		if (ringtone != null) {
			ringtone.stop();
			// Clearing the reference makes repeated stopPlay calls do nothing.
			ringtone = null;
		}

	}
}
