package com.zalvifen.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A blocking GET for the picture loaders, run on their worker threads.
 */
public class HttpUtils2 {

	/**
	 * The body of url, sent with the given headers (may be null), trying up to attempts times;
	 * null when the server answers with an error. The last connection failure is thrown.
	 */
	public static byte[] fetchBytes(String url, Map<String, String> headers, int attempts) throws IOException {
		IOException failure = null;
		for (int i = 0; i < Math.max(attempts, 1); i++) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toByteArray();
			} catch (IOException e) {
				failure = e;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		throw failure;
	}
}
