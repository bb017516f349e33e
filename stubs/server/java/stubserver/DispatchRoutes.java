// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
// Endpoints named in the style of their siblings:
//   GET /business/api/v2.1/pack/dispatch/list   (account_id: the open dispatch orders, reply DispatchingBean)
// State (seed/dispatch.json): "details" are customers' order lines open for grabbing, grouped on the
// list by delivery_position_name; status "0" open, "1" locked by account_id under grab_id (a partial
// grab or one waiting for its deposit), "2" taken. A grab whose total is over caution_limit asks for
// the deposit caution_money ("800"); paying it (wallet, or the pay order left unpaid by WeChat/Alipay)
// is kept in "pay_orders". Taken lines go into the merchant's package for their place (OrderRoutes' "records",
// type "1", "3" to ship, with a receiving code): the one not shipped yet, else a new one.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.BackendServer.*;

class DispatchRoutes {
    static void register(BackendServer s, Store st) {
        // area: dispatch (paidan) orders
        JsonObject d = st.area("dispatch");

        s.route("/business/api/v2.1/pack/dispatch/list", (r, id) -> {
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonElement e : d.getAsJsonArray("details")) {
                JsonObject l = e.getAsJsonObject();
                if (status(l, "0")) groups.computeIfAbsent(str(l, "delivery_position_name"), k -> new ArrayList<>()).add(l);
            }
            if (groups.isEmpty()) return reply("303", "暂无派单");
            List<JsonObject> list = new ArrayList<>();
            for (List<JsonObject> lines : groups.values()) {
                JsonObject g = new JsonObject();
                BigDecimal min = null;
                JsonArray carts = new JsonArray();
                for (JsonObject l : lines) {
                    BigDecimal dis = new BigDecimal(str(l, "merchant_distance"));
                    if (min == null || dis.compareTo(min) < 0) min = dis;
                    JsonObject c = l.deepCopy();
                    c.remove("status");
                    c.remove("grab_id");
                    carts.add(c);
                }
                g.addProperty("delivery_position_name", str(lines.get(0), "delivery_position_name"));
                g.addProperty("min_dis", min.toPlainString());
                g.addProperty("sum_total", money(total(lines)));
                g.addProperty("total_num", String.valueOf(groups.size()));
                g.add("dispatch_carts", carts);
                list.add(g);
            }
            list.sort((a, b) -> new BigDecimal(str(a, "min_dis")).compareTo(new BigDecimal(str(b, "min_dis"))));
            JsonObject o = reply("100", "成功");
            JsonArray out = new JsonArray();
            for (JsonObject g : list) out.add(g);
            o.add("dispatchs", out);
            return o;
        });

        s.route("/business/api/v2.1/pack/dispatch/rob", (r, id) -> {
            List<JsonObject> asked = lines(d, r.str("orderDetailids")), open = new ArrayList<>();
            for (JsonObject l : asked) if (status(l, "0")) open.add(l);
            if (open.isEmpty()) return reply("203", "手慢了，订单已被抢走");
            String grab = nextId(d, "next_id");
            boolean partial = open.size() < asked.size(), deposit = overLimit(d, open);
            for (JsonObject l : open) mark(l, "1", id, grab);
            if (!partial && !deposit) take(st, id, open);
            JsonObject o;
            if (partial) {
                o = reply("200", "部分商品已被抢走");
                JsonObject un = new JsonObject();
                un.addProperty("num", String.valueOf(asked.size() - open.size()));
                o.add("un", un);
                JsonArray success = new JsonArray();
                for (JsonObject l : open) success.add(l.deepCopy());
                JsonObject dispatchs = new JsonObject();
                dispatchs.add("success", success);
                o.add("dispatchs", dispatchs);
                o.add("doo", doo(d, open, null));
            } else if (deposit) {
                o = reply("800", "需支付配送保证金");
                o.add("doo", doo(d, open, depositText(d)));
            } else {
                o = reply("100", "抢单成功");
            }
            o.addProperty("order_info_id", grab);
            return o;
        });

        s.route("/business/api/v2.1/pack/dispatch/confirm/rob", (r, id) -> {
            List<JsonObject> mine = locked(d, id, r.str("orderDetailids"));
            if (mine.isEmpty()) return reply("204", "订单锁定已失效，请重新抢单");
            if (overLimit(d, mine)) {
                JsonObject o = reply("800", "需支付配送保证金");
                o.add("doo", doo(d, mine, depositText(d)));
                o.addProperty("order_info_id", str(mine.get(0), "grab_id"));
                return o;
            }
            take(st, id, mine);
            return reply("100", "接单成功");
        });

        s.route("/business/api/v2.1/pack/dispatch/unlock/rob", (r, id) -> {
            for (JsonObject l : locked(d, id, r.str("orderDetailids"))) mark(l, "0", null, null);
            return reply("100", "已放弃接单");
        });

        s.route("/business/api/v2.1/pack/dispatch/order/init", (r, id) -> {
            List<JsonObject> mine = locked(d, id, r.str("order_detailids"));
            if (mine.isEmpty()) return reply("204", "订单锁定已失效，请重新抢单");
            String grab = str(mine.get(0), "grab_id");
            JsonObject order = payOrder(d, id, grab);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("order_id", grab);
                order.addProperty("account_id", id);
                order.addProperty("caution_money", str(d, "caution_money"));
                order.addProperty("status", "0");
                d.getAsJsonArray("pay_orders").add(order);
            }
            String balance = str(st.account(id), "balance");
            JsonObject data = new JsonObject();
            data.addProperty("order_id", grab);
            data.addProperty("caution_money", str(order, "caution_money"));
            data.addProperty("balance", balance);
            data.addProperty("balanceEnough", new BigDecimal(balance).compareTo(new BigDecimal(str(order, "caution_money"))) >= 0);
            data.add("paymodels", d.getAsJsonArray("pay_modes"));
            return reply("100", "成功", data);
        });

        s.route("/business/api/v2.1/pack/dispatch/wallet/pay", (r, id) -> {
            JsonObject order = payOrder(d, id, r.str("order_id"));
            if (order == null || !status(order, "0")) return reply("404", "派单不存在或已支付");
            JsonObject refused = WalletRoutes.checkPayPassword(st.area("wallet"), id, r.str("password"));
            if (refused != null) return refused;
            JsonObject acc = st.account(id);
            BigDecimal balance = new BigDecimal(str(acc, "balance")), money = new BigDecimal(str(order, "caution_money"));
            if (balance.compareTo(money) < 0) return reply("816", "余额不足");
            acc.addProperty("balance", money(balance.subtract(money)));
            order.addProperty("status", "1");
            List<JsonObject> paid = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("details")) {
                JsonObject l = e.getAsJsonObject();
                if (status(l, "1") && str(order, "order_id").equals(str(l, "grab_id"))) paid.add(l);
            }
            take(st, id, paid);
            return reply("100", "支付成功，接单成功");
        });

        s.route("/business/api/v2.1/pack/dispatch/order/pay", (r, id) -> {
            String orderId = r.str("order_id");
            JsonObject order = payOrder(d, id, orderId);
            if (order == null || !status(order, "0")) return reply("404", "派单不存在或已支付");
            String mode = String.valueOf(r.str("pay_mode_id"));
            JsonObject data = new JsonObject();
            data.addProperty("pay_mode_id", mode);
            if (mode.equals("1")) {
                data.add("pay_parameters", MallRoutes.wxParameters("prepay_dispatch_" + orderId));
            } else if (mode.equals("2")) {
                data.addProperty("pay_parameters", "out_trade_no=\"dispatch_" + orderId + "\"&total_fee=\""
                        + str(order, "caution_money") + "\"&subject=\"配送保证金\"");
            } else {
                return reply("400", "请选择支付方式");
            }
            JsonObject o = reply("100", "成功", data);
            o.addProperty("order_type", "3");
            return o;
        });
    }

    private static final Pattern ID = Pattern.compile("\\d+");

    /** The lines named in an id list as the app sends it ("[11, 12]"). */
    private static List<JsonObject> lines(JsonObject d, String ids) {
        List<String> wanted = new ArrayList<>();
        Matcher m = ID.matcher(String.valueOf(ids));
        while (m.find()) wanted.add(m.group());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("details"))
            if (wanted.contains(str(e.getAsJsonObject(), "order_detail_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** The named lines that this account holds locked. */
    private static List<JsonObject> locked(JsonObject d, int id, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lines(d, ids))
            if (status(l, "1") && String.valueOf(id).equals(str(l, "account_id"))) out.add(l);
        return out;
    }

    private static void mark(JsonObject l, String status, Integer id, String grab) {
        l.addProperty("status", status);
        l.addProperty("account_id", id == null ? null : String.valueOf(id));
        l.addProperty("grab_id", grab);
    }

    /** Marks the lines taken and adds them to the merchant's package for their place, as the seed's package. */
    private static void take(Store st, int id, List<JsonObject> lines) {
        if (lines.isEmpty()) return;
        JsonObject first = lines.get(0), pack = null;
        String place = str(first, "delivery_position_name");
        for (JsonObject rec : OrderRoutes.records(st.area("order"), id, "3"))
            if (!"2".equals(str(rec, "order_record_type")) && place.equals(str(rec.getAsJsonObject("order_supplier"), "delivery_position")))
                pack = rec;
        if (pack == null) {
            pack = new JsonObject();
            pack.addProperty("order_record_id", str(first, "grab_id"));
            pack.addProperty("account_id", String.valueOf(id));
            pack.addProperty("supplier_id", String.valueOf(id));
            pack.addProperty("order_record_type", "1");
            pack.addProperty("order_record_status", "3");
            pack.addProperty("create_time", now());
            pack.addProperty("delivery_time", str(first, "delivery_time"));
            pack.addProperty("receiving_code", String.format("%06d", new Random().nextInt(1_000_000)));
            JsonObject to = new JsonObject();
            to.addProperty("delivery_position", place);
            pack.add("order_supplier", to);
            pack.add("lines", new JsonArray());
            st.area("order").getAsJsonArray("records").add(pack);
        }
        JsonArray all = pack.getAsJsonArray("lines");
        for (JsonObject l : lines) {
            l.addProperty("status", "2");
            JsonObject line = l.deepCopy();
            line.add("dispatch_grab_status", line.remove("status"));
            line.addProperty("goods_specif", "");
            line.addProperty("order_detail_status", "1");
            all.add(line);
        }
        pack.addProperty("order_record_desc", "配送包裹：" + place + all.size() + "单");
        pack.addProperty("amount_payable", money(MallRoutes.total(all)));
    }

    private static JsonObject payOrder(JsonObject d, int id, String orderId) {
        for (JsonElement e : d.getAsJsonArray("pay_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("account_id").getAsInt() == id && str(o, "order_id").equals(orderId)) return o;
        }
        return null;
    }

    private static JsonObject doo(JsonObject d, List<JsonObject> lines, String desc) {
        JsonObject doo = new JsonObject();
        doo.addProperty("num", String.valueOf(lines.size()));
        doo.addProperty("total", money(total(lines)));
        doo.addProperty("desc", desc);
        return doo;
    }

    private static String depositText(JsonObject d) {
        return "本单金额超过" + str(d, "caution_limit") + "元，需支付配送保证金￥" + str(d, "caution_money");
    }

    private static boolean overLimit(JsonObject d, List<JsonObject> lines) {
        return total(lines).compareTo(new BigDecimal(str(d, "caution_limit"))) > 0;
    }

    private static BigDecimal total(List<JsonObject> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject l : lines) t = t.add(new BigDecimal(str(l, "subtotal")));
        return t;
    }

    private static boolean status(JsonObject o, String status) {
        return status.equals(str(o, "status"));
    }
}
