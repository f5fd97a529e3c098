package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The platform's network: downloads over HttpURLConnection, following redirects. A 404 gives no
 * stream; any other status but 200 is an IOException.
 */
public class HttpBackend implements Backend {

	@Override
	public Download createDownload(String url) {
		return new HttpDownload(url);
	}

	static class HttpDownload implements Download {
		private final String url;
		private HttpURLConnection connection;
		private InputStream stream;

		HttpDownload(String url) {
			this.url = url;
		}

		@Override
		public void connect() throws IOException {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.connect();
		}

		@Override
		public InputStream getInputStream() throws IOException {
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND)
				return null;
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + status + ": " + url);
			stream = connection.getInputStream();
			return stream;
		}

		@Override
		public void close() {
			IoUtils.closeQuietly(stream);
			if (connection != null)
				connection.disconnect();
		}
	}
}
