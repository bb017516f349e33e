// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
// State (seed/order.json): "records", the customer orders a merchant delivers (order_record_type "2") and the dispatch
// packages (other types), each with its goods "lines", the buyer's contact "order_supplier" and the "receiving_code"
// the buyer gives on arrival. order_record_status: "2" awaiting the buyer (remind), "3" to ship, "4" in delivery,
// "6" done, "0" failed; lines: order_detail_status "3" refused by the buyer, then "4" return agreed or "1" refused.
// Purchase orders (the merchant's own, made in the mall): MallRoutes keeps them in st.area("mall") "orders"; the
// earlier ones the stand-in cannot reach by itself (paid, in delivery, done, cancelled) are seed/order.json
// "purchase_orders"; both lists are shown together, newest first. A paid mall order ("1") shows as "0" awaiting
// delivery. again/pay_info is answered by MallRoutes.
// No new endpoints: SureArrivalActivity posts /business/api/v2.0/order/order_confirm_receipt
// with the receiving code, as the detail screen's hidden button does.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.BackendServer.*;
import static stubserver.MallRoutes.num;

class OrderRoutes {
    static void register(BackendServer s, Store st) {
        // area: sales orders and purchase orders
        JsonObject area = st.area("order");
        final String O = "/business/api/v2.0/order/";

        s.route(O + "order_info_list", (r, acc) -> {
            if (find(st.area("shop").getAsJsonArray("stores"), "account_id", String.valueOf(acc)) == null)
                return reply("304", "请先添加门店");
            return list(area, records(area, acc, "2", "3", "4"), r);
        });

        s.route(O + "history/list", (r, acc) -> {
            return list(area, records(area, acc, "success".equals(r.str("order_status")) ? "6" : "0"), r);
        });

        s.route(O + "order_detail_list", (r, acc) -> detail(area, acc, r.str("order_supplier_id")));
        s.route("/business/api/v2.0/pack/dispatch/detail", (r, acc) -> detail(area, acc, r.str("package_id")));

        s.route(O + "reminder_order", (r, acc) -> step(area, acc, r, "2", "2", "已提醒买家"));
        s.route(O + "order_confirm_delivery", (r, acc) -> step(area, acc, r, "3", "4", "发货成功"));

        s.route(O + "order_confirm_receipt", (r, acc) -> {
            JsonObject rec = record(area, acc, r.str("order_supplier_id"));
            if (rec == null || !"4".equals(str(rec, "order_record_status"))) return reply("404", "订单不在配送中");
            if (!str(rec, "receiving_code").equals(r.str("receiving_code"))) return reply("405", "收货码错误");
            rec.addProperty("order_record_status", "6");
            return reply("100", "确认送达成功");
        });

        s.route("/business/api/v2.1/order/order_return_goods", (r, acc) -> {
            JsonObject rec = record(area, acc, r.str("order_supplier_id"));
            JsonObject line = rec == null ? null : find(rec.getAsJsonArray("lines"), "order_detail_id", r.str("order_detail_id"));
            if (line == null || !"3".equals(str(line, "order_detail_status"))) return reply("404", "没有待处理的拒收");
            boolean agree = "agree".equals(r.str("return_goods_status"));
            line.addProperty("order_detail_status", agree ? "4" : "1");
            return reply("100", agree ? "已同意拒收" : "已拒绝拒收");
        });

        final String C = "/api/v2.2/common/order/";
        s.route(C + "order_status", (r, acc) ->
                reply("100", "成功", area.getAsJsonArray("purchase_statuses")));

        s.route(C + "order_record_list", (r, acc) -> {
            String want = String.valueOf(r.str("status"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : purchases(st, area, acc)) {
                String status = status(o);
                if (want.equals("-2") || want.equals(status) || want.equals("-3") && Arrays.asList("-1", "0", "2").contains(status))
                    all.add(o);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject o : page(all, r.intParam("page_index", 1), area.get("page_size").getAsInt())) {
                JsonObject info = o.getAsJsonObject("order_info"), row = new JsonObject();
                for (String k : new String[]{"order_info_id", "order_supplier_id", "actual_payable", "delivery_time"})
                    row.addProperty(k, str(info, k));
                row.addProperty("order_status", status(o));
                JsonArray pics = new JsonArray();
                for (JsonElement d : o.getAsJsonArray("order_detail_list")) pics.add(str(d.getAsJsonObject(), "goods_picture"));
                row.add("pics", pics);
                rows.add(row);
            }
            return rows.size() == 0 ? reply("303", "暂无订单") : reply("100", "成功", rows);
        });

        s.route(C + "order_detail", (r, acc) -> {
            JsonObject o = purchase(st, area, acc, r.str("order_info_id"));
            if (o == null) return reply("303", "订单不存在");
            JsonObject data = o.deepCopy();
            data.getAsJsonObject("order_info").addProperty("order_status", status(o));
            data.addProperty("sku_total", String.valueOf(o.getAsJsonArray("order_detail_list").size()));
            return reply("100", "成功", data);
        });

        s.route("/api/v2.1/order/order_confirm_receipt", (r, acc) -> {
            JsonObject o = purchase(st, area, acc, r.str("order_info_id"));
            if (o == null || !"2".equals(status(o))) return reply("303", "订单不在配送中");
            o.getAsJsonObject("order_info").addProperty("order_status", "4");
            return reply("100", "确认收货成功");
        });
    }

    /** Moves a record of the caller on from status "from" to "to" (the same for a reminder). */
    static JsonObject step(JsonObject area, Integer acc, Request r, String from, String to, String done) {
        JsonObject rec = record(area, acc, r.str("order_supplier_id"));
        if (rec == null || !from.equals(str(rec, "order_record_status"))) return reply("404", "订单状态已变化，请刷新");
        rec.addProperty("order_record_status", to);
        return reply("100", done);
    }

    /** A record's goods with its totals; returns agreed so far count as refunded. */
    static JsonObject detail(JsonObject area, Integer acc, String id) {
        JsonObject rec = record(area, acc, id);
        if (rec == null) return reply("303", "订单不存在");
        double total = 0, returned = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("order_supplier_id", str(rec, "order_record_id"));
            total += num(str(l, "subtotal"));
            if ("4".equals(str(l, "order_detail_status"))) returned += num(str(l, "subtotal"));
            lines.add(l);
        }
        JsonObject data = new JsonObject();
        data.add("order_supplier", rec.get("order_supplier"));
        data.add("order_detail_list", lines);
        data.addProperty("totalCategory", String.valueOf(lines.size()));
        data.addProperty("totalPrice", money(total));
        data.addProperty("realPrice", money(total - returned));
        data.addProperty("totalReturnPrice", returned == 0 ? "0" : money(returned));
        return reply("100", "成功", data);
    }

    static List<JsonObject> records(JsonObject area, int acc, String... statuses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : area.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (str(rec, "account_id").equals(String.valueOf(acc)) && Arrays.asList(statuses).contains(str(rec, "order_record_status")))
                out.add(rec);
        }
        return out;
    }

    static JsonObject record(JsonObject area, int acc, String id) {
        JsonObject rec = find(area.getAsJsonArray("records"), "order_record_id", String.valueOf(id));
        return rec != null && str(rec, "account_id").equals(String.valueOf(acc)) ? rec : null;
    }

    /** One page of records as list rows: the record without its code, lines and contact, with up to 4 pictures. */
    static JsonObject list(JsonObject area, List<JsonObject> all, Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject rec : page(all, r.intParam("page_index", 1), area.get("page_size").getAsInt())) {
            JsonObject row = rec.deepCopy();
            row.remove("receiving_code");
            row.remove("lines");
            row.remove("order_supplier");
            JsonArray lines = rec.getAsJsonArray("lines");
            for (int i = 0; i < 4 && i < lines.size(); i++)
                row.addProperty("details_pic" + (i + 1), str(lines.get(i).getAsJsonObject(), "goods_picture"));
            rows.add(row);
        }
        return rows.size() == 0 ? reply("303", "暂无订单") : reply("100", "成功", rows);
    }

    /** The caller's purchase orders: the mall's newest first, then the earlier ones. */
    static List<JsonObject> purchases(Store st, JsonObject area, int acc) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray mall = st.area("mall").getAsJsonArray("orders");
        for (int i = mall.size() - 1; i >= 0; i--) out.add(mall.get(i).getAsJsonObject());
        for (JsonElement e : area.getAsJsonArray("purchase_orders")) out.add(e.getAsJsonObject());
        out.removeIf(o -> !str(o.getAsJsonObject("order_info"), "account_id").equals(String.valueOf(acc)));
        return out;
    }

    static JsonObject purchase(Store st, JsonObject area, int acc, String id) {
        for (JsonObject o : purchases(st, area, acc))
            if (str(o.getAsJsonObject("order_info"), "order_info_id").equals(id)) return o;
        return null;
    }

    static String status(JsonObject order) {
        String s = str(order.getAsJsonObject("order_info"), "order_status");
        return s.equals("1") ? "0" : s;
    }
}
