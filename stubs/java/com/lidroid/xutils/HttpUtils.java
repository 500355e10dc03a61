// Stand-in for xUtils 2.x (com.lidroid.xutils), not served by any registry: a working replacement written from this app's callers.
// Sends requests with Apache httpclient 4.5 on a background thread; callbacks come on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private final int timeout;

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		return send(method, url, null, callBack);
	}

	public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			RequestCallBack<String> callBack) {
		return new HttpHandler<String>(new Callable<ResponseInfo<String>>() {
			@Override
			public ResponseInfo<String> call() throws Exception {
				HttpRequestBase request;
				// Every method but POST goes out as a GET here, and params are sent only as a POST
				// body. xUtils also sends PUT, DELETE and its other methods, and adds query-string
				// params to the URL.
				if (method == HttpRequest.HttpMethod.POST) {
					HttpPost post = new HttpPost(url);
					if (params != null) {
						post.setEntity(params.getEntity());
					}
					request = post;
				} else {
					request = new HttpGet(url);
				}
				CloseableHttpClient client = client();
				try {
					CloseableHttpResponse response = client.execute(request);
					int status = response.getStatusLine().getStatusCode();
					String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
					if (status >= 300) {
						throw new HttpException(status, response.getStatusLine().getReasonPhrase());
					}
					return new ResponseInfo<String>(status, body);
				} finally {
					client.close();
				}
			}
		}, callBack);
	}

	/**
	 * autoResume and autoRename are ignored here: the whole file is always fetched and
	 * overwritten, and a directory target takes the last segment of the URL as its name. xUtils
	 * resumes with a Range request and can take the name from the Content-Disposition header.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, RequestCallBack<File> callBack) {
		return new HttpHandler<File>(new Callable<ResponseInfo<File>>() {
			@Override
			public ResponseInfo<File> call() throws Exception {
				CloseableHttpClient client = client();
				try {
					CloseableHttpResponse response = client.execute(new HttpGet(url));
					int status = response.getStatusLine().getStatusCode();
					if (status >= 300) {
						throw new HttpException(status, response.getStatusLine().getReasonPhrase());
					}
					File file = new File(target);
					if (target.endsWith("/") || file.isDirectory()) {
						file = new File(file, url.substring(url.lastIndexOf('/') + 1));
					}
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					HttpEntity entity = response.getEntity();
					InputStream in = entity.getContent();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					return new ResponseInfo<File>(status, file);
				} finally {
					client.close();
				}
			}
		}, callBack);
	}

	/**
	 * https over the JVM's default TLS, checking the certificate's host name. Written here because the host's own
	 * org.apache.http.conn.ssl classes differ from those httpclient's TLS support expects.
	 */
	private static final LayeredConnectionSocketFactory TLS = new LayeredConnectionSocketFactory() {
		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket plain = PlainConnectionSocketFactory.getSocketFactory().connectSocket(connectTimeout, socket, host,
					remoteAddress, localAddress, context);
			return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target,
					port, true);
			SSLParameters parameters = tls.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			tls.setSSLParameters(parameters);
			tls.startHandshake();
			return tls;
		}
	};

	private CloseableHttpClient client() {
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", TLS).build();
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(schemes))
				.setDefaultRequestConfig(config).build();
	}
}
