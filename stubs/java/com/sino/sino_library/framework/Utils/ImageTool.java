/*
 * Stand-in for the sino_library framework's ImageTool, which no registry serves: shows the
 * loading image, then loads a local file, a URL, or a path relative to BaseUrlManager's domain on
 * a background thread and shows it in the ImageView.
 */
package com.sino.sino_library.framework.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class ImageTool {

	public static void display(Activity activity, ImageView view, String path) {
		displayWithLoadingImage(activity, view, path, 0);
	}

	public static void displayWithLoadingImage(final Activity activity, final ImageView view, final String path,
			int loadingImage) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		view.setTag(path);
		if (TextUtils.isEmpty(path)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(path);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// a later call for another path wins
						if (bitmap != null && path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String path) {
		if (new File(path).isFile()) {
			return BitmapFactory.decodeFile(path);
		}
		String url = path.contains("://") ? path : BaseUrlManager.getBaseDomain() + path;
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}
}
