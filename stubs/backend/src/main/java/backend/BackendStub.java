// Backend stand-in (stubs/backend) for the app's servers, which can't be had: one HTTPS/WSS server
// on this machine for all of the app's backend host names. At start it writes <out>/hosts (for
// -Djdk.net.hosts.file), makes a self-signed certificate for those names and exports
// <out>/truststore.p12 (password changeit, for -Djavax.net.ssl.trustStore) and <out>/cert.pem (for curl).
// Usage: java --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED -cp ... backend.BackendStub OUT SEED [ADDR] [PORT]
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {
    /** Every backend host name the app's code calls. */
    static final List<String> HOSTS = List.of(
            "api.workshop.example", "gateway.example", "workshop.gateway.example", "workshop-gateway.example",
            "ai.gateway.example", "api.example", "chat.gateway.example");
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        Path out = Path.of(args.length > 0 ? args[0] : "target/backend");
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        String addr = args.length > 2 ? args[2] : "127.0.0.1";
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        Files.createDirectories(out);

        Store store = Store.load(seed);
        Router router = new Router(store, new Tokens());
        CoreRoutes.register(router);
        UiRoutes.register(router);
        AiRoutes.register(router);
        ServiceRoutes.register(router);
        MessageRoutes.register(router);
        ChatRoutes.register(router);
        InspectRoutes.register(router);
        MainScreenRoutes.register(router);
        OrderRoutes.register(router);
        MediaRoutes.register(router);
        QrRoutes.register(router);
        AppDist.register(router);
        BiRoutes.register(router);
        ErpRoutes.register(router);
        ApdmRoutes.register(router);
        CoachingRoutes.register(router);
        TestRoutes.register(router);

        // bound before the certificate and host files are rewritten, so a second instance leaves them alone
        HttpsServer server = HttpsServer.create(new InetSocketAddress(addr, port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(tls(out, addr)));
        server.createContext("/", router);
        server.setExecutor(Executors.newCachedThreadPool());
        writeHosts(out, addr);
        server.start();
        System.out.println("backend stand-in listening on " + addr + ":" + port + " for " + HOSTS);
    }

    private static void writeHosts(Path out, String addr) throws Exception {
        StringBuilder sb = new StringBuilder("127.0.0.1 localhost\n");
        for (String h : HOSTS) sb.append(addr).append(' ').append(h).append('\n');
        try {
            // InetAddress.getLocalHost() in a JVM using this file looks the machine's name up here too
            sb.append("127.0.0.1 ").append(InetAddress.getLocalHost().getHostName()).append('\n');
        } catch (Exception ignored) {
            // no name to add
        }
        Files.writeString(out.resolve("hosts"), sb.toString());
    }

    /** Makes the key pair with keytool, exports the trust store and PEM, returns the server's context. */
    private static SSLContext tls(Path out, String addr) throws Exception {
        Path keys = out.resolve("server.p12");
        Files.deleteIfExists(keys);
        List<String> san = new ArrayList<>();
        for (String h : HOSTS) san.add("dns:" + h);
        san.add("dns:localhost");
        san.add("ip:" + addr);
        Process p = new ProcessBuilder("keytool", "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "825", "-dname", "CN=backend stand-in",
                "-ext", "SAN=" + String.join(",", san), "-keystore", keys.toString(),
                "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit")
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys.toFile())) {
            ks.load(in, PASSWORD);
        }
        Certificate cert = ks.getCertificate("backend");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", cert);
        try (OutputStream o = new FileOutputStream(out.resolve("truststore.p12").toFile())) {
            trust.store(o, PASSWORD);
        }
        Files.writeString(out.resolve("cert.pem"), "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
