/*
 * Shows the picture whose path comes in the image-path extra and, on Save, writes a centred crop
 * of it as a JPEG in the same folder, returning the new file's path under image-path with
 * RESULT_OK. Cancel, a missing path or a file that cannot be decoded returns RESULT_CANCELED.
 * onCreate keeps the decoded bitmap and its path in fields so that save, run later from the
 * button, can cut from them.
 */
package com.lanvalor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvalor.fullscreencallerid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "image-path" extra to the ratio aspectX:aspectY (the whole picture
 * when either is 0) and returns the new JPEG file's path under "image-path".
 */
public class CropImage extends Activity {

	/**
	 * Set only by a successful decode in onCreate; save reads its size and pixels, so save must
	 * never run before that.
	 */
	Bitmap bitmap;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);

		imagePath = getIntent().getStringExtra("image-path");
		// decodeFile returns null for a file that is missing or is not an image, which sends that
		// case to the same cancel path as a null path.
		bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			// Without this return the buttons would be wired on a finishing screen and save could
			// run with a null bitmap.
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);

		findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	// The largest centred part of the picture with the asked ratio.
	private void save() {
		// Both extras default to 0, and any value that is not above 0 leaves the whole picture as
		// the crop.
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// Compares the picture's width:height with aspectX:aspectY by cross-multiplying in
			// long. A picture that is too wide keeps its height; otherwise it keeps its width.
			// Example: 100x200 at 3:5 gives 500 > 600, false, so height = 100*5/3 = 166 with
			// integer division.
			if ((long) width * aspectY > (long) height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		// Each offset is half the trimmed amount, which centres the crop: for 100x166 out of
		// 100x200, x = 0 and y = (200-166)/2 = 17.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
				(bitmap.getHeight() - height) / 2, width, height);

		// The millisecond timestamp gives a new name, so the source file is left as it was.
		File file = new File(new File(imagePath).getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The result is set only after the stream is closed, so the caller gets a path to a
			// complete file.
			setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
