// Backend stand-in (stubs/backend): the service part's endpoints: the member's reward account and
// its transactions, computed from the seed's rewardTransactions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

final class ServiceRoutes {
    private ServiceRoutes() {}

    static void register(Router r) {
        r.on("GET", "/api/members/{memberId}/account", c -> account(c, transactions(c)));
        r.on("GET", "/api/members/{memberId}/account/transactions", c -> {
            List<JsonObject> all = transactions(c);
            int offset = Math.max(0, parse(c.query.get("offset"), 0));
            int limit = Math.max(0, parse(c.query.get("limit"), 20));
            JsonArray page = new JsonArray();
            all.stream().skip(offset).limit(limit).forEach(page::add);
            return page;
        });
    }

    /** The signed-in member's own transactions, newest first; another member's account is refused. */
    private static List<JsonObject> transactions(Call c) {
        String memberId = c.param("memberId");
        if (!memberId.equals(c.memberId())) throw new ApiError(403, "forbidden", "无权查看该账户");
        List<JsonObject> list = c.store.all("rewardTransactions", t -> memberId.equals(Store.text(t, "memberId")));
        list.sort(Comparator.comparing((JsonObject t) -> Store.text(t, "createdAt")).reversed());
        return list;
    }

    /** Totals per reward kind from the incoming transactions, balance from all of them. */
    private static JsonObject account(Call c, List<JsonObject> list) {
        long balance = 0, referring = 0, adoption = 0, closing = 0, campaign = 0;
        for (JsonObject t : list) {
            long amount = t.get("amount").getAsLong();
            boolean in = "In".equalsIgnoreCase(Store.text(t, "txCategory"));
            balance += in ? amount : -amount;
            if (!in) continue;
            String type = String.valueOf(Store.text(t, "txType"));
            if (type.startsWith("product_referring")) referring += amount;
            else if (type.startsWith("product_adoption")) adoption += amount;
            else if (type.startsWith("product_closing")) closing += amount;
            else if (type.startsWith("campaign_reward")) campaign += amount;
        }
        JsonObject a = new JsonObject();
        a.addProperty("accountId", "acc-" + c.param("memberId"));
        a.addProperty("memberId", Long.parseLong(c.param("memberId")));
        a.addProperty("balance", balance);
        a.addProperty("referringCommissionFeeTotal", referring);
        a.addProperty("adoptionCommissionFeeTotal", adoption);
        a.addProperty("closingCommissionFeeTotal", closing);
        a.addProperty("campaignRewardTotal", campaign);
        return a;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
