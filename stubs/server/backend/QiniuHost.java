// Stands in for Qiniu's hosts the app's uploader (qiniu-android-sdk's UploadManager) talks to: its
// zone query and its uploads reach Media on this machine. The JVM's proxy selector sends Qiniu's
// host names to a small local proxy; a CONNECT there is answered with TLS under a certificate made
// for those names at start (keytool), which the JVM's trust store then holds, and what comes
// through goes on to the backend's HTTP server. Each Robolectric sandbox runs its own backend, so
// the proxy is looked up by the calling thread's class loader.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class QiniuHost {
    private static final char[] PASS = "backend".toCharArray();

    private QiniuHost() {
    }

    static boolean isQiniu(String host) {
        return host.endsWith(".qiniup.com") || host.endsWith(".qbox.me") || host.endsWith(".qiniu.com");
    }

    /** Starts the proxy in front of the backend's HTTP server on httpPort. */
    static void start(int httpPort) throws IOException {
        // one certificate for the JVM (the trust store is the JVM's), made by the first sandbox
        String made = System.getProperty("backend.qiniu.store");
        File store = made != null ? new File(made) : File.createTempFile("qiniu", ".p12");
        if (made == null) {
            store.delete();
            store.deleteOnExit();
            makeCertificate(store);
            System.setProperty("backend.qiniu.store", store.getPath());
        }
        SSLContext tls;
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASS);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASS);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));

        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> serve(client, tls, httpPort)).start();
                } catch (IOException e) {
                    Backend.log("qiniu proxy: " + e);
                }
            }
        }, "backend-qiniu");
        accept.setDaemon(true);
        accept.start();
        String key = "backend.qiniu." + System.identityHashCode(QiniuHost.class.getClassLoader());
        System.getProperties().put(key, proxy.getLocalPort());
        System.getProperties().put("backend.qiniu.last", proxy.getLocalPort());
        ProxySelector before = ProxySelector.getDefault();
        if (before == null || !before.getClass().getName().equals(Selector.class.getName())) {
            ProxySelector.setDefault(new Selector(before));
        }
    }

    /** A key and a certificate for Qiniu's host names, in a PKCS12 store. */
    private static void makeCertificate(File store) throws IOException {
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "qiniu", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=qiniup.com",
                "-ext", "SAN=dns:*.qiniup.com,dns:*.qbox.me,dns:*.qiniu.com", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        try {
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** One connection to the proxy: a CONNECT tunnel (TLS ends here) or a plain request. */
    private static void serve(Socket client, SSLContext tls, int httpPort) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
            InputStream in = c.getInputStream();
            byte[] head = head(in);
            String first = new String(head, StandardCharsets.ISO_8859_1).split("\r\n")[0];
            if (first.startsWith("CONNECT ")) {
                String host = first.split(" ")[1].split(":")[0];
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), true);
                secure.setUseClientMode(false);
                pipe(secure.getInputStream(), secure.getOutputStream(), backend, new byte[0]);
            } else {
                pipe(in, c.getOutputStream(), backend, head);
            }
        } catch (IOException e) {
            Backend.log("qiniu proxy: " + e);
        }
    }

    /** The request head, up to and with its blank line. */
    private static byte[] head(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
            byte[] sofar = out.toByteArray();
            int n = sofar.length;
            if (n >= 4 && sofar[n - 4] == '\r' && sofar[n - 3] == '\n' && sofar[n - 2] == '\r' && sofar[n - 1] == '\n') break;
        }
        return out.toByteArray();
    }

    /** Copies both ways between the client and the backend until either side ends. */
    private static void pipe(InputStream fromClient, OutputStream toClient, Socket backend, byte[] first) throws IOException {
        OutputStream toBackend = backend.getOutputStream();
        toBackend.write(first);
        toBackend.flush();
        Thread back = daemon(() -> {
            try {
                backend.getInputStream().transferTo(toClient);
            } catch (IOException ignored) {
                // the client went away
            }
        });
        back.start();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fromClient.read(buffer)) != -1) {
                toBackend.write(buffer, 0, n);
                toBackend.flush();
            }
        } catch (IOException ignored) {
            // the client closed the tunnel
        }
        try {
            back.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend-qiniu-conn");
        t.setDaemon(true);
        return t;
    }

    /** Qiniu's hosts through the proxy, every other address as before. */
    static final class Selector extends ProxySelector {
        private final ProxySelector before;

        Selector(ProxySelector before) {
            this.before = before;
        }

        @Override
        public List<Proxy> select(URI uri) {
            Object port = System.getProperties().getOrDefault("backend.qiniu."
                    + System.identityHashCode(Thread.currentThread().getContextClassLoader()),
                    System.getProperties().get("backend.qiniu.last"));
            if (uri.getHost() != null && isQiniu(uri.getHost()) && port instanceof Integer p) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), p)));
            }
            return before == null ? List.of(Proxy.NO_PROXY) : before.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }
}
