package com.lantavan.ayocar.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture with the camera or picks one from the gallery, for the avatar. The activity
 * hands its results to PhotoResult; the picture is saved in the app's files and given to the
 * listener with its path.
 */
public class KYSystemPhotoUtil {

	// not 100, which EditInformationActivity keeps for the nickname
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;

	private final Activity activity;
	private onPhotoClickListener listener;

	public interface onPhotoClickListener {
		void onPhotoClickListenr(String PhotoPathName, Bitmap bm);
	}

	public KYSystemPhotoUtil(Context context) {
		activity = (Activity) context;
	}

	public void setOnPhotoClickListener(onPhotoClickListener listener) {
		this.listener = listener;
	}

	public void StartCamerca() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	public void StartSelectPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	/** Cancelled results, empty ones and those of other requests are ignored. */
	public void PhotoResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap bm = null;
			if (requestCode == REQUEST_CAMERA) {
				bm = data.getParcelableExtra("data");
			} else if (requestCode == REQUEST_PHOTO && data.getData() != null) {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bm = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bm == null) {
				return;
			}
			File file = new File(activity.getFilesDir(), "head.png");
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			if (listener != null) {
				listener.onPhotoClickListenr(file.getAbsolutePath(), bm);
			}
		} catch (IOException e) {
			ToastUtil.show(activity, "图片读取失败");
		}
	}
}
