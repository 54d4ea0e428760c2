/*
 * Checks with Mockito that ProtocolSocketFactory sends each of the five createSocket overloads to
 * the wrapped SSLSocketFactory and returns the delegate's socket unchanged. Each returned
 * SSLSocket must also have had ProtocolSocketFactory.enabledProtocols set on it. The cipher-suite
 * lists must likewise be answered by the delegate.
 */
package security.Pgl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;

import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ProtocolSocketFactoryTest {
    @Test
    public void everySocketComesFromTheDelegateWithTheCoresProtocols() throws Exception {
        SSLSocketFactory delegate = mock(SSLSocketFactory.class);
        ProtocolSocketFactory factory = new ProtocolSocketFactory(delegate);
        InetAddress local = InetAddress.getLoopbackAddress();
        Socket plain = new Socket();
        SSLSocket[] ssl = {mock(SSLSocket.class), mock(SSLSocket.class), mock(SSLSocket.class), mock(SSLSocket.class)};
        when(delegate.createSocket(plain, "h", 443, true)).thenReturn(ssl[0]);
        when(delegate.createSocket("h", 443)).thenReturn(ssl[1]);
        when(delegate.createSocket("h", 443, local, 9000)).thenReturn(ssl[2]);
        when(delegate.createSocket(local, 443)).thenReturn(ssl[3]);
        // The last overload returns a plain Socket, which has no protocol list, so it must come
        // back as it is without the call failing.
        when(delegate.createSocket(local, 443, local, 9000)).thenReturn(plain);

        assertSame(ssl[0], factory.createSocket(plain, "h", 443, true));
        assertSame(ssl[1], factory.createSocket("h", 443));
        assertSame(ssl[2], factory.createSocket("h", 443, local, 9000));
        assertSame(ssl[3], factory.createSocket(local, 443));
        assertSame(plain, factory.createSocket(local, 443, local, 9000));
        // Only the four SSL mocks are verified, and each must have received the enabled protocol
        // list exactly once.
        for (SSLSocket socket : ssl) {
            verify(socket).setEnabledProtocols(ProtocolSocketFactory.enabledProtocols);
        }

        String[] suites = {"TLS_AES_128_GCM_SHA256"};
        when(delegate.getDefaultCipherSuites()).thenReturn(suites);
        when(delegate.getSupportedCipherSuites()).thenReturn(suites);
        assertArrayEquals(suites, factory.getDefaultCipherSuites());
        assertArrayEquals(suites, factory.getSupportedCipherSuites());
    }
}
