// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
// State (seed/shop.json): "stores" (each with its account_id; is_alive "0" under review, "1" approved, "2" the
// current shop), "goods" (the shops' goods; shelves_status shelves_upper / shelves_not / shelves_audit; catalogue_id
// when imported), "catalogue" (platform goods that can be imported), "categories" (large/middle/small lists, linked
// by ids; a goods item names its small category, the rest is filled in from there). Lists are paged by page_index,
// "page_size" rows a page.
// Endpoints named like their siblings:
//   POST /business/api/v2.0/supplier_store/add_supplier_store     (AddShopActivity; a new shop waits under review)
//   POST /business/api/v2.0/supplier_store/modify_supplier_store  (EditShopActivity)
//   GET  /business/api/v2.1/goods/category_list                   (AddGoodsActivity, CategoryBean)
//   POST /business/api/v1.0/goods/add_goods                       (AddGoodsActivity; new goods wait in shelves_audit)
//   POST /business/api/v1.0/goods/modify_goods                    (EditGoodsActivity)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.BackendServer.*;

class ShopRoutes {
    static void register(BackendServer s, Store st) {
        // area: shops and goods
        final String SS = "/business/api/v2.0/supplier_store/", G = "/business/api/v2.1/goods/";

        s.route(SS + "supplier_store_list", (r, acc) -> {
            List<JsonObject> page = page(st, stores(st, acc), r.intParam("page_index", 1));
            return page.isEmpty() ? reply("303", "暂无门店") : reply("100", "成功", page);
        });

        s.route("/business/api/v1.0/supplier_store/supplier_store_info", (r, acc) -> {
            JsonObject store = store(st, acc, r.str("supplier_store_id"));
            return store == null ? reply("404", "门店不存在") : reply("100", "成功", store);
        });

        s.route(SS + "store/default", (r, acc) -> {
            JsonObject store = store(st, acc, r.str("supplier_store_id"));
            if (store == null) return reply("404", "门店不存在");
            if (alive(store, "0")) return reply("306", "门店审核中，暂不能切换");
            for (JsonObject o : stores(st, acc)) if (alive(o, "2")) o.addProperty("is_alive", "1");
            store.addProperty("is_alive", "2");
            return reply("100", "已切换到" + store.get("store_name").getAsString());
        });

        s.route(SS + "delete_supplier_store", (r, acc) -> {
            JsonObject store = store(st, acc, r.str("supplier_store_id"));
            if (store == null) return reply("404", "门店不存在");
            shop(st).getAsJsonArray("stores").remove(store);
            String id = store.get("supplier_store_id").getAsString();
            for (Iterator<JsonElement> it = shop(st).getAsJsonArray("goods").iterator(); it.hasNext(); )
                if (is(it.next().getAsJsonObject(), "supplier_store_id", id)) it.remove();
            return reply("100", "删除成功");
        });

        s.route(SS + "add_supplier_store", (r, acc) -> {
            String refused = shopRefused(r);
            if (refused != null) return reply("403", refused);
            JsonObject store = new JsonObject();
            store.addProperty("supplier_store_id", nextId(shop(st), "next_store_id"));
            store.addProperty("account_id", acc);
            store.addProperty("supplier_id", String.valueOf(acc));
            store.addProperty("region_city", "");
            store.addProperty("aptitude_picture", "");
            copy(r, store);
            store.addProperty("is_alive", "0");
            shop(st).getAsJsonArray("stores").add(store);
            return reply("100", "提交成功，等待审核");
        });

        s.route(SS + "modify_supplier_store", (r, acc) -> {
            JsonObject store = store(st, acc, r.str("supplier_store_id"));
            if (store == null) return reply("404", "门店不存在");
            String refused = shopRefused(r);
            if (refused != null) return reply("403", refused);
            copy(r, store);
            return reply("100", "修改成功");
        });

        s.route(G + "init_goods", (r, acc) -> {
            List<JsonObject> stores = stores(st, acc);
            if (stores.isEmpty()) return reply("304", "请先添加门店");
            stores.sort((a, b) -> Boolean.compare(alive(b, "2"), alive(a, "2")));
            JsonArray large = shop(st).getAsJsonObject("categories").getAsJsonArray("large_list");
            String storeId = stores.get(0).get("supplier_store_id").getAsString();
            String largeId = large.get(0).getAsJsonObject().get("large_category_id").getAsString();
            List<JsonObject> all = shopGoods(st, storeId, largeId, "shelves_upper", null);
            JsonObject data = new JsonObject();
            data.addProperty("sum", String.valueOf(all.size()));
            data.add("allStores", BackendServer.GSON.toJsonTree(stores));
            data.add("firstAllLarge", large);
            data.add("goods_list", BackendServer.GSON.toJsonTree(page(st, all, 1)));
            return all.isEmpty() ? reply("303", "暂无商品", data) : reply("100", "成功", data);
        });

        s.route(G + "goods_list", (r, acc) -> {
            if (store(st, acc, r.str("supplier_store_id")) == null) return reply("404", "门店不存在");
            return goodsPage(st, r, shopGoods(st, r.str("supplier_store_id"), r.str("large_category_id"),
                    r.str("shelves_status"), null));
        });

        s.route("/business/api/v2.0/goods/search_goods", (r, acc) -> {
            if (store(st, acc, r.str("supplier_store_id")) == null) return reply("404", "门店不存在");
            return goodsPage(st, r, shopGoods(st, r.str("supplier_store_id"), r.str("large_id"),
                    r.str("shelves_status"), String.valueOf(r.str("key"))));
        });

        s.route("/business/api/v1.0/goods/modify_shelves", (r, acc) -> {
            JsonObject g = ownGoods(st, acc, r);
            String to = r.str("shelves_status");
            if (g == null || is(g, "shelves_status", "shelves_audit")) return reply("404", "商品不存在");
            if (!"shelves_upper".equals(to) && !"shelves_not".equals(to)) return reply("403", "参数错误");
            g.addProperty("shelves_status", to);
            return reply("100", "shelves_upper".equals(to) ? "上架成功" : "下架成功");
        });

        s.route("/business/api/v1.0/goods/delete_goods", (r, acc) -> {
            JsonObject g = ownGoods(st, acc, r);
            if (g == null) return reply("404", "商品不存在");
            shop(st).getAsJsonArray("goods").remove(g);
            return reply("100", "删除成功");
        });

        s.route(G + "category_list", (r, acc) -> {
            return reply("100", "成功", shop(st).getAsJsonObject("categories"));
        });

        s.route("/business/api/v1.0/goods/add_goods", (r, acc) -> {
            if (store(st, acc, r.str("supplier_store_id")) == null) return reply("404", "门店不存在");
            String refused = goodsRefused(r);
            if (refused != null || small(st, r.str("small_category_id")) == null)
                return reply("403", refused != null ? refused : "请选择分类");
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", nextId(shop(st), "next_goods_id"));
            g.addProperty("supplier_store_id", r.str("supplier_store_id"));
            g.addProperty("shelves_status", "shelves_audit");
            g.addProperty("small_category_id", r.str("small_category_id"));
            g.addProperty("goods_picture", "");
            copyGoods(r, g);
            shop(st).getAsJsonArray("goods").add(g);
            return reply("100", "提交成功，等待审核");
        });

        s.route("/business/api/v1.0/goods/modify_goods", (r, acc) -> {
            JsonObject g = ownGoods(st, acc, r);
            if (g == null) return reply("404", "商品不存在");
            String refused = goodsRefused(r);
            if (refused != null) return reply("403", refused);
            copyGoods(r, g);
            return reply("100", "修改成功");
        });

        // import from the platform catalogue: by category (init, large, goods_list) and by name (search_goods)
        s.route(G + "import/init", (r, acc) -> importReply(st, acc, r, null));
        s.route(G + "import/large/goods", (r, acc) -> importReply(st, acc, r, r.str("large_category_id")));
        s.route(G + "import/goods_list", (r, acc) -> {
            String middle = String.valueOf(r.str("middle_category_id"));
            return importPage(st, r, catalogue(st, r.str("supplier_store_id"),
                    c -> middle.equals(expand(st, c).get("middle_category_id").getAsString())), null);
        });
        s.route(G + "import/search_goods", (r, acc) -> {
            String key = String.valueOf(r.str("good_name"));
            return importPage(st, r, catalogue(st, r.str("supplier_store_id"),
                    c -> c.get("goods_name").getAsString().contains(key)), null);
        });
        Handler.ForAccount importGoods = (r, acc) -> {
            String storeId = r.str("supplier_store_id");
            if (store(st, acc, storeId) == null) return reply("404", "门店不存在");
            int added = 0;
            for (String id : String.valueOf(r.str("goodIds")).replaceAll("[\\[\\]\\s]", "").split(",")) {
                JsonObject c = find(shop(st).getAsJsonArray("catalogue"), "goods_id", id);
                if (c == null || has(st, storeId, id)) continue;
                JsonObject g = c.deepCopy();
                g.addProperty("catalogue_id", id);
                g.addProperty("goods_id", nextId(shop(st), "next_goods_id"));
                g.addProperty("supplier_store_id", storeId);
                g.addProperty("shelves_status", "shelves_upper");
                shop(st).getAsJsonArray("goods").add(g);
                added++;
            }
            return added == 0 ? reply("403", "请选择商品！") : reply("100", "成功导入" + added + "款商品");
        };
        s.route(G + "import/goods", importGoods);
        s.route("/business/api/v2.0/goods/import/goods", importGoods);
    }

    static JsonObject shop(Store st) {
        return st.area("shop");
    }

    static boolean is(JsonObject o, String field, String value) {
        return str(o, field).equals(value);
    }

    static boolean alive(JsonObject store, String value) {
        return is(store, "is_alive", value);
    }

    static List<JsonObject> stores(Store st, int acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop(st).getAsJsonArray("stores"))
            if (e.getAsJsonObject().get("account_id").getAsInt() == acc) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject store(Store st, int acc, String id) {
        for (JsonObject o : stores(st, acc)) if (is(o, "supplier_store_id", String.valueOf(id))) return o;
        return null;
    }

    static JsonObject ownGoods(Store st, int acc, Request r) {
        JsonObject g = find(shop(st).getAsJsonArray("goods"), "goods_id", String.valueOf(r.str("goods_id")));
        return g == null || store(st, acc, g.get("supplier_store_id").getAsString()) == null ? null : g;
    }

    static <T> List<T> page(Store st, List<T> all, int page) {
        return BackendServer.page(all, page, shop(st).get("page_size").getAsInt());
    }

    /** A goods or catalogue item as the beans read it: its category ids, names and units filled in. */
    static JsonObject expand(Store st, JsonObject g) {
        JsonObject o = g.deepCopy(), small = small(st, g.get("small_category_id").getAsString());
        JsonObject cat = shop(st).getAsJsonObject("categories");
        JsonObject middle = find(cat.getAsJsonArray("middle_list"), "middle_category_id", small.get("middle_category_id").getAsString());
        JsonObject large = find(cat.getAsJsonArray("large_list"), "large_category_id", middle.get("large_category_id").getAsString());
        o.addProperty("small_category_name", small.get("small_category_name").getAsString());
        o.addProperty("goods_units", small.get("small_category_units").getAsString());
        for (String f : new String[]{"middle_category_id", "middle_category_name"}) o.add(f, middle.get(f));
        for (String f : new String[]{"large_category_id", "large_category_name"}) o.add(f, large.get(f));
        o.addProperty("supplier_id", "1");
        o.addProperty("is_alive", "1");
        return o;
    }

    static JsonObject small(Store st, String id) {
        return find(shop(st).getAsJsonObject("categories").getAsJsonArray("small_list"), "small_category_id", String.valueOf(id));
    }

    /** The shop's goods of a status, in a large category when one is named, whose name holds key when given. */
    static List<JsonObject> shopGoods(Store st, String storeId, String largeId, String status, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop(st).getAsJsonArray("goods")) {
            JsonObject g = expand(st, e.getAsJsonObject());
            if (is(g, "supplier_store_id", String.valueOf(storeId)) && is(g, "shelves_status", String.valueOf(status))
                    && (largeId == null || "null".equals(largeId) || is(g, "large_category_id", largeId))
                    && (key == null || g.get("goods_name").getAsString().contains(key))) out.add(g);
        }
        return out;
    }

    static JsonObject goodsPage(Store st, Request r, List<JsonObject> all) {
        List<JsonObject> page = page(st, all, r.intParam("page_index", 1));
        if (page.isEmpty()) return reply("303", "没有找到商品");
        JsonObject o = reply("100", "成功");
        o.addProperty("sum", String.valueOf(all.size()));
        o.add("goods_list", BackendServer.GSON.toJsonTree(page));
        return o;
    }

    static boolean has(Store st, String storeId, String catalogueId) {
        for (JsonElement e : shop(st).getAsJsonArray("goods"))
            if (is(e.getAsJsonObject(), "supplier_store_id", storeId) && is(e.getAsJsonObject(), "catalogue_id", catalogueId))
                return true;
        return false;
    }

    /** Catalogue items that match, each with isHas "1" when the shop has it already. */
    static List<JsonObject> catalogue(Store st, String storeId, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop(st).getAsJsonArray("catalogue")) {
            JsonObject c = e.getAsJsonObject();
            if (!match.test(c)) continue;
            JsonObject o = expand(st, c);
            o.addProperty("isHas", has(st, String.valueOf(storeId), c.get("goods_id").getAsString()) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    static JsonObject importPage(Store st, Request r, List<JsonObject> all, JsonObject data) {
        List<JsonObject> page = page(st, all, r.intParam("page_index", 1));
        if (page.isEmpty() && data == null) return reply("303", "没有找到商品");
        if (data == null) data = new JsonObject();
        data.addProperty("sum", String.valueOf(all.size()));
        data.add("goods_list", BackendServer.GSON.toJsonTree(page));
        return reply("100", "成功", data);
    }

    /** Import screen data for a large category (the first when none is named): its middle categories, goods of the first. */
    static Object importReply(Store st, Integer acc, Request r, String largeId) {
        JsonObject cat = shop(st).getAsJsonObject("categories");
        JsonArray large = cat.getAsJsonArray("large_list"), middles = new JsonArray();
        String l = largeId != null ? largeId : large.get(0).getAsJsonObject().get("large_category_id").getAsString();
        for (JsonElement e : cat.getAsJsonArray("middle_list")) if (is(e.getAsJsonObject(), "large_category_id", l)) middles.add(e);
        if (middles.isEmpty()) return reply("303", "没有找到商品");
        String middle = middles.get(0).getAsJsonObject().get("middle_category_id").getAsString();
        JsonObject data = new JsonObject();
        data.add("allLargeCategory", large);
        data.add("firstLargeToMiddle", middles);
        return importPage(st, r, catalogue(st, r.str("supplier_store_id"),
                c -> middle.equals(expand(st, c).get("middle_category_id").getAsString())), data);
    }

    static String shopRefused(Request r) {
        if (r.str("store_name") == null || r.str("store_name").trim().isEmpty()) return "请输入门店名称";
        if (r.str("region_phone") == null || !r.str("region_phone").matches("1\\d{10}")) return "请输入正确的手机号";
        return null;
    }

    static void copy(Request r, JsonObject store) {
        for (String f : new String[]{"store_name", "store_consignee", "region_phone", "region_position",
                "region_position_name", "region_address", "longitude", "latitude"})
            if (r.str(f) != null) store.addProperty(f, r.str(f));
    }

    static String goodsRefused(Request r) {
        if (r.str("goods_name") == null || r.str("goods_name").trim().isEmpty()) return "请输入商品名称";
        if (r.str("goods_price") == null || !r.str("goods_price").matches("\\d+(\\.\\d+)?")) return "请输入正确的价格";
        return null;
    }

    static void copyGoods(Request r, JsonObject g) {
        for (String f : new String[]{"goods_name", "goods_price", "goods_specif", "goods_details"})
            if (r.str(f) != null) g.addProperty(f, r.str(f));
    }
}
