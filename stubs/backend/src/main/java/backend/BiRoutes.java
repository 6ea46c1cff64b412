// Backend stand-in (stubs/backend): the BI part's dashboard endpoints (workshop.gateway.example /api/bi/...):
// the entry, the list, the store's default dashboards built from the seed's store and member, create, set default,
// visibility, rename (ops), delete, and the data of a card computed from the seed's daily facts ("analyticsFacts") over
// the asked date range, and dashboard exports: a request is rendered at once (status 3, a one-page PDF per export served
// at its download link), listed newest first. Dashboards live in "biDashboards", exports in "biExports".
// Also a dashboard's grants (set by its owner), the dataset library (the built-in catalogs "biCatalogs" and the uploaded
// datasets "biDatasets" of seed-bi.json, merged into the store at start: mine, shared with the store, detail, preview of
// their rows, rename) and the member's uploads ("biUploads": list, read, delete); card drafts ("biDrafts", read back with their result when on an uploaded
// dataset) that add_card puts on a dashboard, whose cards on
// an uploaded dataset get its rows grouped and summed; a dashboard's revisions and undo ("history" of each dashboard), and an
// uploaded dataset's sharing (visibility, grants, confirmed when they widen its audience) and delete.
// The assistant's change sets of a dashboard ("biChangeSets") are read here; the BI answers sent with a question (apply or
// discard a change set, add drafts to a dashboard, confirm an uploaded sheet's columns, undo) are carried out for POST /api/ai/ask
// (answer()).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class BiRoutes {
    private BiRoutes() {}

    private static final String COLL = "biDashboards";
    private static final String EXPORTS = "biExports";
    private static final String DATASETS = "biDatasets";
    private static final String UPLOADS = "biUploads";
    private static final AtomicLong NEXT_ID = new AtomicLong();

    static void register(Router r) {
        seed(r.store, java.nio.file.Path.of("stubs/backend/seed-bi.json"));
        r.on("GET", "/api/bi/dashboards/{dashboardId}/grants", c -> {
            JsonObject d = readable(c);
            return d.has("grants") ? d.get("grants") : new JsonArray();
        });
        // The owner replaces the whole list; each grant gets its member's name.
        r.on("PUT", "/api/bi/dashboards/{dashboardId}/grants", c -> {
            JsonObject d = owned(c);
            JsonArray grants = new JsonArray();
            for (var g : c.json().getAsJsonArray("grants")) {
                JsonObject grant = g.getAsJsonObject().deepCopy();
                JsonObject m = c.store.get("members", grant.get("memberId").getAsLong());
                if (m == null) throw new ApiError(400, "invalid_argument", "成员不存在");
                grant.addProperty("memberName", Store.text(m, "name"));
                grant.addProperty("createdBy", Long.parseLong(c.memberId()));
                grant.addProperty("createdAt", java.time.OffsetDateTime.now().toString());
                grants.add(grant);
            }
            JsonObject changes = new JsonObject();
            changes.add("grants", grants);
            c.store.update(COLL, Store.text(d, "id"), changes);
            return grants;
        });
        r.on("GET", "/api/bi/datasets", c -> {
            String section = c.query.getOrDefault("section", "mine");
            JsonArray list = new JsonArray();
            if ("builtin".equals(section)) {
                for (var catalog : c.store.list("biCatalogs")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("kind", "sql");
                    entry.add("catalog", catalog);
                    list.add(entry);
                }
            } else {
                boolean mine = "mine".equals(section);
                for (JsonObject ds : c.store.all(DATASETS, ds -> c.memberId().equals(Store.text(ds, "ownerMemberId")) == mine
                        && (mine || ds.get("visibility").getAsInt() == 2))) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("kind", "upload");
                    entry.add("dataset", datasetView(c, ds));
                    list.add(entry);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("section", section);
            out.add("datasets", list);
            return out;
        });
        // An uploaded dataset by its id, else a built-in one by its model.
        r.on("GET", "/api/bi/datasets/{ref}", c -> {
            JsonObject out = new JsonObject();
            JsonObject ds = c.store.find(DATASETS, "id", c.param("ref"));
            if (ds != null && usable(c, ds)) {
                out.addProperty("kind", "upload");
                out.add("dataset", datasetView(c, ds));
                out.add("catalog", datasetCatalog(ds));
                // The dashboards whose cards read it: those the member sees by name, the others as a count.
                JsonArray dashboards = new JsonArray();
                int hidden = 0, cards = 0;
                for (var use : usage(c, ds).entrySet()) {
                    cards += use.getValue();
                    if (!visible(c).contains(use.getKey())) {
                        hidden++;
                        continue;
                    }
                    JsonObject d = new JsonObject();
                    d.add("dashboardId", use.getKey().get("id"));
                    d.add("name", use.getKey().get("name"));
                    d.addProperty("cardCount", use.getValue());
                    dashboards.add(d);
                }
                JsonObject usage = new JsonObject();
                usage.add("dashboards", dashboards);
                usage.addProperty("hiddenDashboardCount", hidden);
                usage.addProperty("cardCount", cards);
                out.add("usageDetail", usage);
                return out;
            }
            for (var catalog : c.store.list("biCatalogs")) {
                if (c.param("ref").equals(Store.text(catalog.getAsJsonObject().getAsJsonObject("dataset"), "model"))) {
                    out.addProperty("kind", "sql");
                    out.add("catalog", catalog);
                    return out;
                }
            }
            throw new ApiError(404, "resource_not_found", "数据不存在");
        });
        r.on("GET", "/api/bi/datasets/{datasetId}/preview", c -> {
            JsonObject ds = usableDataset(c);
            JsonObject result = new JsonObject();
            JsonArray columns = new JsonArray();
            for (var col : ds.getAsJsonArray("columns")) columns.add(col);
            result.add("columns", columns);
            result.add("rows", ds.get("rows"));
            result.addProperty("truncated", false);
            result.addProperty("asOf", java.time.OffsetDateTime.now().toString());
            return result;
        });
        r.on("PATCH", "/api/bi/datasets/{datasetId}", c -> {
            JsonObject ds = usableDataset(c);
            if (!c.memberId().equals(Store.text(ds, "ownerMemberId"))) throw new ApiError(403, "forbidden", "只有创建者可以修改");
            JsonObject changes = new JsonObject();
            if (c.json().has("name")) changes.add("name", c.json().get("name"));
            if (c.json().has("description")) changes.add("description", c.json().get("description"));
            return datasetView(c, c.store.update(DATASETS, Store.text(ds, "id"), changes));
        });
        // The member's uploads ("biUploads"), newest first; one is read or deleted by its id.
        r.on("GET", "/api/bi/uploads", c -> {
            JsonArray out = new JsonArray();
            List<JsonObject> own = c.store.all(UPLOADS, u -> c.memberId().equals(Store.text(u, "ownerMemberId")));
            for (int i = own.size() - 1; i >= 0; i--) out.add(own.get(i));
            return out;
        });
        r.on("GET", "/api/bi/uploads/{uploadId}", c -> ownUpload(c));
        r.on("DELETE", "/api/bi/uploads/{uploadId}", c -> {
            c.store.delete(UPLOADS, Store.text(ownUpload(c), "id"));
            return new JsonObject();
        });
        // Who may use an uploaded dataset: its owner sets the list; a list that lets more people in than before asks
        // the owner to confirm it first (applied false, with the audience it would have).
        r.on("GET", "/api/bi/datasets/{datasetId}/grants", c -> {
            JsonObject ds = usableDataset(c);
            return ds.has("grants") ? ds.get("grants") : new JsonArray();
        });
        r.on("PUT", "/api/bi/datasets/{datasetId}/grants", c -> {
            JsonObject ds = managedDataset(c);
            JsonArray grants = new JsonArray();
            boolean widens = false;
            for (var g : c.json().getAsJsonArray("grants")) {
                JsonObject grant = g.getAsJsonObject().deepCopy();
                JsonObject m = c.store.get("members", grant.get("memberId").getAsLong());
                grant.addProperty("memberName", Store.text(m, "name"));
                grant.addProperty("createdBy", Long.parseLong(c.memberId()));
                grant.addProperty("createdAt", java.time.OffsetDateTime.now().toString());
                widens |= granted(ds, grant.get("memberId").getAsLong()) == null;
                grants.add(grant);
            }
            JsonObject changes = new JsonObject();
            changes.add("grants", grants);
            return sharing(c, ds, changes, widens && ds.get("visibility").getAsInt() != 2);
        });
        r.on("PUT", "/api/bi/datasets/{datasetId}/visibility", c -> {
            JsonObject ds = managedDataset(c);
            JsonObject changes = new JsonObject();
            changes.addProperty("visibility", c.json().get("visibility").getAsInt());
            return sharing(c, ds, changes, c.json().get("visibility").getAsInt() > ds.get("visibility").getAsInt());
        });
        // Refused while a dashboard's card reads the dataset.
        r.on("DELETE", "/api/bi/datasets/{datasetId}", c -> {
            JsonObject ds = managedDataset(c);
            if (!usage(c, ds).isEmpty()) throw new ApiError(409, "conflict", "正在看板上使用的数据不能删除", "bi_dataset_in_use");
            c.store.delete(DATASETS, Store.text(ds, "id"));
            return new JsonObject();
        });
        // The dashboard's revisions, newest first: each change with who made it and the card count after it.
        r.on("GET", "/api/bi/dashboards/{dashboardId}/revisions", c -> {
            JsonObject d = readable(c);
            JsonArray out = new JsonArray();
            if (d.has("history")) for (var h : d.getAsJsonArray("history")) {
                JsonObject row = h.getAsJsonObject().deepCopy();
                row.remove("before");
                out.add(row);
            }
            JsonObject first = new JsonObject();
            first.addProperty("revision", out.size() == 0 ? d.get("revision").getAsInt() : out.get(0).getAsJsonObject().get("revision").getAsInt() - 1);
            first.addProperty("source", 5);
            first.add("createdBy", d.get("ownerMemberId"));
            first.add("createdByName", d.get("ownerName"));
            first.add("createdAt", d.get("createdAt"));
            out.add(first);
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
            return newest;
        });
        // Undoes the current revision (the one the caller holds): the dashboard goes back to what it was before it,
        // as a new revision that can itself be undone.
        r.on("POST", "/api/bi/dashboards/{dashboardId}/undo", c -> undo(c, owned(c), c.json().get("revision").getAsInt()));
        // A card draft (its query, chart and title), kept for a dashboard's add_card.
        r.on("POST", "/api/bi/drafts", c -> {
            JsonObject draft = new JsonObject();
            draft.addProperty("id", String.format("bidraft_%026d", NEXT_ID.incrementAndGet()));
            for (String k : new String[] {"spec", "viz", "title"}) draft.add(k, c.json().get(k));
            draft.addProperty("createdBy", Long.parseLong(c.memberId()));
            return c.store.insert("biDrafts", draft);
        });
        // A draft with its result; the stand-in reads results of drafts on uploaded datasets only.
        r.on("GET", "/api/bi/drafts/{draftId}", c -> {
            JsonObject draft = c.store.find("biDrafts", "id", c.param("draftId"));
            if (draft == null) throw new ApiError(404, "resource_not_found", "草稿不存在");
            JsonObject spec = draft.getAsJsonObject("spec");
            if (!"upload".equals(Store.text(spec.getAsJsonObject("dataset"), "kind"))) {
                throw new ApiError(404, "resource_not_found", "草稿不存在");
            }
            JsonObject out = draft.deepCopy();
            out.add("result", uploadData(c, Store.text(draft, "id"), spec).get("result"));
            JsonArray addedTo = new JsonArray();
            for (JsonObject d : visible(c)) {
                if (d.has("cards")) for (var card : d.getAsJsonArray("cards")) {
                    if (Store.text(draft, "id").equals(Store.text(card.getAsJsonObject(), "sourceDraftId"))) {
                        JsonObject placed = new JsonObject();
                        placed.add("dashboardId", d.get("id"));
                        placed.add("dashboardName", d.get("name"));
                        placed.add("cardId", card.getAsJsonObject().get("id"));
                        addedTo.add(placed);
                    }
                }
            }
            out.add("addedTo", addedTo);
            return out;
        });
        // A change set the dashboard assistant proposed ("biChangeSets", by id: the AI service makes them, so tests put them),
        // with its dashboard as it stands, what its ops change, and stale once the dashboard moved past its base revision.
        r.on("GET", "/api/bi/change-sets/{changeSetId}", c -> {
            JsonObject set = changeSet(c, c.param("changeSetId"));
            JsonObject d = readable(c, Store.text(set, "dashboardId"));
            JsonObject view = set.deepCopy();
            if ("pending".equals(Store.text(set, "status")) && set.get("baseRevision").getAsInt() != d.get("revision").getAsInt()) {
                view.addProperty("status", "stale");
            }
            JsonObject dash = new JsonObject();
            for (String k : new String[] {"id", "name", "revision"}) dash.add(k, d.get(k));
            JsonArray changes = new JsonArray();
            for (var op : set.getAsJsonArray("ops")) {
                JsonObject o = op.getAsJsonObject(), change = new JsonObject();
                switch (String.valueOf(Store.text(o, "op"))) {
                    case "rename_dashboard": change.addProperty("kind", "dashboard_renamed"); change.add("title", o.get("name")); break;
                    case "set_palette": change.addProperty("kind", "palette_changed"); break;
                    case "add_card":
                        JsonObject draft = c.store.find("biDrafts", "id", Store.text(o, "draftId"));
                        change.addProperty("kind", "card_added");
                        change.add("draftId", o.get("draftId"));
                        change.addProperty("title", draft == null ? "" : Store.text(draft, "title"));
                        break;
                    case "update_card":
                        JsonObject card = cardOf(d, Store.text(o, "cardId"));
                        change.addProperty("kind", "card_updated");
                        change.add("cardId", o.get("cardId"));
                        change.addProperty("title", card == null ? "" : Store.text(card, "title"));
                        break;
                    default: continue;
                }
                changes.add(change);
            }
            JsonObject out = new JsonObject();
            out.add("changeSet", view);
            out.add("dashboard", dash);
            out.add("changes", changes);
            return out;
        });
        // The member's default dashboard, or none: the app then opens the list.
        r.on("GET", "/api/bi/dashboards/entry", c -> {
            JsonObject entry = new JsonObject();
            JsonObject d = visible(c).stream().filter(o -> isDefault(c, o)).findFirst().orElse(null);
            entry.addProperty("dashboardId", d == null ? null : Store.text(d, "id"));
            return entry;
        });
        r.on("GET", "/api/bi/dashboards", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : visible(c)) out.add(summary(c, d));
            return out;
        });
        // One store-wide board named after the seed's store and one private board for the member; the first is the
        // member's default. Asking again adds nothing new.
        r.on("POST", "/api/bi/dashboards/defaults", c -> {
            if (visible(c).isEmpty()) {
                JsonObject store = c.store.list("stores").get(0).getAsJsonObject();
                JsonObject shared = create(c, Store.text(store, "name") + "经营概览", 2);
                JsonObject marks = defaultFor(c);
                marks.add("cards", overviewCards());
                c.store.update(COLL, Store.text(shared, "id"), marks);
                create(c, Store.text(c.member, "name") + "的看板", 1);
            }
            JsonArray list = new JsonArray();
            for (JsonObject d : visible(c)) list.add(summary(c, d));
            JsonObject result = new JsonObject();
            result.add("dashboards", list);
            return result;
        });
        r.on("POST", "/api/bi/dashboards", c -> {
            String name = Store.text(c.json(), "name");
            if (name == null || name.isBlank()) throw new ApiError(400, "invalid_argument", "看板名称不能为空");
            return view(c, create(c, name.trim(), 1));
        });
        r.on("GET", "/api/bi/dashboards/{dashboardId}", c -> view(c, readable(c)));
        r.on("PUT", "/api/bi/dashboards/{dashboardId}/default", c -> {
            JsonObject d = readable(c);
            for (JsonObject o : visible(c)) o.getAsJsonObject("defaultFor").remove(c.memberId());
            d.getAsJsonObject("defaultFor").addProperty(c.memberId(), true);
            return view(c, d);
        });
        r.on("PUT", "/api/bi/dashboards/{dashboardId}/visibility", c -> {
            JsonObject d = owned(c);
            JsonObject changes = new JsonObject();
            changes.addProperty("visibility", c.json().get("visibility").getAsInt());
            changes.addProperty("revision", d.get("revision").getAsInt() + 1);
            return view(c, c.store.update(COLL, Store.text(d, "id"), changes));
        });
        // rename_dashboard, set_palette and update_card are carried out; the base revision must be the current one.
        r.on("POST", "/api/bi/dashboards/{dashboardId}/ops", c -> {
            JsonObject d = owned(c);
            if (c.json().get("baseRevision").getAsInt() != d.get("revision").getAsInt()) {
                throw new ApiError(409, "conflict", "看板已被修改", "bi_dashboard_revision_conflict");
            }
            return applyOps(c, d, c.json().getAsJsonArray("ops"), 0);
        });
        // A card's data: the request's date range (or the dashboard's saved one, else the last 7 days) picks the
        // days of the seed's facts, grouped by the card's dimensions and summed into its measures.
        r.on("POST", "/api/bi/cards/{cardId}/data", c -> {
            String cardId = c.param("cardId");
            JsonObject board = visible(c).stream().filter(d -> cardOf(d, cardId) != null).findFirst()
                .orElseThrow(() -> new ApiError(404, "resource_not_found", "图表不存在"));
            JsonObject spec = cardOf(board, cardId).getAsJsonObject("spec");
            if ("upload".equals(Store.text(spec.getAsJsonObject("dataset"), "kind"))) return uploadData(c, cardId, spec);
            JsonObject range = null;
            JsonObject filters = c.json().has("filters") ? c.json().getAsJsonObject("filters") : null;
            if (filters != null && filters.has("dateRange")) range = filters.getAsJsonObject("dateRange");
            else if (board.has("filters") && board.getAsJsonObject("filters").has("dateRange")) {
                range = board.getAsJsonObject("filters").getAsJsonObject("dateRange");
            }
            int days = daysOf(range);
            java.time.LocalDate today = java.time.LocalDate.now();
            JsonArray columns = new JsonArray();
            JsonArray rows = factRows(c, spec, days, columns);
            JsonObject current = new JsonObject();
            current.add("columns", columns);
            current.add("rows", rows);
            current.addProperty("truncated", false);
            current.addProperty("asOf", java.time.OffsetDateTime.now().toString());
            JsonObject window = new JsonObject();
            window.addProperty("from", today.minusDays(days - 1).toString());
            window.addProperty("to", today.toString());
            current.add("window", window);
            JsonObject result = new JsonObject();
            result.add("current", current);
            JsonObject data = new JsonObject();
            data.addProperty("state", "ready");
            data.addProperty("cardId", cardId);
            data.add("result", result);
            data.addProperty("dateFilter", "applied");
            return data;
        });
        // Two templates: the recommended 经营简报 (the overview cards) and an empty 我的看板.
        r.on("GET", "/api/bi/templates", c -> {
            JsonArray list = new JsonArray();
            list.add(template("operations_brief", "经营简报", "工单量与完工情况", true));
            list.add(template("my_dashboard", "我的看板", "从空白看板开始", false));
            return list;
        });
        r.on("POST", "/api/bi/dashboards/from-template", c -> {
            String key = Store.text(c.json(), "templateKey");
            JsonObject d;
            if ("operations_brief".equals(key)) {
                d = create(c, "经营简报", 1);
                JsonObject cards = new JsonObject();
                cards.add("cards", overviewCards());
                d = c.store.update(COLL, Store.text(d, "id"), cards);
            } else if ("my_dashboard".equals(key)) {
                d = create(c, Store.text(c.member, "name") + "的看板", 1);
            } else {
                throw new ApiError(400, "invalid_argument", "没有这个模板");
            }
            return view(c, d);
        });
        r.on("POST", "/api/bi/dashboards/{dashboardId}/exports", c -> {
            JsonObject d = readable(c);
            JsonObject e = new JsonObject();
            String id = "e" + NEXT_ID.incrementAndGet();
            e.addProperty("id", id);
            e.addProperty("memberId", c.memberId());
            e.addProperty("dashboardId", Store.text(d, "id"));
            e.addProperty("dashboardName", Store.text(d, "name"));
            e.addProperty("pageSize", Store.text(c.json(), "pageSize"));
            e.addProperty("palette", Store.text(c.json(), "palette"));
            e.addProperty("status", 3);
            String now = java.time.OffsetDateTime.now().toString();
            e.addProperty("queuedAt", now);
            e.addProperty("startedAt", now);
            e.addProperty("finishedAt", now);
            e.addProperty("pageCount", 1);
            e.addProperty("cardCount", d.has("cards") ? d.getAsJsonArray("cards").size() : 0);
            e.addProperty("failedCardCount", 0);
            e.addProperty("fileSize", pdf(Store.text(d, "name")).length);
            e.addProperty("downloadUrl", "https://workshop.gateway.example/api/bi/exports/" + id + "/file");
            return c.store.insert(EXPORTS, e);
        });
        r.on("GET", "/api/bi/exports", c -> {
            List<JsonObject> mine = c.store.all(EXPORTS, e -> c.memberId().equals(Store.text(e, "memberId")));
            java.util.Collections.reverse(mine);
            String before = c.query.get("beforeId");
            if (before != null) {
                int at = 0;
                while (at < mine.size() && !before.equals(Store.text(mine.get(at), "id"))) at++;
                mine = mine.subList(Math.min(at + 1, mine.size()), mine.size());
            }
            int limit = c.query.get("limit") == null ? 20 : Integer.parseInt(c.query.get("limit"));
            JsonArray items = new JsonArray();
            for (JsonObject e : mine.subList(0, Math.min(limit, mine.size()))) items.add(e);
            JsonObject page = new JsonObject();
            page.add("items", items);
            page.addProperty("hasMore", mine.size() > limit);
            return page;
        });
        r.on("GET", "/api/bi/exports/{exportId}", c -> {
            JsonObject e = c.store.get(EXPORTS, c.param("exportId"));
            if (e == null || !c.memberId().equals(Store.text(e, "memberId"))) throw new ApiError(404, "resource_not_found", "导出不存在");
            return e;
        });
        r.openStream("GET", "/api/bi/exports/{exportId}/file", c -> {
            JsonObject e = c.store.get(EXPORTS, c.param("exportId"));
            if (e == null) throw new ApiError(404, "resource_not_found", "导出不存在");
            byte[] body = pdf(Store.text(e, "dashboardName"));
            c.exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            c.exchange.sendResponseHeaders(200, body.length);
            try (java.io.OutputStream out = c.exchange.getResponseBody()) {
                out.write(body);
            }
            return null;
        });
        r.on("DELETE", "/api/bi/dashboards/{dashboardId}", c -> {
            c.store.delete(COLL, Store.text(owned(c), "id"));
            return new JsonObject();
        });
    }

    /** The overview board's cards: the orders KPI and the orders per day chart, both on the shop's facts. */
    private static JsonArray overviewCards() {
        JsonArray cards = new JsonArray();
        String id = "c" + NEXT_ID.incrementAndGet();
        cards.add(card(id + "-orders", "工单数", "{\"type\":\"kpi\",\"value\":\"orders\"}",
            "{\"field\":\"orders\"}", ""));
        cards.add(card(id + "-daily", "每日工单",
            "{\"type\":\"bar\",\"x\":\"day\",\"series\":[{\"key\":\"orders\",\"name\":\"工单数\"},{\"key\":\"finished\",\"name\":\"完工数\"}]}",
            "{\"field\":\"orders\"},{\"field\":\"finished\"}", "{\"field\":\"day\"}"));
        return cards;
    }

    private static JsonObject card(String id, String title, String viz, String measures, String dimensions) {
        return card(id, title, com.google.gson.JsonParser.parseString(viz), com.google.gson.JsonParser.parseString(
            "{\"dataset\":{\"kind\":\"sql\",\"model\":\"workshop_orders\"},\"measures\":[" + measures + "],\"dimensions\":[" + dimensions + "]}"));
    }

    private static JsonObject card(String id, String title, com.google.gson.JsonElement viz, com.google.gson.JsonElement spec) {
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("title", title);
        card.add("spec", spec);
        card.add("viz", viz);
        card.addProperty("createdAt", java.time.OffsetDateTime.now().toString());
        card.addProperty("updatedAt", java.time.OffsetDateTime.now().toString());
        return card;
    }

    /**
     * The store's daily facts of the last [days] days grouped by the spec's dimensions (the day at its grain: day,
     * week, month, quarter or year) with each measure aggregated (sum unless count, avg, min or max is asked), under
     * the keys the query names (key, field__grain or field; field__agg or field); the columns are added to [columns].
     */
    private static JsonArray factRows(Call c, JsonObject spec, int days, JsonArray columns) {
        List<String[]> dims = new java.util.ArrayList<>(), measures = new java.util.ArrayList<>();
        for (var e : spec.has("dimensions") ? spec.getAsJsonArray("dimensions") : new JsonArray()) {
            JsonObject d = e.getAsJsonObject();
            String field = Store.text(d, "field"), grain = Store.text(d, "grain");
            String key = Store.text(d, "key") != null ? Store.text(d, "key") : grain != null ? field + "__" + grain : field;
            dims.add(new String[] {field, grain == null ? "day" : grain, key});
            columns.add(column(key, catalogLabel(c, field), "date", "dimension"));
        }
        for (var e : spec.has("measures") ? spec.getAsJsonArray("measures") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String field = Store.text(m, "field"), agg = Store.text(m, "agg");
            String key = agg == null ? field : field + "__" + agg;
            measures.add(new String[] {"orders".equals(field) ? "total" : field, agg == null ? "sum" : agg, key});
            columns.add(column(key, catalogLabel(c, field), "number", "measure"));
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.util.Map<List<String>, List<Double>> groups = new java.util.TreeMap<>(java.util.Comparator.comparing(Object::toString));
        for (int ago = Math.min(days, 366) - 1; ago >= 0; ago--) {
            final int a = ago;
            List<String> group = new java.util.ArrayList<>();
            for (String[] d : dims) group.add(bucket(today.minusDays(ago), d[1]));
            List<Double> values = groups.computeIfAbsent(group, g -> new java.util.ArrayList<>());
            for (JsonObject f : c.store.all("analyticsFacts", f -> f.get("daysAgo").getAsInt() == a)) {
                for (String[] m : measures) values.add(f.has(m[0]) ? f.get(m[0]).getAsDouble() : 0);
            }
        }
        JsonArray rows = new JsonArray();
        groups.forEach((group, values) -> {
            JsonArray row = new JsonArray();
            group.forEach(row::add);
            for (int i = 0; i < measures.size(); i++) {
                java.util.DoubleSummaryStatistics st = new java.util.DoubleSummaryStatistics();
                for (int j = i; j < values.size(); j += measures.size()) st.accept(values.get(j));
                String agg = measures.get(i)[1];
                double v = switch (agg) {
                    case "count" -> st.getCount();
                    case "avg" -> st.getAverage();
                    case "min" -> st.getCount() == 0 ? 0 : st.getMin();
                    case "max" -> st.getCount() == 0 ? 0 : st.getMax();
                    default -> st.getSum();
                };
                row.add(v == Math.rint(v) ? (Number) (long) v : (Number) v);
            }
            rows.add(row);
        });
        return rows;
    }

    /** The first day of the grain's period holding [day], as yyyy-MM-dd (week from Monday). */
    private static String bucket(java.time.LocalDate day, String grain) {
        return switch (grain) {
            case "week" -> day.with(java.time.DayOfWeek.MONDAY).toString();
            case "month" -> day.withDayOfMonth(1).toString();
            case "quarter" -> day.withMonth((day.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1).toString();
            case "year" -> day.withDayOfYear(1).toString();
            default -> day.toString();
        };
    }

    /** A field's Chinese label from the orders catalog; the key itself when the catalog has none. */
    private static String catalogLabel(Call c, String field) {
        for (JsonObject cat : c.store.all("biCatalogs", x -> true)) {
            for (var f : cat.getAsJsonArray("fields")) {
                if (field.equals(Store.text(f.getAsJsonObject(), "key"))) return Store.text(f.getAsJsonObject().getAsJsonObject("label"), "zh");
            }
        }
        return field;
    }

    /**
     * A card on an uploaded dataset: its rows grouped by the spec's dimensions, each measure summed (counted for
     * "count"), under the keys the app reads (field, or field__agg).
     */
    private static JsonObject uploadData(Call c, String cardId, JsonObject spec) {
        JsonObject ds = c.store.find(DATASETS, "id", Store.text(spec.getAsJsonObject("dataset"), "datasetId"));
        if (ds == null || !usable(c, ds)) throw new ApiError(404, "resource_not_found", "数据不存在");
        List<String> keys = new java.util.ArrayList<>();
        for (var col : ds.getAsJsonArray("columns")) keys.add(Store.text(col.getAsJsonObject(), "key"));
        JsonArray columns = new JsonArray();
        List<Integer> dims = new java.util.ArrayList<>(), measures = new java.util.ArrayList<>();
        List<Boolean> counts = new java.util.ArrayList<>();
        for (var e : spec.getAsJsonArray("dimensions")) {
            String field = Store.text(e.getAsJsonObject(), "field");
            dims.add(keys.indexOf(field));
            columns.add(column(field, field, "string", "dimension"));
        }
        for (var e : spec.getAsJsonArray("measures")) {
            String field = Store.text(e.getAsJsonObject(), "field"), agg = Store.text(e.getAsJsonObject(), "agg");
            measures.add(keys.indexOf(field));
            counts.add("count".equals(agg));
            columns.add(column(agg == null ? field : field + "__" + agg, field, "number", "measure"));
        }
        java.util.Map<List<String>, double[]> groups = new java.util.LinkedHashMap<>();
        for (var row : ds.getAsJsonArray("rows")) {
            JsonArray cells = row.getAsJsonArray();
            List<String> group = new java.util.ArrayList<>();
            for (int i : dims) group.add(cells.get(i).getAsString());
            double[] sums = groups.computeIfAbsent(group, g -> new double[measures.size()]);
            for (int m = 0; m < measures.size(); m++) sums[m] += counts.get(m) ? 1 : cells.get(measures.get(m)).getAsDouble();
        }
        JsonArray rows = new JsonArray();
        groups.forEach((group, sums) -> {
            JsonArray out = new JsonArray();
            group.forEach(out::add);
            for (double v : sums) out.add(v);
            rows.add(out);
        });
        JsonObject current = new JsonObject();
        current.add("columns", columns);
        current.add("rows", rows);
        current.addProperty("truncated", false);
        current.addProperty("asOf", java.time.OffsetDateTime.now().toString());
        JsonObject result = new JsonObject();
        result.add("current", current);
        JsonObject data = new JsonObject();
        data.addProperty("state", "ready");
        data.addProperty("cardId", cardId);
        data.add("result", result);
        data.addProperty("dateFilter", "none");
        return data;
    }

    private static JsonObject cardOf(JsonObject d, String cardId) {
        if (!d.has("cards")) return null;
        for (var e : d.getAsJsonArray("cards")) if (cardId.equals(Store.text(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject column(String key, String label, String type, String role) {
        JsonObject col = new JsonObject();
        col.addProperty("key", key);
        JsonObject text = new JsonObject();
        text.addProperty("zh", label);
        text.addProperty("en", key);
        col.add("label", text);
        col.addProperty("type", type);
        col.addProperty("role", role);
        return col;
    }

    /** Days a date range covers, counted back from today; no range means the last 7 days. */
    private static int daysOf(JsonObject range) {
        if (range == null) return 7;
        String kind = Store.text(range, "kind");
        if ("rolling".equals(kind)) {
            int n = range.get("count").getAsInt();
            switch (Store.text(range, "unit")) {
                case "week": return n * 7;
                case "month": return n * 30;
                case "year": return n * 365;
                default: return n;
            }
        }
        if ("absolute".equals(kind)) {
            return (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(Store.text(range, "from")), java.time.LocalDate.now()) + 1;
        }
        switch (String.valueOf(Store.text(range, "preset"))) {
            case "today": return 1;
            case "yesterday": return 2;
            case "last_7_days": case "this_week": return 7;
            case "last_30_days": case "this_month": return 30;
            case "last_90_days": case "this_quarter": return 90;
            default: return 365;
        }
    }

    private static JsonObject template(String key, String name, String description, boolean recommended) {
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        t.addProperty("name", name);
        t.addProperty("description", description);
        t.addProperty("recommended", recommended);
        return t;
    }

    private static boolean usable(Call c, JsonObject ds) {
        return c.memberId().equals(Store.text(ds, "ownerMemberId")) || ds.get("visibility").getAsInt() == 2
            || granted(ds, Long.parseLong(c.memberId())) != null;
    }

    private static JsonObject granted(JsonObject ds, long memberId) {
        if (ds.has("grants")) for (var g : ds.getAsJsonArray("grants")) {
            if (g.getAsJsonObject().get("memberId").getAsLong() == memberId) return g.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject ownUpload(Call c) {
        JsonObject u = c.store.find(UPLOADS, "id", c.param("uploadId"));
        if (u == null || !c.memberId().equals(Store.text(u, "ownerMemberId"))) throw new ApiError(404, "resource_not_found", "上传不存在");
        return u;
    }

    private static JsonObject managedDataset(Call c) {
        JsonObject ds = usableDataset(c);
        if (!c.memberId().equals(Store.text(ds, "ownerMemberId"))) throw new ApiError(403, "forbidden", "只有创建者可以修改");
        return ds;
    }

    /** Saves a sharing change, unless it widens the audience and the call is not confirmed yet. */
    private static JsonObject sharing(Call c, JsonObject ds, JsonObject changes, boolean widens) {
        boolean applied = !widens || c.json().get("confirmed").getAsBoolean();
        JsonObject after = ds.deepCopy();
        for (var e : changes.entrySet()) after.add(e.getKey(), e.getValue());
        if (applied) c.store.update(DATASETS, Store.text(ds, "id"), changes);
        JsonObject audience = new JsonObject();
        audience.addProperty("everyone", after.get("visibility").getAsInt() == 2);
        JsonArray members = new JsonArray();
        if (after.has("grants")) for (var g : after.getAsJsonArray("grants")) {
            JsonObject m = new JsonObject();
            m.add("memberId", g.getAsJsonObject().get("memberId"));
            m.add("name", g.getAsJsonObject().get("memberName"));
            members.add(m);
        }
        audience.add("members", members);
        JsonObject out = new JsonObject();
        out.addProperty("applied", applied);
        out.addProperty("widens", widens);
        out.add("audience", audience);
        out.add("dataset", datasetView(c, applied ? ds : after));
        out.add("grants", after.has("grants") ? after.get("grants") : new JsonArray());
        return out;
    }

    /** What a revision changes and undo puts back. */
    private static final String[] SNAPSHOT = {"name", "palette", "cards", "filters"};

    /** Adds the revision that [changes] make to the dashboard's history, with what it was before them. */
    private static JsonObject changeSet(Call c, String id) {
        JsonObject set = c.store.section("biChangeSets").getAsJsonObject(id);
        if (set == null || !c.memberId().equals(String.valueOf(set.get("createdBy")))) throw new ApiError(404, "resource_not_found", "修改不存在");
        set.addProperty("id", id);
        return set;
    }

    /**
     * What the assistant does on a BI answer sent with a question (POST /api/ai/ask's biAnswer): a pending change set
     * applied (stale when its dashboard moved on) or discarded, and drafts added to the dashboard asked for, or else to
     * the one the chat is about.
     */
    static void answer(Call c, JsonObject ask) {
        JsonObject a = ask.getAsJsonObject("biAnswer");
        if (a == null) return;
        String action = Store.text(a, "action");
        if ("add".equals(action)) {
            JsonObject target = a.getAsJsonObject("target"), page = ask.getAsJsonObject("pageContext");
            String id = target != null && target.has("dashboardId") ? Store.text(target, "dashboardId")
                : page == null ? null : Store.text(page.getAsJsonObject("params"), "dashboardId");
            if (id == null) return;
            JsonArray ops = new JsonArray();
            for (var draftId : a.getAsJsonArray("draftIds")) {
                JsonObject op = new JsonObject();
                op.addProperty("op", "add_card");
                op.add("draftId", draftId);
                ops.add(op);
            }
            applyOps(c, owned(c, id), ops, 4);
        }
        if ("confirm_upload".equals(action)) confirmUpload(c, a);
        if ("undo".equals(action)) undo(c, owned(c, Store.text(a, "dashboardId")), a.get("revision").getAsInt());
        if (!"apply_changes".equals(action) && !"discard_changes".equals(action)) return;
        JsonObject set = changeSet(c, Store.text(a, "changeSetId"));
        if (!"pending".equals(Store.text(set, "status"))) return;
        JsonObject d = owned(c, Store.text(set, "dashboardId"));
        if ("discard_changes".equals(action)) {
            set.addProperty("status", "discarded");
        } else if (set.get("baseRevision").getAsInt() != d.get("revision").getAsInt()) {
            set.addProperty("status", "stale");
        } else {
            applyOps(c, d, set.getAsJsonArray("ops"), 2);
            set.addProperty("status", "applied");
            set.add("appliedRevision", d.get("revision"));
            set.addProperty("appliedAt", java.time.OffsetDateTime.now().toString());
        }
    }

    /** A sheet's columns confirmed (at the generation shown): the changed ones take the overrides, the sheet goes on to be saved. */
    private static void confirmUpload(Call c, JsonObject a) {
        for (JsonObject u : c.store.all(UPLOADS, u -> c.memberId().equals(Store.text(u, "ownerMemberId")) && u.has("sheets"))) {
            for (var sheet : u.getAsJsonArray("sheets")) {
                JsonObject s = sheet.getAsJsonObject().getAsJsonObject("upload");
                if (s == null || !Store.text(a, "uploadId").equals(Store.text(s, "id")) || !"needs_confirmation".equals(Store.text(s, "status"))
                    || s.get("generation").getAsInt() != a.get("generation").getAsInt()) continue;
                for (var o : a.getAsJsonArray("overrides")) {
                    for (var column : s.getAsJsonObject("schema").getAsJsonArray("columns")) {
                        if (!Store.text(o.getAsJsonObject(), "key").equals(Store.text(column.getAsJsonObject(), "key"))) continue;
                        for (var e : o.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonNull()) column.getAsJsonObject().remove(e.getKey());
                            else column.getAsJsonObject().add(e.getKey(), e.getValue());
                        }
                    }
                }
                s.addProperty("status", "confirmed");
                s.addProperty("generation", s.get("generation").getAsInt() + 1);
            }
        }
    }

    /** Undoes the dashboard's current revision (the one the caller holds, [asked]) as a new revision. */
    private static JsonObject undo(Call c, JsonObject d, int asked) {
        int revision = d.get("revision").getAsInt();
        if (asked != revision) {
            throw new ApiError(409, "conflict", "看板已被修改", "bi_dashboard_revision_conflict");
        }
        JsonObject last = null;
        if (d.has("history")) for (var h : d.getAsJsonArray("history")) {
            if (h.getAsJsonObject().get("revision").getAsInt() == revision) last = h.getAsJsonObject();
        }
        if (last == null) throw new ApiError(409, "conflict", "没有可以撤销的修改", "bi_nothing_to_undo");
        JsonObject changes = new JsonObject();
        changes.addProperty("revision", revision + 1);
        JsonObject before = last.getAsJsonObject("before");
        for (String k : SNAPSHOT) {
            if (before.has(k)) changes.add(k, before.get(k));
            else d.remove(k);
        }
        record(c, d, changes, 3);
        return view(c, c.store.update(COLL, Store.text(d, "id"), changes));
    }

    /** Carries out [ops] on the dashboard as a new revision, recorded with [source] (0: add or manual, by what was done). */
    private static JsonObject applyOps(Call c, JsonObject d, JsonArray ops, int source) {
        JsonObject changes = new JsonObject();
        JsonArray added = new JsonArray();
        for (var op : ops) {
            JsonObject o = op.getAsJsonObject();
            if ("add_card".equals(Store.text(o, "op"))) {
                JsonObject draft = c.store.find("biDrafts", "id", Store.text(o, "draftId"));
                if (draft == null) throw new ApiError(404, "resource_not_found", "草稿不存在");
                JsonArray cards = changes.has("cards") ? changes.getAsJsonArray("cards")
                    : d.has("cards") ? d.getAsJsonArray("cards").deepCopy() : new JsonArray();
                JsonObject card = card("k" + NEXT_ID.incrementAndGet(), Store.text(draft, "title"), draft.get("viz"), draft.get("spec"));
                card.add("sourceDraftId", draft.get("id"));
                cards.add(card);
                changes.add("cards", cards);
                JsonObject pair = new JsonObject();
                pair.add("draftId", draft.get("id"));
                pair.add("cardId", card.get("id"));
                added.add(pair);
            }
            if ("rename_dashboard".equals(Store.text(o, "op"))) changes.addProperty("name", Store.text(o, "name"));
            if ("set_palette".equals(Store.text(o, "op"))) changes.addProperty("palette", Store.text(o, "palette"));
            if ("update_card".equals(Store.text(o, "op"))) {
                JsonArray cards = (changes.has("cards") ? changes : d).getAsJsonArray("cards").deepCopy();
                JsonObject edited = new JsonObject();
                edited.add("cards", cards);
                JsonObject card = cardOf(edited, Store.text(o, "cardId"));
                if (card == null) throw new ApiError(404, "resource_not_found", "图表不存在");
                if (o.has("title")) card.add("title", o.get("title"));
                if (o.has("querySpec")) card.add("spec", o.get("querySpec"));
                if (o.has("vizSpec")) card.add("viz", o.get("vizSpec"));
                card.addProperty("updatedAt", java.time.OffsetDateTime.now().toString());
                changes.add("cards", cards);
            }
        }
        changes.addProperty("revision", d.get("revision").getAsInt() + 1);
        record(c, d, changes, source != 0 ? source : added.size() > 0 ? 4 : 1);
        JsonObject result = new JsonObject();
        result.add("dashboard", view(c, c.store.update(COLL, Store.text(d, "id"), changes)));
        result.add("addedCards", added);
        return result;
    }

    private static void record(Call c, JsonObject d, JsonObject changes, int source) {
        JsonObject before = new JsonObject();
        for (String k : SNAPSHOT) if (d.has(k)) before.add(k, d.get(k).deepCopy());
        JsonObject h = new JsonObject();
        h.add("revision", changes.get("revision"));
        h.addProperty("source", source);
        h.addProperty("createdBy", Long.parseLong(c.memberId()));
        h.addProperty("createdByName", Store.text(c.member, "name"));
        h.addProperty("createdAt", java.time.OffsetDateTime.now().toString());
        JsonObject cards = changes.has("cards") ? changes : before;
        h.addProperty("cardCount", cards.has("cards") ? cards.getAsJsonArray("cards").size() : 0);
        h.add("before", before);
        JsonArray history = d.has("history") ? d.getAsJsonArray("history").deepCopy() : new JsonArray();
        history.add(h);
        changes.add("history", history);
    }

    private static JsonObject usableDataset(Call c) {
        JsonObject ds = c.store.find(DATASETS, "id", c.param("datasetId"));
        if (ds == null || !usable(c, ds)) throw new ApiError(404, "resource_not_found", "数据不存在");
        return ds;
    }

    /** The dashboards whose cards read the dataset, each with the number of those cards. */
    private static java.util.Map<JsonObject, Integer> usage(Call c, JsonObject ds) {
        java.util.Map<JsonObject, Integer> uses = new java.util.LinkedHashMap<>();
        for (JsonObject d : c.store.all(COLL, d -> d.has("cards"))) {
            for (var card : d.getAsJsonArray("cards")) {
                JsonObject ref = card.getAsJsonObject().getAsJsonObject("spec").getAsJsonObject("dataset");
                if (ref != null && Store.text(ds, "id").equals(Store.text(ref, "datasetId"))) uses.merge(d, 1, Integer::sum);
            }
        }
        return uses;
    }

    /** An uploaded dataset as the member sees it: its owner manages it, the store uses a shared one; its use counted as its page counts it. */
    private static JsonObject datasetView(Call c, JsonObject ds) {
        JsonObject v = ds.deepCopy();
        v.remove("columns");
        v.remove("rows");
        v.addProperty("rowCount", ds.getAsJsonArray("rows").size());
        v.addProperty("columnCount", ds.getAsJsonArray("columns").size());
        v.addProperty("permission", c.memberId().equals(Store.text(ds, "ownerMemberId")) ? "manage" : "use");
        JsonObject usage = new JsonObject();
        var uses = usage(c, ds);
        usage.addProperty("dashboardCount", uses.size());
        usage.addProperty("cardCount", uses.values().stream().mapToInt(Integer::intValue).sum());
        v.add("usage", usage);
        return v;
    }

    private static JsonObject datasetCatalog(JsonObject ds) {
        JsonObject catalog = new JsonObject();
        JsonObject ref = new JsonObject();
        ref.addProperty("kind", "upload");
        ref.addProperty("datasetId", Store.text(ds, "id"));
        catalog.add("dataset", ref);
        JsonObject label = new JsonObject();
        label.addProperty("zh", Store.text(ds, "name"));
        label.addProperty("en", "");
        catalog.add("label", label);
        catalog.add("fields", ds.get("columns"));
        return catalog;
    }

    private static void seed(Store store, java.nio.file.Path file) {
        try {
            JsonObject extra = com.google.gson.JsonParser.parseString(
                java.nio.file.Files.readString(file, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (var e : extra.entrySet()) store.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed " + file, e);
        }
    }

    /** A minimal one-page PDF naming the dashboard. */
    private static byte[] pdf(String title) {
        String text = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n% " + title + "\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static JsonObject create(Call c, String name, int visibility) {
        JsonObject d = new JsonObject();
        d.addProperty("id", "d" + NEXT_ID.incrementAndGet());
        d.addProperty("name", name);
        d.addProperty("visibility", visibility);
        d.addProperty("ownerMemberId", Long.parseLong(c.memberId()));
        d.addProperty("ownerName", Store.text(c.member, "name"));
        d.addProperty("revision", 1);
        d.add("defaultFor", new JsonObject());
        return c.store.insert(COLL, d);
    }

    private static JsonObject defaultFor(Call c) {
        JsonObject marks = new JsonObject();
        marks.addProperty(c.memberId(), true);
        JsonObject changes = new JsonObject();
        changes.add("defaultFor", marks);
        return changes;
    }

    /** The member's own dashboards and the store-wide ones. */
    private static List<JsonObject> visible(Call c) {
        return c.store.all(COLL, d -> c.memberId().equals(Store.text(d, "ownerMemberId")) || d.get("visibility").getAsInt() == 2);
    }

    private static JsonObject readable(Call c) {
        return readable(c, c.param("dashboardId"));
    }

    private static JsonObject readable(Call c, String id) {
        JsonObject d = c.store.get(COLL, id);
        if (!visible(c).contains(d)) throw new ApiError(404, "resource_not_found", "看板不存在");
        return d;
    }

    private static JsonObject owned(Call c) {
        return owned(c, c.param("dashboardId"));
    }

    private static JsonObject owned(Call c, String id) {
        JsonObject d = readable(c, id);
        if (!c.memberId().equals(Store.text(d, "ownerMemberId"))) throw new ApiError(403, "forbidden", "只有创建者可以修改");
        return d;
    }

    private static boolean isDefault(Call c, JsonObject d) {
        return d.getAsJsonObject("defaultFor").has(c.memberId());
    }

    private static JsonObject summary(Call c, JsonObject d) {
        JsonObject s = new JsonObject();
        for (String k : new String[] {"id", "name", "visibility", "ownerMemberId", "ownerName", "revision", "updatedAt"}) {
            s.add(k, d.get(k));
        }
        s.addProperty("isDefault", isDefault(c, d));
        s.addProperty("permission", c.memberId().equals(Store.text(d, "ownerMemberId")) ? "manage" : "view");
        s.addProperty("cardCount", d.has("cards") ? d.getAsJsonArray("cards").size() : 0);
        return s;
    }

    private static JsonObject view(Call c, JsonObject d) {
        JsonObject v = summary(c, d);
        v.remove("cardCount");
        JsonObject layout = new JsonObject();
        layout.addProperty("mode", "preset");
        JsonArray order = new JsonArray();
        if (d.has("cards")) for (var card : d.getAsJsonArray("cards")) order.add(card.getAsJsonObject().get("id"));
        layout.add("order", order);
        v.add("layout", layout);
        v.add("cards", d.has("cards") ? d.get("cards") : new JsonArray());
        v.add("createdAt", d.get("createdAt"));
        if (d.has("palette")) v.add("palette", d.get("palette"));
        return v;
    }
}
