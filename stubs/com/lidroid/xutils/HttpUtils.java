package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HttpUtils: download fetches a URL into a file on a background thread
 * and reports to the callback on the main thread.
 */
public class HttpUtils {

	private static final ExecutorService WORKER = Executors.newFixedThreadPool(2);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into the file target, written anew. autoResume (continuing a partial file) and
	 * autoRename (taking the server's file name) are not served: the app downloads only a file it
	 * does not have, to the name it chose.
	 */
	public HttpHandler<File> download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(url, new File(target), callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>());
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		});
		return new HttpHandler<File>();
	}

	private void fetch(String url, File file, final RequestCallBack<File> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			final long total = conn.getContentLength();
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					final long done = current;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, done, false);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
