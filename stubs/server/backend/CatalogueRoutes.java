// Stand-in for the app's backend: catalogue endpoints (categories, goods, companies, home data), written for tests and the start command.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shoes and materials, shoe companies and material malls, categories, home page, banners,
 * favourites and search history. Shoes belong to "enterprises", materials to "materialMalls".
 */
final class CatalogueRoutes extends Routes {

    private static final int MAX_SEARCHES = 20;

    CatalogueRoutes(MallServer server) {
        super(server);
    }

    @Override
    void register() {
        server.get("app/shoes/category/listAll", r -> categories("shoeCategories"));
        server.get("app/material/category/listAll", r -> categories("materialCategories"));

        server.get("app/goods/shoes/page", r -> goodsPage(r, "shoes", "shoeCategories", "enterprises", "enterpriseId"));
        server.get("app/goods/material/page", r -> goodsPage(r, "materials", "materialCategories", "materialMalls", "mallId"));
        server.get("app/shoes/enterprise/page", r -> companyPage(r, "enterprises", "shoes", "enterpriseId", 3));
        server.get("app/material/enterprise/page", r -> companyPage(r, "materialMalls", "materials", "mallId", 3));
        // Home and My tab: one company per request (limit=1), start = offset, prodLimit goods each.
        server.get("app/shoes/enterprise/page/index", r -> companyPage(r, "enterprises", "shoes", "enterpriseId",
                Math.max(0, r.integer("prodLimit", 6))));
        server.get("app/shoes/enterprise/suppliers", r -> store.list("enterprises").size());

        server.get("app/goods/shoes/get", this::shoeDetail);
        server.get("app/goods/material/get", this::materialDetail);
        server.get("app/shoes/enterprise/get", r -> company(store.need("enterprises", r.needInt("id"), "企业"),
                "shoes", "enterpriseId", Integer.MAX_VALUE));
        server.get("app/material/enterprise/get", r -> company(store.need("materialMalls", r.needInt("id"), "商城"),
                "materials", "mallId", Integer.MAX_VALUE));

        server.get("app/goods/shoes/random", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : shuffled("shoes", r.integer("limit", 6))) {
                JsonObject o = goodsBrief(s);
                o.add("price", s.get("minPrice"));
                out.add(o);
            }
            return out;
        });
        server.get("app/goods/material/random", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : shuffled("materials", r.integer("limit", 3))) {
                out.add(goodsBrief(m));
            }
            return out;
        });

        server.get("app/home/getHomeInformation", this::home);
        server.get("app/advertisement/page/data", this::advertisement);

        server.get("app/history/list", r -> {
            JsonArray out = new JsonArray();
            for (Store.Searched s : member(r).searches) {
                out.add(obj("id", s.id, "keyWord", s.keyWord, "time", s.time));
            }
            return out;
        });

        server.post("app/collect/shoes/add", r -> favourite(r, "shoes", true));
        server.post("app/collect/shoes/delete", r -> favourite(r, "shoes", false));
        server.post("app/collect/material/add", r -> favourite(r, "materials", true));
        server.post("app/collect/material/delete", r -> favourite(r, "materials", false));
    }

    private JsonArray categories(String list) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.list(list)) {
            out.add(c.deepCopy());
        }
        return out;
    }

    /** A paged search over shoes or materials: name matches the goods name or its category names. */
    private JsonObject goodsPage(Req r, String list, String categoryList, String companyList, String companyKey) {
        String q = r.str("name");
        remember(r, q);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : store.list(list)) {
            String[] cats = categoryNames(categoryList, g);
            if (!(matches(Store.s(g, "name"), q) || matches(cats[0], q) || (!cats[1].isEmpty() && matches(cats[1], q)))) {
                continue;
            }
            JsonObject o = pick(g, "id", "name", "images", "minPrice", "maxPrice");
            o.addProperty("categoryName", cats[0]);
            JsonObject company = store.find(companyList, Store.i(g, companyKey));
            if (company != null) {
                o.add("enterprise", pick(company, "id", "memberId", "name", "logo"));
            }
            items.add(o);
        }
        return page(items, r, 10);
    }

    private JsonObject companyPage(Req r, String list, String goodsList, String companyKey, int goodsPerCompany) {
        String q = r.str("name");
        remember(r, q);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : store.list(list)) {
            if (!(matches(Store.s(c, "name"), q) || matches(Store.s(c, "categoryName"), q))) {
                continue;
            }
            items.add(company(c, goodsList, companyKey, goodsPerCompany));
        }
        return page(items, r, 10);
    }

    /** A shoe company or material mall with its first maxGoods goods. */
    private JsonObject company(JsonObject c, String goodsList, String companyKey, int maxGoods) {
        JsonObject o = pick(c, "id", "memberId", "name", "logo", "appBackground", "introduction", "address", "categoryName");
        JsonArray goods = new JsonArray();
        for (JsonObject g : window(goodsOf(goodsList, companyKey, Store.i(c, "id")), 0, maxGoods)) {
            goods.add(goodsBrief(g));
        }
        o.add("goods", goods);
        return o;
    }

    private Object shoeDetail(Req r) {
        JsonObject s = store.need("shoes", r.needInt("id"), "商品");
        int id = Store.i(s, "id");
        Store.Member m = memberOrNull(r);
        if (m != null) {
            m.views.removeIf(v -> v.shoesId == id);
            m.views.add(0, new Store.Viewed(id, Store.now()));
        }
        JsonObject o = pick(s, "id", "name", "images", "minPrice", "maxPrice", "detail", "specList", "attributeList");
        o.addProperty("categoryName", categoryNames("shoeCategories", s)[0]);
        o.addProperty("collectStatus", m != null && m.favourites.contains("shoes:" + id));
        JsonObject e = enterpriseOf(s);
        if (e != null) {
            o.add("enterprise", pick(e, "id", "memberId", "logo", "name", "categoryName", "address"));
        }
        o.add("recommendList", recommend("shoes", "enterpriseId", s));
        return o;
    }

    private Object materialDetail(Req r) {
        JsonObject g = store.need("materials", r.needInt("id"), "材料");
        int id = Store.i(g, "id");
        Store.Member m = memberOrNull(r);
        JsonObject o = pick(g, "id", "name", "images", "minPrice", "maxPrice", "detail", "specList", "attribute");
        o.add("image", g.get("images"));
        o.addProperty("categoryName", categoryNames("materialCategories", g)[0]);
        o.addProperty("collectStatus", m != null && m.favourites.contains("materials:" + id));
        JsonObject mall = store.find("materialMalls", Store.i(g, "mallId"));
        if (mall != null) {
            o.add("company_view", pick(mall, "id", "memberId", "logo", "name"));
        }
        o.add("recommendList", recommend("materials", "mallId", g));
        return o;
    }

    /** Other goods of the same company first, then of the same category; at most 6 (RecommendBean). */
    private JsonArray recommend(String list, String companyKey, JsonObject g) {
        List<JsonObject> picks = new ArrayList<>();
        for (JsonObject x : store.list(list)) {
            if (x != g && Store.i(x, companyKey) == Store.i(g, companyKey)) {
                picks.add(x);
            }
        }
        for (JsonObject x : store.list(list)) {
            if (x != g && !picks.contains(x) && Store.i(x, "categoryId") / 10 == Store.i(g, "categoryId") / 10) {
                picks.add(x);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject x : picks.subList(0, Math.min(6, picks.size()))) {
            JsonObject o = goodsBrief(x);
            o.add("price", x.get("minPrice"));
            out.add(o);
        }
        return out;
    }

    private Object home(Req r) {
        Store.Member m = memberOrNull(r);
        JsonArray news = new JsonArray();
        for (JsonObject n : store.list("news")) {
            if (news.size() < 5) {
                news.add(pick(n, "id", "title"));
            }
        }
        JsonArray goods = new JsonArray();
        for (JsonObject s : store.list("shoes")) {
            if (goods.size() < 6) {
                goods.add(goodsBrief(s));
            }
        }
        JsonArray fairGoods = new JsonArray();
        for (JsonObject g : store.list("orderFairsGoods")) {
            JsonObject fair = store.find("orderFairs", Store.i(g, "orderFairsId"));
            if ("UNDERWAY".equals(Store.s(fair, "activityStatus"))) {
                fairGoods.add(fairGoods(g, m));
            }
        }
        return obj("newsInformation", obj("items", news, "total", store.list("news").size()),
                "goodsList", goods, "orderFairsGoodsList", fairGoods);
    }

    /** The sections of a page key; a line's data may name an order fair ("orderFairsId") to show. */
    private Object advertisement(Req r) {
        String key = r.need("pageKey");
        JsonObject pages = store.seed.getAsJsonObject("advertisements");
        if (!pages.has(key)) {
            throw fail("没有这个广告页: " + key);
        }
        JsonObject out = pages.getAsJsonObject(key).deepCopy();
        for (Map.Entry<String, JsonElement> section : out.entrySet()) {
            for (JsonElement line : section.getValue().getAsJsonObject().getAsJsonArray("lines")) {
                JsonObject data = line.getAsJsonObject().getAsJsonObject("data");
                if (data.has("orderFairsId")) {
                    JsonObject fair = store.need("orderFairs", data.get("orderFairsId").getAsInt(), "订货会");
                    for (String k : new String[] {"id", "name", "showPic", "poster", "beginTime", "activityStatus"}) {
                        data.add(k, fair.get(k));
                    }
                    data.remove("orderFairsId");
                }
            }
        }
        return out;
    }

    private Object favourite(Req r, String list, boolean add) {
        Store.Member m = member(r);
        int id = r.needInt("id");
        store.need(list, id, "商品");
        if (add) {
            m.favourites.add(list + ":" + id);
        } else {
            m.favourites.remove(list + ":" + id);
        }
        return ok(null, add ? "收藏成功" : "已取消收藏");
    }

    /** Keeps a logged-in member's search words, newest first, without repeats. */
    private void remember(Req r, String q) {
        Store.Member m = memberOrNull(r);
        if (m == null || q == null || r.integer("start", 0) != 0) {
            return;
        }
        m.searches.removeIf(s -> s.keyWord.equals(q));
        m.searches.add(0, new Store.Searched(store.newId(), q, Store.now()));
        while (m.searches.size() > MAX_SEARCHES) {
            m.searches.remove(m.searches.size() - 1);
        }
    }

    private List<JsonObject> goodsOf(String list, String companyKey, int companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.list(list)) {
            if (Store.i(g, companyKey) == companyId) {
                out.add(g);
            }
        }
        return out;
    }

    private List<JsonObject> shuffled(String list, int limit) {
        List<JsonObject> all = store.list(list);
        Collections.shuffle(all, new java.util.Random(store.randomInt(Integer.MAX_VALUE)));
        return all.subList(0, Math.max(0, Math.min(limit, all.size())));
    }
}
