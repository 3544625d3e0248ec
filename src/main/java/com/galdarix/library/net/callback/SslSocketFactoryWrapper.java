/*
 * Wraps another SSLSocketFactory, forwarding every call to it and adjusting the sockets it
 * returns. Each createSocket variant passes the delegate's socket through enableTls, which turns
 * on every supported protocol whose name starts with TLS, while the cipher suite queries go
 * straight to the delegate.
 */
package com.galdarix.library.net.callback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that turns on every TLS version the platform supports (TLSv1.1/1.2 are off by
 * default on old devices) on the sockets it makes.
 */
class SslSocketFactoryWrapper extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    SslSocketFactoryWrapper(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This variant layers TLS over an already connected socket and is adjusted the same way as
        // the others.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls(Socket socket) {
        // A socket that is not an SSLSocket is returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String p : ssl.getSupportedProtocols()) {
                // The prefix test leaves out SSL protocols; e.g. supported SSLv3, TLSv1, TLSv1.1,
                // TLSv1.2 gives TLSv1, TLSv1.1, TLSv1.2.
                if (p.startsWith("TLS")) {
                    protocols.add(p);
                }
            }
            // When no supported name starts with TLS, the socket keeps the protocols it had
            // enabled.
            if (!protocols.isEmpty()) {
                ssl.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            }
        }
        return socket;
    }
}
