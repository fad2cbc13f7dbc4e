// Stand-in for the app's backend: helpers shared by the route groups, written for tests and the start command.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/** Base of the route groups: JSON building, paging, auth and seed shortcuts. */
abstract class Routes {

    final MallServer server;
    final Store store;

    Routes(MallServer server) {
        this.server = server;
        this.store = server.store;
    }

    abstract void register();

    /** The logged-in member, or the 555 refusal that makes the app open its login dialog. */
    Store.Member member(Req r) {
        Store.Member m = r.session == null ? null : store.members.get(r.session.memberId);
        if (m == null) {
            throw new MallServer.ApiError(555, "请先登录");
        }
        return m;
    }

    /** The logged-in member or null, for answers that only differ in details when logged in. */
    Store.Member memberOrNull(Req r) {
        return r.session == null ? null : store.members.get(r.session.memberId);
    }

    static MallServer.ApiError fail(String msg) {
        return new MallServer.ApiError(0, msg);
    }

    static MallServer.Ok ok(Object result, String msg) {
        return new MallServer.Ok(result, msg);
    }

    /** {k1: v1, k2: v2, ...}; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                continue;
            }
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v instanceof String) {
                o.addProperty(k, (String) v);
            } else {
                o.add(k, MallServer.GSON.toJsonTree(v));
            }
        }
        return o;
    }

    /** Copies the named fields of a seed object (those present). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    /** One page of items: start is an offset, limit a count (default given). */
    static JsonObject page(List<? extends JsonElement> all, Req r, int defaultLimit) {
        int start = Math.max(0, r.integer("start", 0));
        int limit = r.integer("limit", defaultLimit);
        if (limit <= 0) {
            limit = defaultLimit;
        }
        return obj("items", Store.array(window(all, start, limit)), "total", all.size(), "start", start, "limit", limit);
    }

    /** all[start, start + limit), cut to the list's bounds. */
    static <T> List<T> window(List<T> all, int start, int limit) {
        int from = Math.min(Math.max(start, 0), all.size());
        return all.subList(from, from + Math.min(all.size() - from, Math.max(limit, 0)));
    }

    static boolean matches(String text, String query) {
        return query == null || (text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)));
    }

    /** Names for an area "provinceId,cityId,districtId,streetId"; unknown or 0 ids give "". */
    String[] areaNames(String area) {
        String[] names = {"", "", "", ""};
        if (area == null) {
            return names;
        }
        String[] ids = area.split(",");
        for (int i = 0; i < ids.length && i < 4; i++) {
            try {
                names[i] = Store.s(store.find("areas", Integer.parseInt(ids[i].trim())), "cityName");
            } catch (NumberFormatException e) {
                names[i] = "";
            }
        }
        return names;
    }

    /** The member's address as one line, or "". */
    String addressLine(Store.Member m) {
        if (m.address == null) {
            return "";
        }
        return String.join("", areaNames(m.address.area)) + m.address.detail;
    }

    /** The member as the app reads it (PersonalInfoBean.result, LoginBean.result.data). */
    JsonObject memberJson(Store.Member m) {
        return obj("id", m.id, "nickname", m.nickname, "avatar", m.avatar, "email", m.email,
                "telephone", m.phone, "type", m.type,
                "address", addressLine(m), "company", m.company);
    }

    /** {id, name, images, minPrice} of a shoe or material (GoodsBean). */
    static JsonObject goodsBrief(JsonObject g) {
        return pick(g, "id", "name", "images", "minPrice");
    }

    /** The shoe company of a shoe, or null. */
    JsonObject enterpriseOf(JsonObject shoe) {
        return store.find("enterprises", Store.i(shoe, "enterpriseId"));
    }

    /** Level-2 then level-1 category names of a goods' categoryId ("shoeCategories"/"materialCategories"). */
    String[] categoryNames(String list, JsonObject goods) {
        int id = Store.i(goods, "categoryId");
        for (JsonObject top : store.list(list)) {
            if (Store.i(top, "id") == id) {
                return new String[] {Store.s(top, "name"), ""};
            }
            for (JsonElement sub : top.getAsJsonArray("subs")) {
                if (Store.i(sub.getAsJsonObject(), "id") == id) {
                    return new String[] {Store.s(sub.getAsJsonObject(), "name"), Store.s(top, "name")};
                }
            }
        }
        return new String[] {"", ""};
    }

    /** An order-fair product as the lists show it; favoriteStatus = it is in the member's trolley. */
    JsonObject fairGoods(JsonObject g, Store.Member m) {
        JsonObject o = pick(g, "id", "orderFairsId", "shoesId", "goodsName", "goodsImage", "price", "moq", "inStock");
        o.addProperty("favoriteStatus", m != null && m.trolley.containsKey(Store.i(g, "id")));
        return o;
    }
}
