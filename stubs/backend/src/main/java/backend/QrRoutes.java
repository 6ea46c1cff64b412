// Backend stand-in (stubs/backend): the QR code images the app shows (PNG, drawn with ZXing, the app's own QR
// library) of the links customers scan: following a vehicle, binding to an order, and the store's invite link.
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;

final class QrRoutes {
    private static final String REPORT_HOST = "https://report.workshop.example";

    private QrRoutes() {}

    static void register(Router r) {
        // ?lpn&size: the link that subscribes the scanning customer to the vehicle of that plate at the member's store
        r.stream("GET", "/api/orders/vehicle-subscription/qrcode.png", c -> png(c, REPORT_HOST + "/subscribe?storeId="
                + Store.text(c.member, "storeId") + "&lpn=" + URLEncoder.encode(c.query.getOrDefault("lpn", ""), StandardCharsets.UTF_8)));
        // ?size&action: the link that binds the scanning customer to the order (and its vehicle)
        r.stream("GET", "/api/orders/{orderNo}/subscribe-bind/qrcode.png", c -> {
            String link;
            synchronized (c.store) {
                if (c.store.find("orders", "orderNo", c.param("orderNo")) == null) throw ApiError.notFound("orders/" + c.param("orderNo"));
                link = REPORT_HOST + "/subscribe?storeId=" + Store.text(c.member, "storeId") + "&orderNo=" + c.param("orderNo")
                        + "&action=" + c.query.getOrDefault("action", "0");
            }
            return png(c, link);
        });
        r.stream("GET", "/api/store/invite-link/qrcode.png", c -> png(c, MessageRoutes.inviteLink(c)));
    }

    /** Writes the QR code of the link as a PNG of the asked size (?size, 400 px by default). */
    private static Object png(Call c, String link) throws Exception {
        int size = Math.max(64, Math.min(1200, Integer.parseInt(c.query.getOrDefault("size", "400"))));
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1));
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        c.exchange.getResponseHeaders().set("Content-Type", "image/png");
        c.exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = c.exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
        return null;
    }
}
