// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.BackendServer.*;

class AccountRoutes {
    static void register(BackendServer s, Store st) {
        // area: account/app/sms/passwords (start-up and update, login, verification codes, login password)
        // the update file that NotificationUpdateActivity downloads: every byte value, not text
        JsonObject app = st.area("account").getAsJsonObject("app");
        byte[] apk = new byte[app.get("apk_size").getAsInt()];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        s.route(app.get("apk_path").getAsString(), r -> apk);

        s.route("/api/v1.0/app/init_app", r -> {
            String update = updateCode(st, r);
            JsonObject acc = st.account(r.intParam("account_id", -1));
            JsonObject data = new JsonObject();
            data.addProperty("dispatch_set", acc != null ? acc.get("dispatch_set").getAsString()
                    : st.area("account").get("default_dispatch_set").getAsString());
            if (update == null) return reply("100", "成功", data);
            return reply(update, "发现新版本", data);
        });

        s.route("/api/v1.0/users/login", r -> {
            JsonObject acc = st.accountByPhone(String.valueOf(r.str("phone")));
            if (acc == null || !acc.get("password").getAsString().equals(r.str("password")))
                return reply("402", "用户名或密码错误");
            JsonObject data = acc.deepCopy();
            data.remove("password");
            data.addProperty("user_token", st.login(acc.get("account_id").getAsInt()));
            return reply("100", "登录成功", data);
        });

        s.route("/api/v1.0/sms/getCode", r -> {
            String phone = r.str("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return reply("403", "手机号格式不正确");
            if (r.intParam("verify_type", 0) == 2 && st.accountByPhone(phone) == null)
                return reply("404", "该手机号未注册");
            st.newCode(phone);
            return reply("100", r.intParam("getType", 0) == 1 ? "语音验证码已发送" : "验证码已发送");
        });

        s.route("/api/v1.0/users/forget_password", r -> {
            String phone = r.str("phone");
            JsonObject acc = phone == null ? null : st.accountByPhone(phone);
            if (acc == null) return reply("404", "该手机号未注册");
            String code = st.lastCode(phone);
            if (code == null || !code.equals(r.str("verify_code"))) return reply("405", "验证码错误");
            acc.addProperty("password", r.str("password"));
            return reply("100", "密码重置成功");
        });

        s.route("/api/v1.0/users/modify_password", (r, id) -> {
            JsonObject acc = st.account(id);
            if (!acc.get("password").getAsString().equals(r.str("old_password"))) return reply("406", "旧密码错误");
            acc.addProperty("password", r.str("new_password"));
            st.logout(id);
            return reply("100", "密码修改成功，请重新登录");
        });
    }

    /** "610"/"611" when the request's version is lower than the seed's latest (611 when forced), else null. */
    static String updateCode(Store st, Request r) {
        JsonObject app = st.area("account").getAsJsonObject("app");
        String v = r.str("version");
        if (v == null || compareVersions(v, app.get("version_code").getAsString()) >= 0) return null;
        return app.get("force_update").getAsBoolean() ? "611" : "610";
    }

    /** Compares dotted versions ("1.2" < "1.10"; "1" == "1.0"); non-digits separate the parts. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
