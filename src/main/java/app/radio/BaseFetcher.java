/*
 * Base for fetchers that turn a remote response into a ParseResult, with requests sent through a
 * pluggable Transport. A null Transport given to the constructor is replaced by DefaultTransport,
 * which sends an HttpRequest with a Connection: close header and reads the whole body.
 */
package app.radio;

import java.io.IOException;
import java.util.Properties;

public abstract class BaseFetcher
{
	public interface Transport
	{
		byte[] send(Request request) throws IOException, HttpException;
	}
	
	public static class Request 
	{
	    public String url;
	    public Properties headers;
	    /**
	     * -1 leaves HttpRequest's own timeout in place.
	     */
	    public int timeout = -1;

		public Request(){}
		public Request(String url, Properties headers)
		{
			this.url = url;
			this.headers = headers;
		}	
	}

	class DefaultTransport implements Transport
	{   
		private DefaultTransport() {}

		@Override
	    public byte[] send(Request request) throws IOException, HttpException
		{
			HttpRequest request2 = new HttpRequest(request.url);
			if(request.timeout >= 0)
				request2.timeout = request.timeout;
			// The caller's headers become defaults of a new Properties object, so the Connection
			// header set below is never written into the caller's object.
			if(request.headers != null)
				request2.headers = new Properties(request.headers);
			else
				request2.headers = new Properties();
			
			request2.headers.setProperty("Connection", "close");
			return ByteReader.readAll(request2);
		}
	}
	
	protected Transport transport;

	protected BaseFetcher(Transport transport)
	{
		this.transport = transport;
		if(this.transport == null)
			this.transport = new DefaultTransport();
	}

	public abstract ParseResult fetch() throws IOException, HttpException;
}
