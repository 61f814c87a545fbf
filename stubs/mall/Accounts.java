/*
 * Serves the account routes it registers in api.routes, and reads and edits the user objects in
 * the seed's users array in place. Verification codes never leave the process: send prints a
 * six-digit code to standard output and keeps it in api.codes under the phone. A code matches only
 * when it is non-empty and equal to the stored one, and each successful check removes it, so a
 * code works once. Changing the phone needs this order: sendcodeedit, phoneedito, sendcodetie,
 * then phoneedit. A pay password reset needs backpaycode, then verifybackpay, then resetbackpay,
 * which uses up the pass.
 */
package mall;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The mall server's endpoints for the account jobs: SMS login, register, saved accounts, profile, passwords (see MallApi).
 * The SMS gateway is not rebuilt: send() stands in for it, printing each code and keeping it for MallApi.lastCode.
 */
class Accounts {
    private final MallApi api;
    private final Random random = new Random();
    /** userId → the new phone users/sendCodeTie sent a code to. */
    private final Map<Integer, String> newPhones = new HashMap<>();
    /** Users whose code for the current phone passed (users/phoneEdito), and for the pay password reset (users/verifybackPay). */
    private final Set<Integer> phoneChecked = new HashSet<>();
    private final Set<Integer> payResetChecked = new HashSet<>();

    Accounts(MallApi api) {
        this.api = api;
        api.routes.put("users/getphonecode", r -> byPhone(r.get("userPhone")) == null ? MallApi.fail("该手机号未注册") : send(r.get("userPhone")));
        api.routes.put("users/loginbyphone", this::loginByPhone);
        api.routes.put("users/getphonecoderegister", r -> byPhone(r.get("userPhone")) != null ? MallApi.fail("该手机号已注册") : send(r.get("userPhone")));
        api.routes.put("users/register", this::register);
        api.routes.put("users/checklogin", r -> r.user == null ? MallApi.notLoggedIn() : MallApi.reply(1, "已登录", null));
        api.routes.put("users/edit", this::edit);
        api.routes.put("users/editloginpwd", this::editLoginPwd);
        api.routes.put("users/sendcodeedit", r -> r.user == null ? MallApi.notLoggedIn() : send(phone(r.user)));
        api.routes.put("users/phoneedito", r -> checkCode(r, phone(r.user), phoneChecked));
        api.routes.put("users/sendcodetie", this::sendCodeTie);
        api.routes.put("users/phoneedit", this::phoneEdit);
        api.routes.put("users/editpaypwd", this::editPayPwd);
        api.routes.put("users/backpaycode", r -> r.user == null ? MallApi.notLoggedIn() : send(phone(r.user)));
        api.routes.put("users/verifybackpay", r -> checkCode(r, phone(r.user), payResetChecked));
        api.routes.put("users/resetbackpay", this::resetBackPay);
    }

    /** The SMS gateway stand-in: makes a six-digit code, prints it and keeps it for the phone (MallApi.lastCode). */
    private Object send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        api.codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return MallApi.reply(1, "验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(api.codes.get(phone));
    }

    private JsonObject byPhone(String phone) {
        return phone.isEmpty() ? null : MallApi.find(api.seed.getAsJsonArray("users"), u -> u.get("userPhone").getAsString().equals(phone));
    }

    private static String phone(JsonObject user) {
        return user == null ? "" : user.get("userPhone").getAsString();
    }

    private static int id(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    private Object loginByPhone(MallApi.Request r) {
        JsonObject user = byPhone(r.get("loginName"));
        if (user == null) return MallApi.fail("账号不存在");
        if (user.get("userStatus").getAsInt() == 0) return MallApi.fail("账号已注销");
        if (!codeMatches(r.get("loginName"), r.get("mobileCode"))) return MallApi.fail("验证码错误");
        api.codes.remove(r.get("loginName"));
        return MallApi.reply(1, "登录成功", api.newToken(user));
    }

    private Object register(MallApi.Request r) {
        String phone = r.get("loginName");
        if (byPhone(phone) != null) return MallApi.fail("该手机号已注册");
        if (!codeMatches(phone, r.get("mobileCode"))) return MallApi.fail("验证码错误");
        api.codes.remove(phone);
        JsonObject user = api.gson.toJsonTree(MallApi.object("userId", MallApi.nextId(api.seed.getAsJsonArray("users"), "userId"), "loginName", phone, "loginPwd", r.get("loginPwd"),
                "userName", phone, "userPhone", phone, "userPhoto", "", "userSex", 0, "brithday", "", "level", "0",
                "vipname", "普通会员", "userScore", 0, "userMoney", "0.00", "lockMoney", "0.00", "rechargeMoney", "0.00",
                "userStatus", 1, "payPwdValue", "", "resId", "")).getAsJsonObject();
        api.seed.getAsJsonArray("users").add(user);
        return MallApi.reply(1, "注册成功", null);
    }

    /** users/edit: saves the profile fields sent; userStatus=0 deactivates the account and ends its tokens. */
    private Object edit(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        if (r.get("userStatus").equals("0")) {
            r.user.addProperty("userStatus", 0);
            api.tokens.values().removeIf(userId -> userId == id(r.user));
            return MallApi.reply(1, "账号已注销", null);
        }
        for (String field : new String[]{"userName", "brithday", "userPhoto"}) {
            if (!r.get(field).isEmpty()) r.user.addProperty(field, r.get(field));
        }
        if (!r.get("userSex").isEmpty()) r.user.addProperty("userSex", r.getInt("userSex", 0));
        return MallApi.reply(1, "保存成功", null);
    }

    private Object editLoginPwd(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        if (!r.user.get("loginPwd").getAsString().equals(r.get("oldPass"))) return MallApi.fail("原密码错误");
        r.user.addProperty("loginPwd", r.get("newPass"));
        return MallApi.reply(1, "修改成功", null);
    }

    /** Checks the code sent to phone and, when it is right, notes the user in passed. */
    private Object checkCode(MallApi.Request r, String phone, Set<Integer> passed) {
        if (r.user == null) return MallApi.notLoggedIn();
        if (!codeMatches(phone, r.get("phoneCode"))) return MallApi.fail("验证码错误");
        api.codes.remove(phone);
        passed.add(id(r.user));
        return MallApi.reply(1, "验证成功", null);
    }

    private Object sendCodeTie(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        if (!phoneChecked.contains(id(r.user))) return MallApi.fail("请先验证原手机号");
        if (byPhone(r.get("userPhone")) != null) return MallApi.fail("该手机号已被绑定");
        newPhones.put(id(r.user), r.get("userPhone"));
        return send(r.get("userPhone"));
    }

    /** users/phoneEdit: binds the phone users/sendCodeTie sent the code to. */
    private Object phoneEdit(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        String phone = newPhones.get(id(r.user));
        if (phone == null || !phoneChecked.contains(id(r.user))) return MallApi.fail("请先验证原手机号");
        if (!codeMatches(phone, r.get("phoneCode"))) return MallApi.fail("验证码错误");
        api.codes.remove(phone);
        newPhones.remove(id(r.user));
        phoneChecked.remove(id(r.user));
        r.user.addProperty("userPhone", phone);
        return MallApi.reply(1, "绑定成功", null);
    }

    /** users/editpayPwd: sets the pay password; once one is set, the old one must come with the new. */
    private Object editPayPwd(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        if (!r.user.get("payPwdValue").getAsString().isEmpty() && !api.payPwdMatches(r.user, r.get("oldPass"))) {
            return MallApi.fail("原支付密码错误");
        }
        r.user.addProperty("payPwdValue", r.get("newPass"));
        return MallApi.reply(1, "设置成功", null);
    }

    private Object resetBackPay(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        if (!payResetChecked.remove(id(r.user))) return MallApi.fail("请先验证手机号");
        r.user.addProperty("payPwdValue", r.get("newPass"));
        return MallApi.reply(1, "重置成功", null);
    }
}
