// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
// Endpoints named in the style of their siblings:
//   GET /api/v1.0/account/integral_record   (account_id, page_index: the points history -> PointBean)
// order_count and dispatch_count of account_info count the orders and dispatch packages in progress (OrderRoutes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.BackendServer.*;

class CenterRoutes {
    static void register(BackendServer s, Store st) {
        // area: my centre, settings, messages, points
        JsonObject c = st.area("center");

        s.route("/api/v2.3/account/account_info", (r, id) -> {
            JsonObject acc = st.account(id), data = new JsonObject();
            data.addProperty("phone", acc.get("phone").getAsString());
            data.addProperty("balance", acc.get("balance").getAsString());
            data.addProperty("integral", acc.get("integral").getAsString());
            int orders = 0, packages = 0;
            for (JsonObject rec : OrderRoutes.records(st.area("order"), id, "2", "3", "4")) {
                if ("2".equals(str(rec, "order_record_type"))) orders++; else packages++;
            }
            data.addProperty("order_count", String.valueOf(orders));
            data.addProperty("dispatch_count", String.valueOf(packages));
            data.addProperty("store_count", String.valueOf(ShopRoutes.stores(st, id).size()));
            data.addProperty("card_count", String.valueOf(mine(st.area("wallet").getAsJsonArray("cards"), id).size()));
            int coupons = 0;
            for (JsonElement e : mine(st.area("mall").getAsJsonArray("coupons"), id))
                if (MallRoutes.usable(e.getAsJsonObject())) coupons++;
            data.addProperty("coupon_count", String.valueOf(coupons));
            JsonObject address = find(MallRoutes.addresses(st.area("mall"), id), "is_default", "1");
            if (address != null) {
                data.addProperty("delivery_position_name", str(address, "delivery_position_name"));
                data.addProperty("delivery_district", str(address, "delivery_city"));
            }
            return reply("100", "成功", data);
        });

        s.route("/api/v2.2/common/users/setting/init", (r, id) -> {
            JsonObject out = reply("100", "成功");
            out.addProperty("voicestatue", settings(c, id).get("voicestatue").getAsString());
            out.addProperty("source_from", settings(c, id).get("source_from").getAsString());
            out.addProperty("dispatch_set", st.account(id).get("dispatch_set").getAsString());
            return out;
        });

        s.route("/api/v2.0/users/notify/voice", (r, id) -> {
            String on = r.str("voicestatus");
            if (!"0".equals(on) && !"1".equals(on)) return reply("400", "参数错误");
            settings(c, id).addProperty("voicestatue", on);
            return reply("100", "1".equals(on) ? "语音提醒已开启" : "语音提醒已关闭");
        });

        s.route("/api/v2.2/common/users/dispatch_set", (r, id) -> {
            String on = r.str("dispatch_set");
            if (!"0".equals(on) && !"1".equals(on)) return reply("400", "参数错误");
            st.account(id).addProperty("dispatch_set", on);
            return reply("100", "1".equals(on) ? "已开启接收派单" : "已关闭接收派单");
        });

        // a manual check: any newer version (forced or not) is offered with 610
        s.route("/api/v1.0/app/check_version", r ->
                AccountRoutes.updateCode(st, r) != null ? reply("610", "发现新版本") : reply("100", "已是最新版本"));

        s.route("/api/v1.0/users/exit_login", (r, id) -> {
            st.logout(id);
            return reply("100", "退出成功");
        });

        s.route("/api/v2.0/users/referral_code", (r, id) -> {
            JsonObject mine = settings(c, id);
            if (!mine.get("source_from").getAsString().isEmpty()) return reply("306", "您已填写过邀请码");
            String code = r.str("referral_code");
            JsonObject codes = c.getAsJsonObject("referral_codes");
            if (code == null || !codes.has(code)) return reply("404", "邀请码不存在");
            if (ShopRoutes.stores(st, id).isEmpty()) return reply("304", "请先添加店铺");
            boolean goods = false;
            for (JsonObject store : ShopRoutes.stores(st, id))
                goods |= find(ShopRoutes.shop(st).getAsJsonArray("goods"), "supplier_store_id",
                        store.get("supplier_store_id").getAsString()) != null;
            if (!goods) return reply("305", "请先添加商品");
            mine.addProperty("source_from", codes.get(code).getAsString());
            return reply("100", "邀请码填写成功");
        });

        s.route("/api/v1.0/users/feed_back", (r, id) -> {
            String text = r.str("feed_back_content");
            if (text == null || text.trim().length() < 6 || text.length() > 100) return reply("400", "请输入6-100字的意见");
            JsonObject f = new JsonObject();
            f.addProperty("account_id", id);
            f.addProperty("phone", r.str("phone"));
            f.addProperty("feed_back_content", text);
            c.getAsJsonArray("feedback").add(f);
            return reply("100", "感谢您的反馈");
        });

        s.route("/api/v1.0/account/system_notice", (r, id) -> {
            List<JsonElement> page = page(mine(c.getAsJsonArray("notices"), id).asList(), r.intParam("page_index", 1),
                    c.get("notice_page_size").getAsInt());
            return page.isEmpty() ? reply("303", "暂无消息") : reply("100", "成功", page);
        });

        s.route("/api/v1.0/account/integral_record", (r, id) -> {
            List<JsonElement> page = page(mine(c.getAsJsonArray("points"), id).asList(), r.intParam("page_index", 1),
                    c.get("point_page_size").getAsInt());
            return page.isEmpty() ? reply("303", "暂无积分记录") : reply("100", "成功", page);
        });
    }

    /** The account's entries of a list (by "account_id"). */
    static JsonArray mine(JsonArray all, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all)
            if (e.getAsJsonObject().get("account_id").getAsString().equals(String.valueOf(id))) out.add(e);
        return out;
    }

    /** The account's switches and bound referrer, made on first use. */
    static JsonObject settings(JsonObject c, int id) {
        JsonObject all = c.getAsJsonObject("settings");
        if (!all.has(String.valueOf(id))) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("voicestatue", "1");
            fresh.addProperty("source_from", "");
            all.add(String.valueOf(id), fresh);
        }
        return all.getAsJsonObject(String.valueOf(id));
    }
}
