package com.lantavan.ayocar.Utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class KYAnimationUtil {

	/** A move from (fromX, fromY) to (toX, toY) in pixels that stays at its end. */
	public static Animation setTranslate(float fromX, float toX, float fromY, float toY, long duration,
			int repeatCount) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setRepeatCount(repeatCount);
		animation.setFillAfter(true);
		return animation;
	}
}
