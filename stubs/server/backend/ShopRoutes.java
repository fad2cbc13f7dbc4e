// Stand-in for the app's backend: order fairs, trolley, orders, history, addresses and system messages, written for tests and the start command.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order fairs and their products; the trolley (the app calls adding an order-fair product
 * "collect"); orders made from the trolley, one per supplier; browsing history; the member's
 * address and the area tree; system messages with per-member read state.
 */
final class ShopRoutes extends Routes {

    ShopRoutes(MallServer server) {
        super(server);
    }

    /** The order-fair tab's web page; {body} is filled from the fairs and their goods. */
    private static final String FAIR_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>订货会</title></head>"
            + "<body>{body}</body></html>";

    @Override
    void register() {
        server.page("mobile/orderActivity", this::fairPage);
        server.get("app/orderFairs/underway/page", r -> {
            String status = r.str("activityStatus");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject f : store.list("orderFairs")) {
                if (status == null || status.equalsIgnoreCase(Store.s(f, "activityStatus"))) {
                    items.add(fairJson(f));
                }
            }
            return page(items, r, 10);
        });
        server.get("app/orderFairs/info", r -> fairJson(store.need("orderFairs", r.needInt("id"), "订货会")));
        server.get("app/orderFairs/goods/detail", this::fairGoodsDetail);
        server.get("app/orderFairs/goods/listRandom", r -> {
            List<JsonObject> all = store.list("orderFairsGoods");
            Collections.shuffle(all, new java.util.Random(store.randomInt(Integer.MAX_VALUE)));
            JsonArray out = new JsonArray();
            for (JsonObject g : all.subList(0, Math.min(Math.max(0, r.integer("limit", 9)), all.size()))) {
                out.add(fairGoods(g, memberOrNull(r)));
            }
            return out;
        });

        // ---- trolley ----
        server.post("app/collection/orderFairs/shoes/collect", r -> {
            Store.Member m = member(r);
            JsonObject g = store.need("orderFairsGoods", r.needInt("orderFairsShoesId"), "订货会商品");
            openFair(g);
            m.trolley.putIfAbsent(Store.i(g, "id"), Store.now());
            return ok(m.trolley.size(), "已加入购物车");
        });
        server.post("app/collection/orderFairs/shoes/unCollect", r -> {
            Store.Member m = member(r);
            List<Integer> ids = r.ids();
            if (ids.isEmpty()) {
                throw fail("请选择要删除的商品");
            }
            int removed = 0;
            for (int id : ids) {
                removed += m.trolley.remove(id) != null ? 1 : 0;
            }
            return ok(removed, "已移出购物车");
        });
        server.get("app/collection/orderFairs/shoes/page", this::trolleyPage);
        server.get("app/collection/orderFairs/shoes/count", r -> member(r).trolley.size());

        // ---- orders ----
        server.post("app/orderMessage/create", this::createOrders);
        server.get("app/orderMessage/page", r -> {
            Store.Member m = member(r);
            List<JsonObject> items = new ArrayList<>();
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = store.orders.get(i);
                if (o.memberId == m.id) {
                    items.add(orderJson(o));
                }
            }
            return page(items, r, 10);
        });
        server.get("app/orderMessage/count", r -> {
            Store.Member m = member(r);
            int n = 0;
            for (Store.Order o : store.orders) {
                n += o.memberId == m.id ? 1 : 0;
            }
            return n;
        });

        // ---- browsing history (shoes viewed while logged in), grouped by day ----
        server.get("app/shoes/history/list", r -> {
            Store.Member m = member(r);
            Map<String, JsonArray> days = new LinkedHashMap<>();
            Map<String, String> firstTime = new LinkedHashMap<>();
            for (Store.Viewed v : window(m.views, r.integer("start", 0), r.integer("limit", 100))) {
                String day = v.time.substring(0, 10);
                firstTime.putIfAbsent(day, v.time);
                JsonObject g = goodsBrief(store.find("shoes", v.shoesId));
                g.addProperty("time", v.time);
                days.computeIfAbsent(day, d -> new JsonArray()).add(g);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                out.add(obj("time", firstTime.get(d.getKey()), "goodsList", d.getValue()));
            }
            return out;
        });
        server.post("app/shoes/history/clear", r -> {
            Store.Member m = member(r);
            int n = m.views.size();
            m.views.clear();
            return ok(n, "浏览记录已清空");
        });

        // ---- areas and the member's address ----
        server.get("app/address/area/getProvinceList", r -> areasUnder(0));
        server.get("app/address/area/getProvinceChildList", r -> areasUnder(r.needInt("upId")));
        server.get("app/member/address/info", r -> {
            Store.Member m = member(r);
            if (m.address == null) {
                return ok(null, "尚未填写地址");
            }
            String[] names = areaNames(m.address.area);
            return obj("id", m.address.id, "area", m.address.area, "detail", m.address.detail,
                    "provinceName", names[0], "cityName", names[1], "areaName", names[2], "streetName", names[3]);
        });
        server.post("app/member/address/edit", this::editAddress);

        // ---- system messages ----
        server.get("app/msg/page", r -> {
            Store.Member m = member(r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject msg : messages()) {
                JsonObject o = pick(msg, "id", "content", "pushTime");
                o.addProperty("read", m.readMessages.contains(Store.i(msg, "id")));
                items.add(o);
            }
            return page(items, r, 10);
        });
        server.get("app/msg/unread", r -> {
            Store.Member m = member(r);
            int n = 0;
            for (JsonObject msg : messages()) {
                n += m.readMessages.contains(Store.i(msg, "id")) ? 0 : 1;
            }
            return n;
        });
        server.post("app/msg/read", r -> {
            Store.Member m = member(r);
            int id = store.need("systemMessages", r.needInt("id"), "消息").get("id").getAsInt();
            m.readMessages.add(id);
            return ok(null, "已读");
        });
    }

    // ---- order fairs ----

    private static JsonObject fairJson(JsonObject f) {
        return pick(f, "id", "name", "activityStatus", "showPic", "poster", "beginTime", "endTime", "description", "tag", "detail");
    }

    /**
     * Each fair (or only fair ?id=) with its goods; a goods link sends the app's bridge message
     * jsJumpNative {"type":2,"id":N} that opens the product.
     */
    private String fairPage(Req r) {
        int only = r.integer("id", 0);
        StringBuilder body = new StringBuilder();
        for (JsonObject f : store.list("orderFairs")) {
            if (only != 0 && only != Store.i(f, "id")) {
                continue;
            }
            body.append("<h3>").append(esc(Store.s(f, "name"))).append("</h3><ul>");
            for (JsonObject g : store.list("orderFairsGoods")) {
                if (Store.i(g, "orderFairsId") == Store.i(f, "id")) {
                    String message = "{\"type\":2,\"id\":" + Store.i(g, "id") + "}";
                    body.append("<li><a href=\"yy://jsJumpNative/").append(URLEncoder.encode(message, StandardCharsets.UTF_8))
                            .append("\">").append(esc(Store.s(g, "goodsName"))).append("</a> ￥").append(g.get("price").getAsString()).append("</li>");
                }
            }
            body.append("</ul>");
        }
        return FAIR_PAGE.replace("{body}", body);
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void openFair(JsonObject goods) {
        JsonObject fair = store.find("orderFairs", Store.i(goods, "orderFairsId"));
        if ("FINISH".equals(Store.s(fair, "activityStatus"))) {
            throw fail("订货会已结束");
        }
    }

    private Object fairGoodsDetail(Req r) {
        Store.Member m = memberOrNull(r);
        JsonObject g = store.need("orderFairsGoods", r.needInt("id"), "订货会商品");
        JsonObject o = fairGoods(g, m);
        JsonObject shoe = store.find("shoes", Store.i(g, "shoesId"));
        o.add("specList", shoe == null ? new JsonArray() : shoe.get("specList").deepCopy());
        JsonObject fair = store.find("orderFairs", Store.i(g, "orderFairsId"));
        o.addProperty("orderFairsName", Store.s(fair, "name"));
        JsonObject e = shoe == null ? null : enterpriseOf(shoe);
        if (e != null) {
            o.add("enterprise", pick(e, "id", "memberId", "name", "introduction", "address", "logo"));
        }
        JsonArray rec = new JsonArray();
        for (JsonObject x : store.list("orderFairsGoods")) {
            if (x != g && Store.i(x, "orderFairsId") == Store.i(g, "orderFairsId") && rec.size() < 6) {
                rec.add(fairGoods(x, m));
            }
        }
        o.add("recommend", rec);
        return o;
    }

    // ---- trolley and orders ----

    /** The supplier (shoe company) of an order-fair product. */
    private JsonObject supplierOf(JsonObject fairGoods) {
        JsonObject shoe = store.find("shoes", Store.i(fairGoods, "shoesId"));
        return shoe == null ? null : enterpriseOf(shoe);
    }

    private JsonObject trolleyGoods(JsonObject g) {
        return obj("orderFairsShoesId", Store.i(g, "id"), "name", Store.s(g, "goodsName"),
                "images", Store.s(g, "goodsImage"), "minPrice", g.get("price"), "moq", g.get("moq"),
                "inStock", g.get("inStock"), "orderFairsId", g.get("orderFairsId"));
    }

    /** The trolley, newest first, paged over products, then grouped by supplier. */
    private Object trolleyPage(Req r) {
        Store.Member m = member(r);
        List<Integer> ids = new ArrayList<>(m.trolley.keySet());
        Collections.reverse(ids);
        int start = Math.max(0, r.integer("start", 0));
        int limit = r.integer("limit", 10);
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (int id : window(ids, start, limit)) {
            JsonObject g = store.find("orderFairsGoods", id);
            JsonObject sup = supplierOf(g);
            int supId = Store.i(sup, "id");
            JsonObject group = groups.get(supId);
            if (group == null) {
                group = pick(sup == null ? new JsonObject() : sup, "id", "memberId", "name", "logo");
                group.add("goods", new JsonArray());
                groups.put(supId, group);
            }
            JsonObject item = trolleyGoods(g);
            item.addProperty("createTime", m.trolley.get(id));
            group.getAsJsonArray("goods").add(item);
        }
        return obj("items", Store.array(new ArrayList<>(groups.values())), "total", ids.size(), "start", start, "limit", limit);
    }

    /** Body: JSON array of order-fair product ids from the trolley; one order per supplier. */
    private Object createOrders(Req r) {
        Store.Member m = member(r);
        List<Integer> ids = r.ids();
        if (ids.isEmpty()) {
            throw fail("请先勾选商品");
        }
        Map<Integer, Store.Order> bySupplier = new LinkedHashMap<>();
        for (int id : ids) {
            JsonObject g = store.need("orderFairsGoods", id, "订货会商品");
            if (!m.trolley.containsKey(id)) {
                throw fail("商品不在购物车中: " + id);
            }
            openFair(g);
            int supId = Store.i(supplierOf(g), "id");
            Store.Order o = bySupplier.get(supId);
            if (o == null) {
                o = new Store.Order();
                o.memberId = m.id;
                o.enterpriseId = supId;
                bySupplier.put(supId, o);
            }
            if (!o.goodsIds.contains(id)) {
                o.goodsIds.add(id);
            }
        }
        for (Store.Order o : bySupplier.values()) {
            o.id = store.newId();
            o.orderNo = "XWT" + o.id;
            o.createTime = Store.now();
            store.orders.add(o);
            for (int id : o.goodsIds) {
                m.trolley.remove(id);
            }
            MallServer.log("order " + o.orderNo + " for member " + m.id + ": " + o.goodsIds);
        }
        return ok(bySupplier.size(), "订单已提交");
    }

    private JsonObject orderJson(Store.Order o) {
        JsonObject sup = store.find("enterprises", o.enterpriseId);
        JsonArray goods = new JsonArray();
        double total = 0;
        for (int id : o.goodsIds) {
            JsonObject g = store.find("orderFairsGoods", id);
            goods.add(trolleyGoods(g));
            total += g.get("price").getAsDouble() * g.get("moq").getAsInt();
        }
        return obj("id", o.id, "orderNo", o.orderNo, "createTime", o.createTime, "status", o.status,
                "totalPrice", total,
                "supplier", pick(sup == null ? new JsonObject() : sup, "id", "memberId", "name", "logo", "address"),
                "goods", goods);
    }

    // ---- addresses ----

    private JsonArray areasUnder(int upId) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.list("areas")) {
            if (Store.i(a, "upId") == upId) {
                out.add(pick(a, "id", "upId", "cityName"));
            }
        }
        return out;
    }

    /** area = "provinceId,cityId,districtId,streetId" (0 for a level not picked), detail, id (optional). */
    private Object editAddress(Req r) {
        Store.Member m = member(r);
        String area = r.need("area").replace(" ", "");
        String detail = r.need("detail");
        String[] ids = area.split(",");
        int up = 0;
        for (int i = 0; i < ids.length; i++) {
            int id;
            try {
                id = Integer.parseInt(ids[i]);
            } catch (NumberFormatException e) {
                throw fail("地区格式不正确: " + area);
            }
            if (id == 0 && i > 0) {
                continue;
            }
            JsonObject a = store.find("areas", id);
            if (a == null || Store.i(a, "upId") != up) {
                throw fail("地区不存在: " + area);
            }
            up = id;
        }
        Integer id = r.intOrNull("id");
        if (m.address == null) {
            m.address = new Store.Address();
            m.address.id = store.newId();
        } else if (id != null && id != m.address.id) {
            throw fail("地址不存在: " + id);
        }
        m.address.area = area;
        m.address.detail = detail;
        return ok(null, "地址已保存");
    }

    private List<JsonObject> messages() {
        List<JsonObject> all = store.list("systemMessages");
        all.sort((a, b) -> Store.s(b, "pushTime").compareTo(Store.s(a, "pushTime")));
        return all;
    }
}
