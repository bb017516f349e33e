// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.BackendServer.*;

/**
 * Wholesale mall, cart, delivery addresses, coupons and purchase orders (state: seed/mall.json).
 * The coupon screen's expired page asks coupon_list with coupon_status=expired.
 * Pay password for balance payments: the wallet's, checked by WalletRoutes.checkPayPassword (not set: 814).
 * Paying from the balance lowers the account object's "balance".
 * Orders live in st.area("mall") "orders": each {"order_info": {order_info_id, account_id,
 * order_status ("-1" unpaid, "1" paid), pay_status, pay_mode_id, goods_total_price, discount,
 * freight_payable, actual_payable, amount_payable, delivery_* fields, delivery_time, create_time,
 * phone, order_supplier_id}, "order_detail_list": [{goods_id, goods_name, goods_picture, goods_units,
 * deal_price, quantity, subtotal}]} — the purchase-order screens can list them from there.
 */
class MallRoutes {
    static void register(BackendServer s, Store st) {
        // area: wholesale mall, cart, delivery addresses, coupons
        JsonObject mall = st.area("mall");

        s.route("/api/v2.2/common/category/flash_large_category", (r, id) -> {
            return reply("100", "成功", mall.getAsJsonArray("categories"));
        });

        s.route("/api/v2.2/common/goods/flash_large_category_id", (r, id) -> {
            String cat = r.str("large_category_id");
            JsonArray all = new JsonArray();
            for (JsonElement e : mall.getAsJsonArray("goods"))
                if (cat == null || cat.equals("0") || cat.equals(str(e.getAsJsonObject(), "large_category_id"))) all.add(e);
            List<JsonElement> page = page(all.asList(), r.intParam("page_index", 1), mall.get("page_size").getAsInt());
            if (page.isEmpty()) return reply("303", "没有更多商品了");
            JsonObject data = new JsonObject();
            data.add("goods", BackendServer.GSON.toJsonTree(page));
            data.addProperty("sum", String.valueOf(all.size()));
            return reply("100", "成功", data);
        });

        s.route("/api/v2.2/common/shoppingcart/count", (r, id) -> {
            int count = 0;
            for (JsonElement e : cart(mall, id)) count += e.getAsJsonObject().get("quantity").getAsInt();
            if (count == 0) return reply("303", "购物车是空的");
            JsonObject o = reply("100", "成功");
            o.addProperty("count", count);
            return o;
        });

        s.route("/api/v2.2/common/shoppingcart/put", (r, id) -> {
            JsonObject goods = find(mall.getAsJsonArray("goods"), "goods_id", r.str("goodsId"));
            if (goods == null) return reply("404", "商品不存在");
            int quantity = r.intParam("quantity", 0);
            JsonArray cart = cart(mall, id);
            JsonObject line = find(cart, "goods_id", r.str("goodsId"));
            if (quantity <= 0) {
                if (line != null) cart.remove(line);
                return reply("100", "已移出购物车");
            }
            if (line == null) {
                line = goodsLine(goods);
                line.addProperty("account_id", String.valueOf(id));
                cart.add(line);
            }
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("subtotal", money(quantity * num(str(goods, "price_merchant_group"))));
            return reply("100", "已加入购物车");
        });

        s.route("/api/v2.2/common/shoppingcart/del", (r, id) -> {
            JsonObject line = find(cart(mall, id), "goods_id", r.str("goodsId"));
            if (line == null) return reply("404", "购物车中没有该商品");
            cart(mall, id).remove(line);
            return reply("100", "删除成功");
        });

        s.route("/api/v2.2/common/shoppingcart/list", (r, id) -> {
            JsonArray cart = cart(mall, id);
            return cart.size() == 0 ? reply("303", "购物车是空的") : reply("100", "成功", cart);
        });

        s.route("/api/v2.2/common/delivery/delivery_address_list", (r, id) -> {
            JsonArray list = addresses(mall, id);
            return list.size() == 0 ? reply("303", "暂无收货地址") : reply("100", "成功", list);
        });

        s.route("/api/v2.2/common/delivery/default_delivery_address", (r, id) -> {
            JsonObject a = find(addresses(mall, id), "is_default", "1");
            if (a == null) return reply("701", "请先添加默认收货地址");
            JsonObject d = a.deepCopy();
            d.addProperty("latitude", num(str(a, "latitude")));
            d.addProperty("longitude", num(str(a, "longitude")));
            JsonObject data = new JsonObject();
            data.add("default_delivery_address", d);
            return reply("100", "成功", data);
        });

        s.route("/api/v2.2/common/delivery/create_delivery_address", (r, id) -> {
            JsonObject in = r.body.getAsJsonObject("deliveryAddress");
            String bad = invalidAddress(in);
            if (bad != null) return reply("400", bad);
            JsonObject a = new JsonObject();
            a.addProperty("delivery_address_id", nextId(mall, "next_address_id"));
            a.addProperty("account_id", String.valueOf(id));
            a.addProperty("delivery_position_name", "");
            copyAddress(in, a);
            if ("1".equals(str(a, "is_default"))) setDefault(mall, id, str(a, "delivery_address_id"));
            mall.getAsJsonArray("addresses").add(a);
            return reply("100", "添加成功");
        });

        s.route("/api/v2.2/common/delivery/modify_delivery_address", (r, id) -> {
            JsonObject in = r.body.getAsJsonObject("deliveryAddress");
            JsonObject a = in == null ? null : find(addresses(mall, id), "delivery_address_id", str(in, "delivery_address_id"));
            if (a == null) return reply("404", "地址不存在");
            String bad = invalidAddress(in);
            if (bad != null) return reply("400", bad);
            copyAddress(in, a);
            if ("1".equals(str(a, "is_default"))) setDefault(mall, id, str(a, "delivery_address_id"));
            return reply("100", "修改成功");
        });

        s.route("/api/v2.2/common/delivery/delete_delivery_address", (r, id) -> {
            JsonObject a = find(addresses(mall, id), "delivery_address_id", r.str("delivery_address_id"));
            if (a == null) return reply("404", "地址不存在");
            mall.getAsJsonArray("addresses").remove(a);
            return reply("100", "删除成功");
        });

        s.route("/api/v2.2/common/delivery/setdefault_delivery_address", (r, id) -> {
            if (find(addresses(mall, id), "delivery_address_id", r.str("delivery_address_id")) == null)
                return reply("404", "地址不存在");
            setDefault(mall, id, r.str("delivery_address_id"));
            return reply("100", "已设为默认地址");
        });

        s.route("/api/v2.0/promotion/coupon_list", (r, id) -> {
            boolean usable = !"expired".equals(r.str("coupon_status"));
            JsonArray all = new JsonArray();
            for (JsonElement e : mall.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "account_id").equals(String.valueOf(id)) && usable(c) == usable) all.add(c);
            }
            List<JsonElement> page = page(all.asList(), r.intParam("page_index", 1), mall.get("coupon_page_size").getAsInt());
            return page.isEmpty() ? reply("303", "暂无优惠券") : reply("100", "成功", page);
        });

        // city names are public reference data: no login needed
        s.route("/api/v1.0/place/city_info", r -> reply("100", "成功", mall.getAsJsonArray("cities")));

        s.route("/api/v2.1/order/confirm_order_info", (r, id) -> {
            JsonArray items = r.body.has("goods_items") ? r.body.getAsJsonArray("goods_items") : new JsonArray();
            JsonArray lines = lines(mall, items);
            if (lines == null) return reply("400", "请选择商品");
            double total = total(lines);
            JsonObject coupon = bestCoupon(mall, id, total);
            double discount = coupon == null ? 0 : num(str(coupon, "face_value"));
            JsonObject o = reply("100", "成功");
            o.addProperty("totalPrice", money(total));
            o.addProperty("couponValue", coupon == null ? "0" : str(coupon, "face_value"));
            o.addProperty("shippingCost", money(freight(mall, total)));
            double diff = num(str(mall, "free_shipping")) - total;
            o.addProperty("freeShippingDiff", diff > 0 ? money(diff) : "0");
            o.addProperty("actualPrice", money(total - discount + freight(mall, total)));
            JsonObject acc = st.account(id);
            o.addProperty("balance", str(acc, "balance"));
            o.addProperty("balanceEnough", num(str(acc, "balance")) >= total - discount + freight(mall, total));
            JsonObject data = new JsonObject();
            if (coupon != null) data.add("default_coupon", coupon);
            data.add("dispatchCart", lines);
            data.add("pay_mode_list", mall.getAsJsonArray("pay_modes"));
            data.addProperty("walletHasPassworld", st.area("wallet").getAsJsonObject("pay_passwords").has(String.valueOf(id)));
            o.add("data", data);
            return o;
        });

        s.route("/api/v2.1/order/create_order_info", (r, id) -> {
            JsonElement address = r.body.get("delivery_Address");
            if (address == null || !address.isJsonObject()) return reply("701", "请先添加收货地址");
            JsonArray lines = lines(mall, r.body.has("dispatchCarts") && r.body.get("dispatchCarts").isJsonArray()
                    ? r.body.getAsJsonArray("dispatchCarts") : new JsonArray());
            if (lines == null) return reply("400", "请选择商品");
            String mode = String.valueOf(r.str("pay_mode_id"));
            if (!mode.equals("1") && !mode.equals("2") && !mode.equals("3")) return reply("400", "请选择支付方式");
            double total = total(lines);
            JsonObject coupon = null;
            String couponId = r.str("coupon_code_id");
            if (couponId != null && !couponId.isEmpty()) {
                coupon = find(mall.getAsJsonArray("coupons"), "coupon_code_id", couponId);
                if (coupon == null || !str(coupon, "account_id").equals(String.valueOf(id)) || !usable(coupon)
                        || num(str(coupon, "enough_money")) > total) return reply("402", "优惠券不可用");
            }
            double discount = coupon == null ? 0 : num(str(coupon, "face_value"));
            double pay = total - discount + freight(mall, total);
            JsonObject acc = st.account(id);
            if (mode.equals("3")) {
                JsonObject refused = WalletRoutes.checkPayPassword(st.area("wallet"), id, r.str("paykey"));
                if (refused != null) return refused;
                if (num(str(acc, "balance")) < pay) return reply("816", "余额不足");
            }
            JsonObject a = address.getAsJsonObject();
            JsonObject info = new JsonObject();
            String orderId = nextId(mall, "next_order_id");
            info.addProperty("order_info_id", orderId);
            info.addProperty("order_supplier_id", orderId);
            info.addProperty("account_id", String.valueOf(id));
            info.addProperty("pay_mode_id", mode);
            info.addProperty("goods_total_price", money(total));
            info.addProperty("discount", money(discount));
            info.addProperty("freight_payable", money(freight(mall, total)));
            info.addProperty("amount_payable", money(pay));
            info.addProperty("actual_payable", money(pay));
            for (String k : new String[]{"delivery_consignee", "delivery_phone", "delivery_position", "delivery_position_name",
                    "delivery_address", "delivery_city"})
                info.addProperty(k, str(a, k));
            info.addProperty("latitude", num(str(a, "latitude")));
            info.addProperty("longitude", num(str(a, "longitude")));
            info.addProperty("delivery_time", String.valueOf(r.str("delivery_time")));
            info.addProperty("create_time", now());
            info.addProperty("phone", "");
            info.addProperty("order_status", "-1");
            info.addProperty("pay_status", "0");
            JsonArray details = new JsonArray();
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject(), d = new JsonObject();
                for (String k : new String[]{"goods_id", "goods_name", "goods_picture", "goods_units", "quantity", "subtotal"})
                    d.addProperty(k, str(l, k));
                d.addProperty("deal_price", str(l, "hop_price"));
                details.add(d);
                JsonObject inCart = find(cart(mall, id), "goods_id", str(l, "goods_id"));
                if (inCart != null) cart(mall, id).remove(inCart);
            }
            JsonObject order = new JsonObject();
            order.add("order_info", info);
            order.add("order_detail_list", details);
            if (coupon != null) order.addProperty("coupon_code_id", str(coupon, "coupon_code_id"));
            mall.getAsJsonArray("orders").add(order);
            if (mode.equals("3")) {
                acc.addProperty("balance", money(num(str(acc, "balance")) - pay));
                paid(order, coupon);
                return reply("100", "支付成功");
            }
            if (mode.equals("2")) return reply("100", "订单已提交，请在订单中完成支付");
            return wxReply(orderId);
        });

        s.route("/api/v2.1/order/again_pay_order", (r, id) -> {
            JsonObject order = order(mall, id, r.str("order_info_id"));
            if (order == null || !"-1".equals(str(order.getAsJsonObject("order_info"), "order_status")))
                return reply("404", "订单不存在或已支付");
            if (!"1".equals(r.str("pay_mode_id"))) return reply("400", "请使用微信支付");
            return wxReply(r.str("order_info_id"));
        });

        s.route("/api/v2.2/common/order/again/pay_info", (r, id) -> {
            JsonObject order = order(mall, id, r.str("order_info_id"));
            if (order == null) return reply("303", "订单不存在");
            JsonObject data = order.deepCopy();
            data.addProperty("sku_total", String.valueOf(order.getAsJsonArray("order_detail_list").size()));
            return reply("100", "成功", data);
        });
    }

    /** Marks an order paid and its coupon used. */
    static void paid(JsonObject order, JsonObject coupon) {
        order.getAsJsonObject("order_info").addProperty("order_status", "1");
        order.getAsJsonObject("order_info").addProperty("pay_status", "1");
        if (coupon != null) coupon.addProperty("is_used", "1");
    }

    /** WeChat's pay parameters for an order, as PayByWXBean reads them. */
    static JsonObject wxParameters(String prepayId) {
        JsonObject p = new JsonObject();
        p.addProperty("appId", "wx_stand_in");
        p.addProperty("partnerId", "1");
        p.addProperty("prepayId", prepayId);
        p.addProperty("pkg", "Sign=WXPay");
        p.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
        p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is a fixed string here, unlike WeChat Pay, where paySign is a signature
        // computed over the other pay parameters.
        p.addProperty("paySign", "stand-in");
        return p;
    }

    static JsonObject wxReply(String orderId) {
        // The prepay id is made locally from the order id, unlike WeChat Pay, where the prepay id
        // is issued by WeChat's order-creation API.
        JsonObject p = wxParameters("prepay_" + orderId);
        JsonObject info = new JsonObject();
        info.addProperty("order_info_id", orderId);
        JsonObject data = new JsonObject();
        data.addProperty("order_type", "1");
        data.add("orderInfo", info);
        data.add("pay_parameters", p);
        return reply("100", "成功", data);
    }

    /** A catalogue goods as a cart or order line, without its quantity. */
    static JsonObject goodsLine(JsonObject goods) {
        JsonObject l = new JsonObject();
        l.addProperty("goods_id", str(goods, "goods_id"));
        l.addProperty("goods_name", str(goods, "goods_name"));
        l.addProperty("goods_picture", str(goods, "flash_pic"));
        l.addProperty("goods_specif", str(goods, "goods_specif"));
        l.addProperty("goods_units", str(goods, "goods_units"));
        l.addProperty("hop_price", str(goods, "price_merchant_group"));
        l.addProperty("large_category_id", str(goods, "large_category_id"));
        return l;
    }

    /** The checked goods as order lines, priced from the catalogue; null when none is valid. */
    static JsonArray lines(JsonObject mall, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject goods = find(mall.getAsJsonArray("goods"), "goods_id", str(e.getAsJsonObject(), "goods_id"));
            int q = (int) num(str(e.getAsJsonObject(), "quantity"));
            if (goods == null || q <= 0) continue;
            JsonObject l = goodsLine(goods);
            l.addProperty("quantity", String.valueOf(q));
            l.addProperty("subtotal", money(q * num(str(goods, "price_merchant_group"))));
            out.add(l);
        }
        return out.size() == 0 ? null : out;
    }

    static double total(JsonArray lines) {
        double t = 0;
        for (JsonElement e : lines) t += num(str(e.getAsJsonObject(), "subtotal"));
        return t;
    }

    static double freight(JsonObject mall, double total) {
        return total >= num(str(mall, "free_shipping")) ? 0 : num(str(mall, "freight"));
    }

    /** The usable coupon of the account worth most for this total, or null. */
    static JsonObject bestCoupon(JsonObject mall, int id, double total) {
        JsonObject best = null;
        for (JsonElement e : mall.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "account_id").equals(String.valueOf(id)) && usable(c) && num(str(c, "enough_money")) <= total
                    && (best == null || num(str(c, "face_value")) > num(str(best, "face_value")))) best = c;
        }
        return best;
    }

    static boolean usable(JsonObject coupon) {
        return "0".equals(str(coupon, "is_used")) && str(coupon, "end_time").compareTo(now()) > 0;
    }

    static JsonObject order(JsonObject mall, int id, String orderId) {
        for (JsonElement e : mall.getAsJsonArray("orders")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("order_info");
            if (str(info, "order_info_id").equals(orderId) && str(info, "account_id").equals(String.valueOf(id)))
                return e.getAsJsonObject();
        }
        return null;
    }

    static JsonArray cart(JsonObject mall, int id) {
        JsonObject carts = mall.getAsJsonObject("carts");
        if (!carts.has(String.valueOf(id))) carts.add(String.valueOf(id), new JsonArray());
        return carts.getAsJsonArray(String.valueOf(id));
    }

    static JsonArray addresses(JsonObject mall, int id) {
        return CenterRoutes.mine(mall.getAsJsonArray("addresses"), id);
    }

    static void setDefault(JsonObject mall, int id, String addressId) {
        for (JsonElement e : addresses(mall, id))
            e.getAsJsonObject().addProperty("is_default", addressId.equals(str(e.getAsJsonObject(), "delivery_address_id")) ? "1" : "0");
    }

    static String invalidAddress(JsonObject in) {
        if (in == null) return "地址不能为空";
        for (String k : new String[]{"delivery_city", "delivery_position", "delivery_address", "delivery_consignee"})
            if (str(in, k).trim().isEmpty()) return "地址信息不完整";
        if (!str(in, "delivery_phone").matches("1[3-9]\\d{9}")) return "手机号格式不正确";
        return null;
    }

    static void copyAddress(JsonObject in, JsonObject a) {
        for (String k : new String[]{"delivery_city", "delivery_consignee", "delivery_position", "delivery_address",
                "delivery_phone", "longitude", "latitude", "is_default"})
            if (in.has(k)) a.addProperty(k, str(in, k));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
