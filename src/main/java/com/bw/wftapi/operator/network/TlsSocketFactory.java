/*
 * Supplies SSL sockets limited to TLSv1 for the https scheme registered by
 * CardRequester.createHttpClient. Each factory instance builds one SSLContext lazily on the first
 * socket request and keeps it; building it also installs it as the process-wide default context.
 * Both the plain connect path and the layered path restrict the protocols and check the host name
 * with the browser-compatible verifier.
 */
package com.bw.wftapi.operator.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 使用TLSv1版本的SSL连接
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

	private static final String[] enabledProtocols = { "TLSv1" };

	private SSLContext sslContext = null;

	/**
	 * Any failure from getInstance or init is rethrown as an IOException that carries only the
	 * message, so callers handle it like a network error.
	 */
	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// null trust managers keep the platform's default certificate validation
			context.init(null, null, null);
			SSLContext.setDefault(context);
			return context;
		} catch (Exception err) {
			throw new IOException(err.getMessage());
		}
	}

	private SSLContext getSslContext() throws IOException {
		if (this.sslContext == null) {
			this.sslContext = createSslContext();
		}
		return this.sslContext;
	}


	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in must already be an SSLSocket or the cast throws ClassCastException;
		// when none is passed, a fresh unconnected one comes from createSocket.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binding happens only when a local address or a positive local port is given; a negative
		// port becomes 0 so the system picks one.
		if ((localAddress != null) || (localPort > 0)) {
			// we need to bind explicitly
			if (localPort < 0) {
				localPort = 0; // indicates "any"
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}

		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);

		sslsock.setEnabledProtocols(enabledProtocols);
		// The host name check runs only after the connection is made; on a mismatch the verifier
		// throws an IOException, which propagates to the caller.
		org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);

		return sslsock;
	}


	@Override
	public Socket createSocket() throws IOException {
		// the cast makes sure that the factory is working as expected
		SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket();
		sslSocket.setEnabledProtocols(enabledProtocols);
		return sslSocket;
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		return true;
	}


	/**
	 * Wraps an already connected socket in TLS, applying the same protocol limit and host name
	 * check as connectSocket.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		sslSocket.setEnabledProtocols(enabledProtocols);
		org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
		return sslSocket;
	}

	/**
	 * All instances compare equal and share one hash code, so any two factories count as the same
	 * socket factory.
	 */
	@Override
	public final boolean equals(Object obj) {
		return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
	}

	@Override
	public final int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}
}
