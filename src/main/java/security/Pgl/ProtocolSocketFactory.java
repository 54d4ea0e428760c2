/*
 * Wraps another SSLSocketFactory so that each socket it creates is limited to the protocol list in
 * enabledProtocols. Every createSocket overload delegates creation and then passes the result
 * through applyProtocols. Cipher suite queries go straight to the delegate.
 */
package security.Pgl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ProtocolSocketFactory extends SSLSocketFactory {
    /**
     * Built once at class load from a single pblk.a call, so the list holds exactly one protocol
     * name.
     */
    public static final String[] enabledProtocols = {(String) pblk.a(16777217, 0, 0L, "", new byte[0])};
    public final SSLSocketFactory delegate;

    public ProtocolSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private Socket applyProtocols(Socket socket) {
        // Sockets that are not SSLSockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This layered form wraps an existing socket; autoClose is passed to the delegate, which
        // decides whether closing the wrapper also closes that socket.
        return applyProtocols(this.delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return applyProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return applyProtocols(this.delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return applyProtocols(this.delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyProtocols(this.delegate.createSocket(address, port, localAddress, localPort));
    }
}
