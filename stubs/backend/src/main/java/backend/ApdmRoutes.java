// Backend stand-in (stubs/backend): the APDM part's endpoints (gateway.example /api/apdm/...): coupon scan and batch
// redemption over the seed's "apdmCoupons", and reply-draft review (read, send, discard) over the seed's "apdmDrafts".
// Each coupon and draft belongs to one store; a member sees only its own store's.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ApdmRoutes {
    private ApdmRoutes() {}

    /** Receipts by request id, so a resent batch redemption is answered with its first receipt. */
    private static final Map<String, JsonObject> RECEIPTS = new HashMap<>();

    static void register(Router r) {
        r.on("POST", "/api/apdm/coupons/scans", c -> view(coupon(c, c.json())));
        r.on("POST", "/api/apdm/coupons/batch-redemptions", c -> {
            JsonObject body = c.json();
            String requestId = Store.text(body, "requestId");
            synchronized (RECEIPTS) {
                JsonObject done = RECEIPTS.get(requestId);
                if (done != null) return done;
                JsonObject coupon = coupon(c, body);
                JsonObject receipt = new JsonObject();
                receipt.addProperty("couponCampaignId", Store.text(coupon, "couponCampaignId"));
                JsonArray lines = body.getAsJsonArray("lines");
                // Every id asked for must still be claimable on its item; otherwise nothing is redeemed.
                if (!claimable(coupon, lines)) {
                    receipt.addProperty("outcome", "changed");
                    return receipt;
                }
                for (JsonElement l : lines) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject item = item(coupon, Store.text(line, "itemId"));
                    JsonArray ids = item.getAsJsonArray("claimableCouponIds");
                    for (JsonElement id : line.getAsJsonArray("couponIds")) ids.remove(id);
                    int n = line.getAsJsonArray("couponIds").size();
                    item.addProperty("redeemedQty", item.get("redeemedQty").getAsInt() + n);
                    item.addProperty("remainingQty", ids.size());
                }
                boolean left = false;
                for (JsonElement i : coupon.getAsJsonArray("items"))
                    left |= i.getAsJsonObject().getAsJsonArray("claimableCouponIds").size() > 0;
                if (!left) coupon.addProperty("state", "used_up");
                receipt.addProperty("outcome", "redeemed");
                receipt.addProperty("redeemedAt", Store.now());
                receipt.add("lines", lines);
                RECEIPTS.put(requestId, receipt);
                return receipt;
            }
        });
        r.on("GET", "/api/apdm/campaign-drafts/{draftId}", c -> detail(draft(c)));
        r.on("POST", "/api/apdm/campaign-drafts/{draftId}/send", c -> act(c, "sent"));
        r.on("POST", "/api/apdm/campaign-drafts/{draftId}/discard", c -> act(c, "discarded"));
    }

    private static JsonObject coupon(Call c, JsonObject body) {
        JsonObject coupon = c.store.find("apdmCoupons", "couponCampaignId", Store.text(body, "couponCampaignId"));
        if (coupon == null || !Store.text(coupon, "recipientToken").equals(Store.text(body, "recipientToken"))
                || !Store.text(coupon, "storeId").equals(Store.text(c.member, "storeId")))
            throw new ApiError(404, "coupon_not_found", "优惠券不存在或不属于本店");
        return coupon;
    }

    private static JsonObject item(JsonObject coupon, String itemId) {
        for (JsonElement i : coupon.getAsJsonArray("items"))
            if (itemId != null && itemId.equals(Store.text(i.getAsJsonObject(), "itemId"))) return i.getAsJsonObject();
        return null;
    }

    private static boolean claimable(JsonObject coupon, JsonArray lines) {
        if (lines == null || lines.isEmpty()) return false;
        Set<JsonElement> seen = new HashSet<>();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            JsonObject item = item(coupon, Store.text(line, "itemId"));
            if (item == null) return false;
            for (JsonElement id : line.getAsJsonArray("couponIds"))
                if (!item.getAsJsonArray("claimableCouponIds").contains(id) || !seen.add(id)) return false;
        }
        return true;
    }

    /** The coupon as the app reads it: the seed row without the recipient token and store. */
    private static JsonObject view(JsonObject coupon) {
        JsonObject out = coupon.deepCopy();
        out.remove("recipientToken");
        out.remove("storeId");
        return out;
    }

    private static JsonObject draft(Call c) {
        JsonObject d = c.store.find("apdmDrafts", "draftId", c.param("draftId"));
        if (d == null || !Store.text(d, "storeId").equals(Store.text(c.member, "storeId")))
            throw ApiError.notFound("apdmDrafts/" + c.param("draftId"));
        return d;
    }

    private static JsonObject detail(JsonObject d) {
        JsonObject ref = new JsonObject();
        ref.addProperty("campaignId", Store.text(d, "campaignId"));
        ref.addProperty("expectedVersion", d.get("expectedVersion").getAsInt());
        ref.addProperty("draftId", Store.text(d, "draftId"));
        JsonObject draft = new JsonObject();
        draft.addProperty("canReview", "pending".equals(Store.text(d, "status")));
        draft.add("ref", ref);
        for (String f : new String[] {"campaignTitle", "campaignKind", "licensePlateNo", "kind", "status", "sendState",
                "text", "fingerprint", "createdAt", "expiresAt"})
            draft.add(f, d.get(f));
        JsonObject out = new JsonObject();
        out.add("draft", draft);
        out.addProperty("recipientId", Store.text(d, "recipientId"));
        out.add("offerText", d.has("offerText") ? d.get("offerText") : new JsonArray());
        out.add("messages", d.has("messages") ? d.get("messages") : new JsonArray());
        return out;
    }

    /** Sends or discards a pending draft whose fingerprint the reviewer saw; an edited send replaces its text. */
    private static JsonObject act(Call c, String status) {
        JsonObject d = draft(c);
        JsonObject body = c.json();
        if (!"pending".equals(Store.text(d, "status")))
            throw new ApiError(409, "draft_not_pending", "这条草稿已处理");
        if (!Store.text(d, "fingerprint").equals(Store.text(body, "expectedFingerprint")))
            throw new ApiError(409, "draft_changed", "草稿已变化，请刷新后再试");
        d.addProperty("status", status);
        if ("sent".equals(status)) {
            d.addProperty("sendState", "sending");
            String text = Store.text(body, "text");
            if (text != null) d.addProperty("text", text);
        }
        JsonObject out = new JsonObject();
        out.addProperty("draftId", Store.text(d, "draftId"));
        return out;
    }
}
