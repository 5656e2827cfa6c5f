/*
 * Every request goes through open, which sets the timeouts, sends the request, and throws for
 * anything but 200 after disconnecting. The callers then read the body and disconnect in finally.
 * sendGetRequest lets errors reach its caller, while downloadFile prints them and returns
 * normally.
 */
package com.ralbetec.education.box.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Network state and plain HTTP GETs. Requests go through the JVM's proxy setting.
 */
public class NetUtil {

	/**
	 * Milliseconds, applied both to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If there is no ConnectivityManager, the device counts as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns the reply body as UTF-8 text. A reply other than 200 throws.
	 */
	public static String sendGetRequest(String url) throws IOException {
		HttpURLConnection connection = open(url);
		// try-with-resources closes the stream before the finally block disconnects.
		try (InputStream in = connection.getInputStream()) {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Writes the reply body into file. On failure the error is printed and the file keeps what
	 * was written so far.
	 */
	public static void downloadFile(String url, File file) {
		try {
			HttpURLConnection connection = open(url);
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				IOUtils.copy(in, out);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// getResponseCode sends the request, so by the time open returns the reply headers have
		// arrived.
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return connection;
	}
}
