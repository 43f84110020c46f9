/*
 * Account endpoints of the small stand-in for the AppRest server the app talks to (for tests and
 * the start command): login with captcha after failed tries (refused for the app types listed in
 * "appTypesNeedingUpdate"), logout, terms, passwords, register and
 * reset, credentials, security question, push identifiers and notifications, marketing push (kept
 * for the session and app type when no one is logged in).
 */
package stubs.server;

import static stubs.server.AppRestServer.arr;
import static stubs.server.AppRestServer.bool;
import static stubs.server.AppRestServer.num;
import static stubs.server.AppRestServer.obj;
import static stubs.server.AppRestServer.ok;
import static stubs.server.AppRestServer.result;
import static stubs.server.AppRestServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Pattern;

import stubs.server.AppRestServer.Handler;
import stubs.server.AppRestServer.HttpError;
import stubs.server.AppRestServer.Req;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("Login", AccountHandlers::login);
        routes.put("Logout", r -> {
            if (r.session != null) {
                r.s.sessions.remove(r.session.id);
            }
            return ok();
        });
        routes.put("CheckCredentials", r -> {
            r.userLoose();
            JsonObject o = ok();
            o.addProperty("mHasValidCredentails", true);
            return o;
        });
        routes.put("AcceptTerms", r -> {
            r.userLoose().addProperty("TermsAccepted", true);
            return ok();
        });
        routes.put("ChangePassword", AccountHandlers::changePassword);
        routes.put("DeleteAccount", r -> {
            JsonObject u = r.userLoose();
            if (!str(u, "Password").equals(r.p("Password"))) {
                return result("NotOk", "The password is not correct");
            }
            r.s.users().remove(u);
            r.s.sessions.values().removeIf(s -> str(u, "Email").equalsIgnoreCase(s.email));
            return ok();
        });
        Handler captcha = r -> {
            JsonObject o = ok();
            o.addProperty("CaptchaImage", r.s.newCaptcha(r.session()));
            return o;
        };
        routes.put("RegisterRequest", captcha);
        routes.put("ResetPasswordRequest", captcha);
        routes.put("Register", AccountHandlers::registerUser);
        routes.put("ResetPassword", r -> {
            checkCaptcha(r);
            JsonObject u = r.s.user(r.p("Email"));
            if (u != null) {
                String temp = "reset" + r.s.newId("");
                u.addProperty("Password", temp);
                u.addProperty("PasswordExpired", true);
                JsonObject rec = new JsonObject();
                rec.addProperty("Email", str(u, "Email"));
                rec.addProperty("Password", temp);
                r.s.record("TemporaryPassword", rec);
                System.out.println("AppRest stand-in: temporary password for " + str(u, "Email") + " is " + temp);
            }
            return ok();
        });
        routes.put("SetCredentials", r -> {
            JsonObject u = r.userLoose();
            checkCaptcha(r);
            JsonElement creds = r.body().get("Credentials");
            obj(u, "Credentials").add(r.p("Type"), creds == null ? new JsonArray() : creds.deepCopy());
            return ok();
        });
        routes.put("ResetCredentials", r -> {
            obj(r.userLoose(), "Credentials").remove(r.p("Type"));
            return ok();
        });
        routes.put("GetPasswordPolicy", r -> obj(r.s.root(), "passwordPolicy").deepCopy());
        routes.put("GetSecurityInfo", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.add("Questions", arr(r.s.root(), "securityQuestions").deepCopy());
            return o;
        });
        routes.put("SetSecurityQuestion", r -> {
            JsonObject u = r.user();
            String q = r.p("Question");
            String a = r.p("Answer");
            if (q == null || q.trim().isEmpty() || a == null || a.trim().isEmpty()) {
                return result("NotOk", "Question and answer are required");
            }
            u.addProperty("SecurityQuestion", q);
            u.addProperty("SecurityAnswer", a);
            return ok();
        });
        routes.put("GetSecurityQuestion", r -> {
            JsonObject u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("Question", str(u, "SecurityQuestion"));
            o.addProperty("Answer", str(u, "SecurityAnswer"));
            return o;
        });
        routes.put("RegisterPushIdentifier", r -> {
            JsonObject u = r.userLoose();
            String id = r.p("PushIdentifier");
            JsonArray ids = arr(u, "PushIdentifiers");
            if (id != null && !ids.contains(AppRestServer.prim(id))) {
                ids.add(id);
            }
            r.s.record("PushIdentifier", r.body().deepCopy());
            return ok();
        });
        routes.put("GetPushNotifications", r -> {
            JsonObject u = r.user();
            long seen = num(u, "LastAcceptedNotification", 0);
            JsonArray list = new JsonArray();
            for (JsonElement n : arr(u, "Notifications")) {
                if (num(n.getAsJsonObject(), "Created", 0) > seen) {
                    list.add(n.deepCopy());
                }
            }
            JsonObject o = ok();
            o.add("Notifications", list);
            return o;
        });
        routes.put("AcceptPushNotifications", r -> {
            JsonObject u = r.user();
            long last = num(r.body(), "LastNotification", 0);
            if (last > num(u, "LastAcceptedNotification", 0)) {
                u.addProperty("LastAcceptedNotification", last);
            }
            return ok();
        });
        routes.put("GetMarketingPushEnabled", r -> {
            boolean on = bool(marketingPush(r), "MarketingPushEnabled");
            JsonObject o = ok();
            o.addProperty("MarketingPushEnabled", on);
            o.addProperty("MarkertingPushEnabled", on);
            return o;
        });
        routes.put("SetMarketingPushEnabled", r -> {
            marketingPush(r).addProperty("MarketingPushEnabled", bool(r.body(), "MarketingPushEnabled"));
            return ok();
        });
    }

    /** Where the marketing-push flag is kept: the logged-in user, or without a login the calling session for its app type. */
    private static JsonObject marketingPush(Req r) {
        if (r.session != null && r.session.email != null) {
            return r.user();
        }
        return obj(r.session().marketingPush, String.valueOf(r.p("AppType")));
    }

    private static JsonElement login(Req r) {
        ServerState.Session session = r.session();
        String email = r.p("Email") == null ? "" : r.p("Email").trim().toLowerCase();
        JsonObject u = r.s.user(email);
        if (arr(r.s.root(), "appTypesNeedingUpdate").contains(AppRestServer.prim(String.valueOf(r.p("AppType"))))) {
            throw new HttpError(426, "AppUpdateRequired", "Please update the app");
        }
        if (u != null && bool(u, "Locked")) {
            throw new HttpError(403, "UserLocked", "This account is locked");
        }
        int failed = r.s.failures.getOrDefault(email, 0);
        if (failed >= ServerState.FAILURES_BEFORE_CAPTCHA) {
            String given = r.p("Captcha");
            if (session.captcha == null || given == null || !session.captcha.equalsIgnoreCase(given.trim())) {
                throw new HttpError(401, "CaptchaRequired", "Please type the code shown")
                        .with("CaptchaImage", AppRestServer.prim(r.s.newCaptcha(session)));
            }
        }
        if (u == null || str(u, "Password") == null || !str(u, "Password").equals(r.p("Password"))) {
            r.s.failures.put(email, ++failed);
            session.email = null;
            if (failed >= ServerState.FAILURES_BEFORE_CAPTCHA) {
                throw new HttpError(401, "CaptchaRequired", "Wrong email or password")
                        .with("CaptchaImage", AppRestServer.prim(r.s.newCaptcha(session)));
            }
            throw new HttpError(401, "LoginFailed", "Wrong email or password");
        }
        r.s.failures.remove(email);
        session.captcha = null;
        session.email = str(u, "Email");
        JsonObject o = ok();
        JsonElement message = u.remove("LoginMessage");
        if (message != null) {
            o.add("ResultMessage", message);
        }
        return o;
    }

    private static JsonElement changePassword(Req r) {
        JsonObject u = r.userLoose();
        if (!str(u, "Password").equals(r.p("OldPassword"))) {
            return result("OldPasswordWrong", "The current password is not correct");
        }
        String bad = policyViolation(r, r.p("NewPassword"));
        if (bad != null) {
            return result("PasswordNotAllowed", bad);
        }
        u.addProperty("Password", r.p("NewPassword"));
        u.addProperty("PasswordExpired", false);
        return result("Ok", "Your password has been changed");
    }

    private static JsonElement registerUser(Req r) {
        checkCaptcha(r);
        String email = r.p("Email") == null ? "" : r.p("Email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "InvalidEmail", "Please enter a valid email address");
        }
        String bad = policyViolation(r, r.p("Password"));
        if (bad != null) {
            throw new HttpError(400, "PasswordNotValid", bad);
        }
        if (r.s.user(email) != null) {
            throw new HttpError(400, "UserNotAllowed", "This email address is already registered");
        }
        JsonObject u = new JsonObject();
        u.addProperty("Email", email);
        u.addProperty("Password", r.p("Password"));
        u.addProperty("TermsAccepted", true);
        u.addProperty("PasswordExpired", false);
        JsonObject profile = new JsonObject();
        profile.addProperty("Id", r.s.newId("U"));
        profile.addProperty("Type", "user");
        profile.addProperty("LastName", email);
        u.add("Profile", profile);
        u.add("ServiceObjects", new JsonArray());
        r.s.users().add(u);
        return ok();
    }

    private static void checkCaptcha(Req r) {
        ServerState.Session s = r.session();
        String given = r.p("Captcha");
        boolean right = s.captcha != null && given != null && s.captcha.equalsIgnoreCase(given.trim());
        String image = r.s.newCaptcha(s);
        if (!right) {
            throw new HttpError(400, "CaptchaRequired", "The code is not correct").with("CaptchaImage", AppRestServer.prim(image));
        }
    }

    /** The text of the first policy item the password fails, or null. */
    private static String policyViolation(Req r, String password) {
        for (JsonElement e : arr(obj(r.s.root(), "passwordPolicy"), "PolicyItems")) {
            JsonObject item = e.getAsJsonObject();
            if (password == null || !Pattern.compile(str(item, "Regex")).matcher(password).find()) {
                return str(item, "Text");
            }
        }
        return null;
    }
}
