// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
// Endpoints named in the style of their siblings:
//   POST /api/v2.3/card/add                           (user_name, card_no, bank_name: add a bank card)
//   POST /api/v2.3/card/modify                        (binding_no, user_name, card_no, bank_name: edit a card)
//   POST /business/api/v1.0/wallet/unbinding_alipay   (account_id: unbind the Alipay account)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import static stubserver.BackendServer.*;

class WalletRoutes {
    static void register(BackendServer s, Store st) {
        // area: wallet: balance, top-up, withdrawal, bank cards, Alipay, pay password
        JsonObject w = st.area("wallet");

        s.route("/api/v1.0/account/account_info", (r, id) -> {
            JsonObject data = st.account(id).deepCopy();
            data.remove("password");
            return reply("100", "成功", data);
        });

        s.route("/api/v1.0/account/transaction_record", (r, id) -> {
            List<JsonElement> page = page(CenterRoutes.mine(w.getAsJsonArray("records"), id).asList(), r.intParam("page_index", 1),
                    w.get("page_size").getAsInt());
            return page.isEmpty() ? reply("303", "没有记录") : reply("100", "成功", page);
        });

        s.route("/api/v2.3/account/balance", (r, id) -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", st.account(id).get("balance").getAsString());
            data.addProperty("withdraw_money", money(withdrawable(st, id)));
            return reply("100", "成功", data);
        });

        // bank cards
        s.route("/api/v2.3/card/banklist", (r, id) -> {
            return reply("100", "成功", w.getAsJsonArray("banks"));
        });

        s.route("/api/v2.3/card/list", (r, id) -> {
            JsonArray cards = cards(w, id);
            return cards.size() == 0 ? reply("702", "请先添加银行卡") : reply("100", "成功", cards);
        });

        s.route("/api/v2.3/card/default", (r, id) -> {
            JsonObject card = find(cards(w, id), "is_default", "1");
            return card != null ? reply("100", "成功", card) : reply("702", "请先添加银行卡");
        });

        s.route("/api/v2.3/card/add", (r, id) -> {
            JsonObject refused = checkCard(w, id, r, null);
            if (refused != null) return refused;
            JsonObject card = new JsonObject();
            card.addProperty("binding_no", nextId(w, "next_id"));
            card.addProperty("account_id", id);
            card.addProperty("user_name", r.str("user_name"));
            card.addProperty("card_no", r.str("card_no"));
            card.addProperty("bank_name", r.str("bank_name"));
            card.addProperty("is_default", cards(w, id).size() == 0 ? "1" : "0");
            card.addProperty("is_alive", "1");
            w.getAsJsonArray("cards").add(card);
            return reply("100", "添加成功");
        });

        s.route("/api/v2.3/card/modify", (r, id) -> {
            JsonObject card = card(w, id, r.str("binding_no"));
            if (card == null) return reply("703", "银行卡不存在");
            JsonObject refused = checkCard(w, id, r, card);
            if (refused != null) return refused;
            for (String k : new String[]{"user_name", "card_no", "bank_name"}) card.addProperty(k, r.str(k));
            return reply("100", "修改成功");
        });

        s.route("/api/v2.3/card/modify_default", (r, id) -> {
            if (cards(w, id).size() == 0) return reply("702", "请先添加银行卡");
            JsonObject card = card(w, id, r.str("binding_no"));
            if (card == null) return reply("703", "银行卡不存在");
            for (JsonElement e : cards(w, id)) e.getAsJsonObject().addProperty("is_default", e == card ? "1" : "0");
            return reply("100", "设置成功");
        });

        s.route("/api/v2.3/card/delete", (r, id) -> {
            if (cards(w, id).size() == 0) return reply("702", "请先添加银行卡");
            JsonObject card = card(w, id, r.str("binding_no"));
            if (card == null) return reply("703", "银行卡不存在");
            w.getAsJsonArray("cards").remove(card);
            JsonArray left = cards(w, id);
            if ("1".equals(card.get("is_default").getAsString()) && left.size() > 0)
                left.get(0).getAsJsonObject().addProperty("is_default", "1");
            return reply("100", "删除成功");
        });

        // withdrawal to a bank card (way 2) and to Alipay (way 1)
        // (the bank quote does not ask for the pay password: the bank screen learns of a missing one on confirming)
        s.route("/api/v2.3/wallet/inspect_withdraw", (r, id) -> inspect(w, st, id, r, "bank_fee", false));
        s.route("/business/api/v2.1/wallet/inspect_withdraw", (r, id) -> inspect(w, st, id, r, "alipay_fee", true));

        s.route("/api/v2.3/wallet/confirm_withdraw", (r, id) -> {
            JsonObject card = card(w, id, r.str("binding_no"));
            if (card == null) return reply("702", "请先添加银行卡");
            String no = card.get("card_no").getAsString();
            return withdraw(w, st, r, id, "提现到" + card.get("bank_name").getAsString()
                    + "(尾号" + no.substring(Math.max(0, no.length() - 4)) + ")");
        });

        s.route("/business/api/v2.1/wallet/confirm_withdraw", (r, id) -> {
            JsonObject ali = alipay(w, id);
            if (ali == null) return reply("303", "请先绑定支付宝账户");
            return withdraw(w, st, r, id, "提现到支付宝(" + ali.get("alipay_account").getAsString() + ")");
        });

        // pay password
        s.route("/business/api/v2.1/wallet/set_pay_password", (r, id) -> {
            String phone = st.account(id).get("phone").getAsString(), code = st.lastCode(phone);
            if (code == null || !code.equals(r.str("verify_code"))) return reply("405", "验证码错误");
            JsonObject refused = checkNewPassword(r.str("pay_password"), r.str("pay_password_again"));
            if (refused != null) return refused;
            w.getAsJsonObject("pay_passwords").addProperty(String.valueOf(id), r.str("pay_password"));
            return reply("100", "支付密码设置成功");
        });

        s.route("/business/api/v2.1/wallet/modify_pay_password", (r, id) -> {
            JsonObject refused = checkPayPassword(w, id, r.str("old_pay_password"));
            if (refused == null) refused = checkNewPassword(r.str("new_pay_password"), r.str("new_pay_password_again"));
            if (refused != null) return refused;
            w.getAsJsonObject("pay_passwords").addProperty(String.valueOf(id), r.str("new_pay_password"));
            return reply("100", "支付密码修改成功");
        });

        s.route("/business/api/v1.0/wallet/check_password", (r, id) -> {
            JsonObject refused = checkPayPassword(w, id, r.str("password"));
            return refused != null ? refused : reply("100", "验证成功");
        });

        // Alipay account
        s.route("/business/api/v1.0/wallet/binding_alipay", (r, id) -> {
            JsonObject refused = checkPayPassword(w, id, r.str("password"));
            if (refused != null) return refused;
            String account = r.str("user_id"), name = r.str("real_name");
            if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty())
                return reply("406", "请填写支付宝账户和真实姓名");
            JsonObject old = alipay(w, id);
            if (old != null) w.getAsJsonArray("alipay").remove(old);
            JsonObject ali = new JsonObject();
            ali.addProperty("account_id", id);
            ali.addProperty("binding_no", Integer.valueOf(nextId(w, "next_id")));
            ali.addProperty("alipay_account", account);
            ali.addProperty("alipay_real_name", name);
            ali.addProperty("is_bound", 1);
            ali.addProperty("create_time", now());
            ali.addProperty("update_time", now());
            w.getAsJsonArray("alipay").add(ali);
            return reply("100", "绑定成功");
        });

        s.route("/business/api/v1.0/wallet/binding_alipay_list", (r, id) -> {
            JsonObject ali = alipay(w, id);
            if (ali == null) return reply("303", "您还没有绑定支付宝账户");
            JsonArray list = new JsonArray();
            list.add(ali);
            return reply("100", "成功", list);
        });

        s.route("/business/api/v1.0/wallet/check_binding", (r, id) -> {
            return alipay(w, id) != null ? reply("100", "已绑定") : reply("303", "未绑定支付宝账户");
        });

        s.route("/business/api/v1.0/wallet/unbinding_alipay", (r, id) -> {
            JsonObject ali = alipay(w, id);
            if (ali == null) return reply("303", "未绑定支付宝账户");
            w.getAsJsonArray("alipay").remove(ali);
            return reply("100", "解绑成功");
        });

        // recharge
        s.route("/api/v2.1/wallet/prepaid_info", (r, id) -> {
            return reply("100", "成功", w.getAsJsonObject("prepaid"));
        });

        s.route("/api/v2.1/wallet/create_prepaid_order", (r, id) -> {
            if (!"1".equals(r.str("pay_mode_id"))) return reply("821", "暂不支持该支付方式");
            BigDecimal money = amount(r.str("prepaid_money"));
            if (money == null || money.signum() <= 0) return reply("820", "充值金额不正确");
            String rule = r.str("prepaid_rule_id");
            if (!"-1".equals(rule)) {
                JsonObject found = find(w.getAsJsonObject("prepaid").getAsJsonArray("prepaid_rules"), "prepaid_rule_id", rule);
                if (found == null || money.compareTo(new BigDecimal(found.get("enough_money").getAsString())) != 0)
                    return reply("820", "充值金额不正确");
            }
            JsonObject order = new JsonObject();
            order.addProperty("prepaid_record_id", nextId(w, "next_id"));
            order.addProperty("account_id", String.valueOf(id));
            order.addProperty("pay_prepaid_money", money(money));
            order.addProperty("prepaid_mode_id", r.str("pay_mode_id"));
            order.addProperty("prepaid_rule_id", rule);
            order.addProperty("prepaid_status", "0");
            order.addProperty("prepaid_desc", "待支付");
            order.addProperty("create_time", now());
            w.getAsJsonArray("prepaid_orders").add(order);
            JsonObject pay = MallRoutes.wxParameters("prepay" + order.get("prepaid_record_id").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("order_type", "2");
            data.addProperty("pay_mode_id", r.str("pay_mode_id"));
            data.add("prepaidRecord", order);
            data.add("pay_parameters", pay);
            return reply("100", "成功", data);
        });
    }

    private static Object inspect(JsonObject w, Store st, Integer id, Request r, String feeKey, boolean needsPassword) {
        if (needsPassword && !w.getAsJsonObject("pay_passwords").has(String.valueOf(id))) return reply("814", "请先设置支付密码");
        JsonObject refused = checkAmount(w, st, id, r.str("withdraw_money"));
        if (refused != null) return refused;
        JsonObject data = new JsonObject();
        data.addProperty("pay_fee", w.get(feeKey).getAsString());
        data.addProperty("pay_fee_desc", "每笔提现手续费" + w.get(feeKey).getAsString() + "元");
        data.addProperty("expect_time", w.get("expect_time").getAsString());
        return reply("100", "成功", data);
    }

    /** Checks the pay password and the amount, then lowers the balance and records the withdrawal. */
    private static Object withdraw(JsonObject w, Store st, Request r, int id, String desc) {
        JsonObject refused = checkPayPassword(w, id, r.str("pay_password"));
        if (refused == null) refused = checkAmount(w, st, id, r.str("withdraw_money"));
        if (refused != null) return refused;
        BigDecimal money = amount(r.str("withdraw_money"));
        JsonObject acc = st.account(id);
        acc.addProperty("balance", money(new BigDecimal(acc.get("balance").getAsString()).subtract(money)));
        JsonObject rec = new JsonObject();
        rec.addProperty("account_id", String.valueOf(id));
        rec.addProperty("tran_no", "W" + nextId(w, "next_id"));
        rec.addProperty("tran_title", "提现");
        rec.addProperty("tran_desc", desc);
        rec.addProperty("direct", "2");
        rec.addProperty("currency", money(money));
        rec.addProperty("create_time", now());
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(rec);
        newestFirst.addAll(w.getAsJsonArray("records"));
        w.add("records", newestFirst);
        return reply("100", "提现申请已提交");
    }

    private static JsonObject checkAmount(JsonObject w, Store st, int id, String text) {
        BigDecimal money = amount(text);
        if (money == null || money.compareTo(new BigDecimal(w.get("min_withdraw").getAsInt())) < 0)
            return reply("816", "提现金额不能少于" + w.get("min_withdraw").getAsInt() + "元");
        if (money.compareTo(withdrawable(st, id)) > 0) return reply("815", "提现金额超出可提现余额");
        return null;
    }

    static JsonObject checkPayPassword(JsonObject w, int id, String password) {
        JsonObject pw = w.getAsJsonObject("pay_passwords");
        if (!pw.has(String.valueOf(id))) return reply("814", "请先设置支付密码");
        if (!pw.get(String.valueOf(id)).getAsString().equals(password)) return reply("813", "支付密码错误");
        return null;
    }

    private static JsonObject checkNewPassword(String password, String again) {
        if (password == null || !password.matches("\\d{6}")) return reply("811", "支付密码须为6位数字");
        if (!password.equals(again)) return reply("812", "两次密码不一致");
        return null;
    }

    private static JsonObject checkCard(JsonObject w, int id, Request r, JsonObject self) {
        String name = r.str("user_name"), no = r.str("card_no"), bank = r.str("bank_name");
        if (name == null || name.trim().isEmpty() || bank == null || bank.trim().isEmpty())
            return reply("704", "请填写持卡人并选择银行");
        if (no == null || !no.matches("\\d{12,19}")) return reply("705", "银行卡号格式不正确");
        for (JsonElement e : cards(w, id))
            if (e != self && e.getAsJsonObject().get("card_no").getAsString().equals(no)) return reply("706", "该银行卡已添加");
        return null;
    }

    private static BigDecimal withdrawable(Store st, int id) {
        JsonObject acc = st.account(id);
        return new BigDecimal(acc.get("balance").getAsString()).subtract(new BigDecimal(acc.get("frozen_sum").getAsString()));
    }

    private static JsonArray cards(JsonObject w, int id) {
        return CenterRoutes.mine(w.getAsJsonArray("cards"), id);
    }

    private static JsonObject card(JsonObject w, int id, String bindingNo) {
        return find(cards(w, id), "binding_no", bindingNo);
    }

    private static JsonObject alipay(JsonObject w, int id) {
        return find(w.getAsJsonArray("alipay"), "account_id", String.valueOf(id));
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
