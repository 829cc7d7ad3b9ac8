/*
 * Shows one poster as three stacked images: a lowest layer, a placeholder background, and the real
 * image on top. A URL starting with "folder:" picks a built-in icon from the number after the
 * prefix. Any other URL is looked up in a local cache directory by its last path segment; on a
 * miss a worker thread downloads it there and posts a message to mHandler. The handler then
 * decodes the cached file and shows it, or deletes the file on failure. imageURL is the shared
 * state that ties these steps together: each new binding cancels the previous worker so that
 * worker posts nothing, and the handler builds the file name from the current imageURL.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvovio.olmusicepg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class EpgSingerPoster extends RelativeLayout {
	private static final String TAG = "EpgSingerPoster: ";
	private static final String DEBUG = "mDebug";
	private ImageView lowest;
	private ImageView bg;
	private ImageView image;
	String imageURL;
	private loadImgThread loadThread = null;
	/**
	 * The cache file name is only the URL's last path segment, so two URLs ending in the same
	 * segment map to the same file.
	 */
	private static final String POSTER_CACHE_PATH = "/tmp/musicPosterCache/";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;

	public EpgSingerPoster(Context context) {
		this(context, null);
	}

	public EpgSingerPoster(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.movie_poster, this, true);
		lowest = (ImageView) findViewById(R.id.posterlowest);
		bg = (ImageView) findViewById(R.id.posterbg);
		image = (ImageView) findViewById(R.id.poster);
		imageURL = null;
	}

	public void setImageFromURL(String URL) {
		if (URL == null) {
			imageURL = null;
			return;
		}

		boolean isPathURL = URL.startsWith("folder:");
		if (isPathURL) {
			imageURL = URL;
			if (loadThread != null) { // drop the pending load of the previous URL
				loadThread.cancelThread();
				loadThread = null;
			}
			bg.setVisibility(INVISIBLE);
			setPathDefaultIcon(URL);
		} else {
			lowest.setVisibility(VISIBLE);
			// This compares references, so the same text held in another String object takes the
			// reload branch.
			if (imageURL == URL)
				image.setVisibility(VISIBLE);
			else {
				bg.setVisibility(VISIBLE);
				image.setVisibility(INVISIBLE);
				imageURL = URL;
				if (loadThread != null) { // drop the pending load of the previous URL
					loadThread.cancelThread();
					loadThread = null;
				}
				// A cache hit is decoded on the calling thread and shown at once, with no worker
				// started.
				String cacheFile = checkImageInCache(imageURL);
				if (cacheFile != null) {
					Bitmap bm = BitmapFactory.decodeFile(cacheFile);
					image.setImageBitmap(bm);
					image.setVisibility(VISIBLE);
				} else {
					loadThread = new loadImgThread();
					loadThread.start();
				}
			}
		}
	}

	public void setImageURL(String URL) {
		imageURL = URL;
	}

	public void setImageDeault() {
		image.setImageResource(R.drawable.detailbg);
		imageURL = null;
	}

	public String getImageURL() {
		return imageURL;

	}

	private void setPathDefaultIcon(String URL) {
		int index = 3;
		try {
			// substring(7) skips the 7-character "folder:" prefix, so "folder:2" gives 2; any text
			// that is not a number falls back to 3.
			index = Integer.parseInt(URL.substring(7));
		} catch (NumberFormatException e) {
			index = 3;
		}

		// 0 and 1 show the same icon; 3 and any other number show only the placeholder layers.
		if (index == 0) {
			lowest.setVisibility(INVISIBLE);
			image.setImageResource(R.drawable.classic);
			image.setVisibility(VISIBLE);
		} else if (index == 1) {
			lowest.setVisibility(INVISIBLE);
			image.setImageResource(R.drawable.classic);
			image.setVisibility(VISIBLE);
		} else if (index == 2) {
			lowest.setVisibility(INVISIBLE);
			image.setImageResource(R.drawable.billboard);
			image.setVisibility(VISIBLE);
		} else if (index == 3) {
			lowest.setVisibility(VISIBLE);
			bg.setVisibility(VISIBLE);
			image.setVisibility(INVISIBLE);
		} else {
			lowest.setVisibility(VISIBLE);
			bg.setVisibility(VISIBLE);
			image.setVisibility(INVISIBLE);
		}
	}

	private String getFileNameFormURL(String URL) {
		// With no slash, lastIndexOf returns -1 and the whole string is used.
		int lastSlash = URL.lastIndexOf("/");
		return URL.substring(lastSlash + 1);
	}

	private String checkImageInCache(String URL) {
		String toGetFile = POSTER_CACHE_PATH + getFileNameFormURL(URL);
		File file = new File(toGetFile);
		if (!file.exists())
			toGetFile = null;
		return toGetFile;
	}

	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the view, so the
	 * image is set on that thread and not on the worker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Clearing this shows that no load is pending, so the next binding has nothing to
			// cancel.
			loadThread = null;
			String fileName = POSTER_CACHE_PATH
					+ getFileNameFormURL(imageURL);
			switch (msg.what) {
			case MSG_SUCCESS:
				Bitmap bm = BitmapFactory.decodeFile(fileName);
				image.setImageBitmap(bm);
				image.setVisibility(VISIBLE);
				break;
			case MSG_FAILURE:
				File file = new File(fileName);
				// Removes a partly written cache file so that a later binding does not treat it as
				// a hit.
				file.delete();
				break;
			}
		}
	};

	private class loadImgThread extends Thread {
		/**
		 * Written by the UI thread and read by the worker, so both access it through synchronized
		 * methods.
		 */
		private boolean isCancel = false;
		// The URL this load was started for; a later binding changes imageURL, not this.
		private final String url = imageURL;

		public synchronized void cancelThread() {
			isCancel = true;
		}

		public synchronized boolean getIsCancel() {
			return isCancel;
		}

		public void run() {
			try {
				URL url_get = new URL(url);
				HttpURLConnection con = (HttpURLConnection) url_get
						.openConnection();
				con.setRequestMethod("GET");
				con.setConnectTimeout(5000);
				int resCode = con.getResponseCode();
				if (resCode != HttpURLConnection.HTTP_OK) {
					// Cancelling only stops the message from being posted; the request and the
					// download still run to the end.
					if (getIsCancel() == false)
						mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					return;
				}

				String fileName = POSTER_CACHE_PATH
						+ getFileNameFormURL(url);
				FileOutputStream fout = new FileOutputStream(fileName);
				// Copies the response one byte at a time until read returns -1 at end of stream.
				int readInt = con.getInputStream().read();
				while (readInt != -1) {
					fout.write(readInt);
					readInt = con.getInputStream().read();
				}
				fout.close();
				con.getInputStream().close();
				if (getIsCancel() == false)
					mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			} catch (IOException e) {
				if (getIsCancel() == false)
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		}
	}
}
