// Stand-in for the app's backend: account endpoints (login host and member API), written for tests and the start command.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login, codes, register, passwords, member info and edits, uploads, agreements, news. */
final class AccountRoutes extends Routes {

    private static final String PHONE = "^1\\d{10}$";
    private static final String EMAIL = "^[\\w.+-]{1,32}@([\\w-]{1,15}\\.)+\\w{2,5}$";
    private static final List<String> ROLES = Arrays.asList("GENERAL", "SHOES_DESIGNER", "SHOES_ENTERPRISE",
            "PREPARE_SHOES_ENTERPRISE", "MATERIAL_ENTERPRISE", "PREPARE_MATERIAL_ENTERPRISE");

    AccountRoutes(MallServer server) {
        super(server);
    }

    @Override
    void register() {
        // ---- login host (BASE_LOGIN_URL): answers carry ret as well as code ----
        server.login("POST", "member/valid_phone/send_short_message", this::sendSms);
        server.login("POST", "member/valid_phone/valid_short_message", r -> {
            r.need("phone");
            store.checkCode(phone(r.str("phone")), r.need("code"), false);
            return ok(null, "验证成功");
        });
        server.login("POST", "member/find_password.jhtml", r -> {
            String email = email(r.need("email"));
            if (store.byAccount(email) == null) {
                throw fail("该邮箱未注册");
            }
            sendEmail(email, "找回密码");
            return ok(null, "验证码已发送到 " + email);
        });
        server.login("POST", "member/find_password_valid", r -> {
            String email = email(r.need("email"));
            store.checkCode(email, r.need("code"), false);
            return ok(null, "验证成功");
        });
        server.login("POST", "email/send/change_email", r -> {
            String email = email(r.need("email"));
            Store.Member owner = store.byAccount(email);
            Store.Member me = memberOrNull(r);
            if (owner != null && owner != me) {
                throw fail("该邮箱已被使用");
            }
            sendEmail(email, "更换邮箱");
            return ok(null, "验证码已发送到 " + email);
        });
        server.login("POST", "member/app/login", this::login);
        server.login("POST", "member/wx/login", r -> {
            r.need("code");
            // No WeChat here: every WeChat user is unbound, which the app answers with register.
            throw fail("该微信未绑定账号，请先注册");
        });
        server.login("POST", "member/valid_auth/password", r -> {
            Store.Member m = member(r);
            if (!m.password.equals(r.str("password", ""))) {
                throw fail("密码错误");
            }
            return ok(null, "验证成功");
        });
        server.login("POST", "member/change_password", this::changePassword);
        server.login("GET", "member/logout", r -> {
            store.logout(r.session == null ? null : r.session.token);
            return ok(null, "退出成功");
        });

        // ---- member API (BASE_URL) ----
        server.post("app/member/register", this::registerMember);
        server.post("app/member/change_email", r -> changeAccount(r, true));
        server.post("app/member/change_phone", r -> changeAccount(r, false));
        server.get("app/member/info", r -> memberJson(member(r)));
        server.get("app/member/isLogin", r -> {
            member(r);
            return true;
        });
        server.post("app/member/editNickname", r -> {
            Store.Member m = member(r);
            String nick = r.need("nickname");
            if (nick.length() > 32) {
                throw fail("昵称过长");
            }
            m.nickname = nick;
            return ok(null, "昵称修改成功");
        });
        server.post("app/member/editAvatar", r -> {
            Store.Member m = member(r);
            m.avatar = r.need("avatar");
            return ok(null, "头像修改成功");
        });
        server.post("app/member/upload", r -> {
            member(r);
            Req.Part p = r.part("file");
            if (p == null && !r.parts.isEmpty()) {
                p = r.parts.get(0);
            }
            if (p == null || p.data.length == 0) {
                throw fail("没有上传文件");
            }
            String url = store.saveUpload(p.filename, p.contentType, p.data);
            return ok(obj("url", url, "name", p.filename, "size", p.data.length), "上传成功");
        });
        server.get("app/article/page", r -> {
            Integer theme = r.intOrNull("themeId");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : store.list("articles")) {
                if (theme == null || Store.i(a, "themeId") == theme) {
                    items.add(pick(a, "id", "themeId", "title", "content"));
                }
            }
            return page(items, r, 20);
        });
        server.get("app/news/page", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : store.list("news")) {
                items.add(pick(n, "id", "title"));
            }
            return page(items, r, 10);
        });
        server.get("app/news/info", r -> store.need("news", r.needInt("id"), "新闻").deepCopy());
    }

    // ---- handlers ----

    private Object sendSms(Req r) {
        String phone = phone(r.need("phone"));
        String cc = r.str("countryCode", "86");
        String code = store.newCode(phone);
        // The code is only passed to MallServer.log and no text message is sent, unlike a backend
        // that must deliver it by SMS for code login or register to work; here the code that
        // checkCode later expects has to be read from the log.
        MallServer.log("SMS code for +" + cc + "-" + phone + ": " + code);
        return ok(null, "验证码发送成功");
    }

    private void sendEmail(String email, String why) {
        String code = store.newCode(email);
        // No mail is sent either: the code kept for this address only reaches the log, so the
        // find-password and change-email steps need it taken from there.
        MallServer.log("email code (" + why + ") for " + email + ": " + code);
    }

    private Object login(Req r) {
        String name = r.need("loginName");
        int type = r.str("pwd") == null && r.str("code") != null ? 2 : r.integer("type", 1);
        Store.Member m = store.byAccount(name);
        if (type == 2) {
            if (m == null) {
                throw fail("该手机号未注册");
            }
            store.checkCode(m.phone, r.need("code"), true);
        } else {
            if (m == null || !m.password.equals(r.str("pwd", ""))) {
                throw fail("账号或密码错误");
            }
        }
        Store.Session s = store.login(m);
        MallServer.log("login member " + m.id + " from " + r.str("deviceInfo", "?"));
        return ok(obj("token", s.token, "key", s.key, "data", memberJson(m)), "登录成功");
    }

    private Object registerMember(Req r) {
        String phone = phone(r.need("mobile"));
        if (store.byAccount(phone) != null) {
            throw fail("该手机号已注册");
        }
        String password = password(r.need("password"));
        String role = r.str("type", "GENERAL");
        if (!ROLES.contains(role)) {
            throw fail("未知的身份: " + role);
        }
        store.checkCode(phone, r.need("mobileCode"), true);
        Store.Member m = new Store.Member();
        m.id = store.newId();
        m.phone = phone;
        m.password = password;
        m.type = role;
        m.nickname = "用户" + phone.substring(phone.length() - 4);
        store.members.put(m.id, m);
        MallServer.log("registered member " + m.id + " " + phone + " as " + role);
        return ok(obj("data", memberJson(m)), "注册成功");
    }

    private Object changePassword(Req r) {
        int type = r.needInt("type");
        Store.Member m;
        if (type == 2) {
            m = member(r);
            if (!m.password.equals(r.str("oldPwd", ""))) {
                throw fail("The original password is wrong");
            }
        } else if (type == 1) {
            String email = email(r.need("email"));
            m = store.byAccount(email);
            if (m == null) {
                throw fail("该邮箱未注册");
            }
            if (r.str("pwdA") != null && !r.str("pwdA").equals(r.str("pwd"))) {
                throw fail("两次输入的密码不一致");
            }
            store.checkCode(email, r.need("code"), false);
        } else if (type == 3) {
            String phone = phone(r.need("phone"));
            m = store.byAccount(phone);
            if (m == null) {
                throw fail("该手机号未注册");
            }
            store.checkCode(phone, r.need("code"), false);
        } else {
            throw fail("未知的修改类型: " + type);
        }
        String pwd = password(r.need("pwd"));
        if (type != 2) {
            store.checkCode(type == 1 ? m.email : m.phone, r.str("code"), true);
        }
        m.password = pwd;
        store.logoutEverywhere(m.id);
        return ok(null, "密码修改成功");
    }

    /** change_email / change_phone: authType=PASSWORD and authCode=the password, then the new value and its code. */
    private Object changeAccount(Req r, boolean isEmail) {
        Store.Member m = member(r);
        if (!r.str("authType", "PASSWORD").equals("PASSWORD") || !m.password.equals(r.str("authCode", ""))) {
            throw fail("身份验证失败");
        }
        String value = isEmail ? email(r.need("email")) : phone(r.need("phone"));
        Store.Member owner = store.byAccount(value);
        if (owner != null && owner != m) {
            throw fail(isEmail ? "该邮箱已被使用" : "该手机号已被使用");
        }
        store.checkCode(value, r.need("code"), true);
        if (isEmail) {
            m.email = value;
        } else {
            m.phone = value;
        }
        return ok(null, isEmail ? "邮箱修改成功" : "手机号修改成功");
    }

    private static String phone(String raw) {
        String p = Store.account(raw);
        if (p == null || !p.matches(PHONE)) {
            throw fail("手机号格式不正确");
        }
        return p;
    }

    private static String email(String raw) {
        String e = Store.account(raw);
        if (e == null || !e.matches(EMAIL)) {
            throw fail("邮箱格式不正确");
        }
        return e;
    }

    private static String password(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 32) {
            throw fail("密码长度应为6-32位");
        }
        return pwd;
    }
}
