/*
 * Starts one background download per request and lets the ImageView's tag decide whether the
 * result is still wanted. There is no cache, so every call fetches again.
 */
package com.dorvaza.lazylist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images for list rows off the main thread. Rows are recycled, so the view is tagged with
 * the url it waits for and a late image for an older url is dropped.
 */
public class ImageDownloader {

	public void download(String url, ImageView imageView) {
		// The tag must be set before the task starts because onPostExecute compares against it.
		// For example, a row reused for url B while url A is loading ignores A's bitmap.
		imageView.setTag(url);
		// Clears the recycled row's old picture while the new one loads.
		imageView.setImageBitmap(null);
		new BitmapDownloaderTask(imageView).execute(url);
	}

	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;
		private String url;

		BitmapDownloaderTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Stored for onPostExecute; AsyncTask makes this write visible on the main thread.
			url = params[0];
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoInput(true);
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
				return bitmap;
			} catch (Exception e) {
				Log.e("ImageDownloader", "" + e.getMessage());
				// A failed download or undecodable data yields null, which leaves the view blank.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
