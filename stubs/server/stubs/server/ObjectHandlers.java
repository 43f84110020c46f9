/*
 * Object endpoints of the small stand-in for the AppRest server the app talks to (for tests and
 * the start command): object lists and search, details and address, alarms, states, schedules,
 * log lines and session forms, cameras, test mode and zones, supported services and user actions.
 */
package stubs.server;

import static stubs.server.AppRestServer.arr;
import static stubs.server.AppRestServer.bool;
import static stubs.server.AppRestServer.findById;
import static stubs.server.AppRestServer.now;
import static stubs.server.AppRestServer.num;
import static stubs.server.AppRestServer.obj;
import static stubs.server.AppRestServer.ok;
import static stubs.server.AppRestServer.result;
import static stubs.server.AppRestServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.AppRestServer.Handler;
import stubs.server.AppRestServer.HttpError;
import stubs.server.AppRestServer.Req;

final class ObjectHandlers {

    private ObjectHandlers() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("GetObjects", ObjectHandlers::objects);
        routes.put("GetObjectsSearch", ObjectHandlers::objects);
        routes.put("GetObjectDetails", r -> {
            JsonObject o = r.object();
            JsonObject d = new JsonObject();
            d.addProperty("Reference", r.p("Reference"));
            for (String k : new String[]{"Name", "Address", "PostalCode", "City", "Functions", "AvailableStates", "Notifications"}) {
                d.add(k, o.has(k) ? o.get(k).deepCopy() : AppRestServer.nul());
            }
            return d;
        });
        routes.put("SetObjectAddress", r -> {
            JsonObject o = r.object();
            for (String k : new String[]{"Name", "PostalCode", "City"}) {
                if (r.p(k) == null || r.p(k).trim().isEmpty()) {
                    return result("ValidationError", k + " is required");
                }
            }
            for (String k : new String[]{"Name", "Address", "PostalCode", "City"}) {
                o.addProperty(k, r.p(k));
            }
            return ok();
        });
        routes.put("GetObjectOverview", r -> {
            JsonArray alarms = new JsonArray();
            for (JsonElement a : arr(r.object(), "Alarms")) {
                JsonObject c = a.getAsJsonObject().deepCopy();
                c.addProperty("Reference", r.p("Reference"));
                alarms.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("Alarms", alarms);
            return out;
        });
        routes.put("CancelAlarm", r -> alarmAction(r, "CancelAlarm", "Alarm cancelled: "));
        routes.put("DispatchAlarm", r -> alarmAction(r, "DispatchAlarm", "Alarm dispatched: "));
        routes.put("GetObjectStates", r -> arr(r.object(), "States").deepCopy());
        routes.put("SetObjectExitState", r -> {
            JsonObject o = r.object();
            r.s.record("ExitState", r.body().deepCopy());
            addLog(r, o, "Log", "Exit state set", null);
            return ok();
        });
        routes.put("GetObjectSchedules", r -> arr(r.object(), "Schedules").deepCopy());
        routes.put("SetObjectScheduleTime", r -> {
            JsonObject s = findById(arr(r.object(), "Schedules"), "Id", r.p("Id"));
            if (s == null) {
                return result("NotFound", "Unknown schedule " + r.p("Id"));
            }
            for (String k : new String[]{"StartTime", "EndTime"}) {
                if (r.p(k) != null) {
                    s.addProperty(k, num(r.body(), k, 0));
                }
            }
            JsonObject time = new JsonObject();
            time.addProperty("Id", str(s, "Id"));
            time.addProperty("StartTime", num(s, "StartTime", 0));
            time.addProperty("EndTime", num(s, "EndTime", 0));
            JsonObject out = ok();
            out.add("ObjectSchedule", time);
            return out;
        });
        routes.put("GetObjectLog", r -> logLines(r, "Log"));
        routes.put("GetObjectSessionForms", r -> logLines(r, "SessionForms"));
        routes.put("GetObjectTexts", r -> {
            JsonObject texts = obj(r.object(), "Texts");
            JsonObject out = ok();
            out.add("Types", arr(texts, "Types").deepCopy());
            out.add("LogTexts", arr(texts, "LogTexts").deepCopy());
            return out;
        });
        routes.put("SetObjectLog", r -> {
            JsonObject o = r.object();
            if (r.p("Log") == null || r.p("Log").trim().isEmpty()) {
                return result("NotOk", "The log text is empty");
            }
            if (outOfRange(o, r.body())) {
                return result("NotInRange", "You are not at the object");
            }
            JsonObject line = addLog(r, o, "Log", r.p("Log"), r.p("Session"));
            line.addProperty("TimeStamp", num(r.body(), "Time", now()));
            return ok();
        });
        routes.put("GetObjectCameras", r -> {
            JsonObject out = new JsonObject();
            out.add("Cameras", arr(r.object(), "Cameras").deepCopy());
            return out;
        });
        routes.put("GetObjectCameraUrl", r -> {
            JsonObject camera = findById(arr(r.object(), "Cameras"), "Id", r.p("CameraId"));
            if (camera == null) {
                throw new HttpError(404, "NotFound", "Unknown camera " + r.p("CameraId"));
            }
            JsonObject url = new JsonObject();
            url.addProperty("Url", str(camera, "Url"));
            JsonObject out = new JsonObject();
            out.add("CameraUrl", url);
            return out;
        });
        routes.put("GetObjectTestState", r -> {
            JsonObject test = test(r.object());
            JsonObject out = ok();
            for (String k : new String[]{"Times", "Devices", "AlarmGroups"}) {
                out.add(k, arr(test, k).deepCopy());
            }
            return out;
        });
        routes.put("SetObjectTestState", ObjectHandlers::setTestState);
        routes.put("GetObjectTestZones", r -> {
            JsonObject test = test(r.object());
            if (!inTest(test)) {
                return result("NotInTest", "Nothing is in test");
            }
            long from = r.p("From") == null ? 0 : Long.parseLong(r.p("From"));
            JsonArray zones = new JsonArray();
            for (JsonElement e : arr(test, "Zones")) {
                JsonObject z = e.getAsJsonObject();
                boolean event = z.has("Event") && num(z, "EventTime", 0) >= from;
                if (from > 0 && !event) {
                    continue; // with From, only the zones that had an event since then
                }
                JsonObject c = new JsonObject();
                c.addProperty("ZoneId", str(z, "ZoneId"));
                c.addProperty("Name", str(z, "Name"));
                c.addProperty("Event", event ? str(z, "Event") : null);
                zones.add(c);
            }
            JsonObject out = ok();
            out.addProperty("FromTime", now());
            out.add("Zones", zones);
            return out;
        });
        routes.put("GetObjectSupportedServices", r -> {
            List<String> wanted = r.p("Services") == null ? null : Arrays.asList(r.p("Services").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(r.object(), "SupportedServices")) {
                if (wanted == null || wanted.contains(str(e.getAsJsonObject(), "Kind"))) {
                    JsonObject service = e.getAsJsonObject().deepCopy();
                    service.remove("Kind");
                    list.add(service);
                }
            }
            JsonObject out = new JsonObject();
            out.add("SupportedServices", list);
            return out;
        });
        routes.put("StartObjectSupportedService", r -> {
            JsonObject o = r.object();
            JsonObject chosen = obj(r.body(), "SupportedService");
            JsonObject service = findById(arr(o, "SupportedServices"), "ServiceId", str(chosen, "ServiceId"));
            if (service == null) {
                return result("NotOk", "Unknown service " + str(chosen, "ServiceId"));
            }
            r.s.record("SupportedService", r.body().deepCopy());
            addLog(r, o, "Log", "Service started: " + str(service, "ServiceName"), null);
            return ok();
        });
        routes.put("GetUserActions", r -> {
            ownedAuthRef(r);
            JsonObject out = ok();
            out.add("UserActions", arr(r.s.root(), "userActions").deepCopy());
            return out;
        });
        routes.put("StartUserAction", r -> {
            ownedAuthRef(r);
            JsonArray actions = arr(r.s.root(), "userActions");
            JsonObject a = r.p("Id") != null ? findById(actions, "Id", r.p("Id")) : findById(actions, "Type", r.p("Type"));
            if (a == null || !str(a, "Type").equals(r.p("Type"))) {
                return result("NotOk", "Unknown action");
            }
            r.s.record("UserAction", r.body().deepCopy());
            return ok();
        });
        routes.put("GetAddressFromPostalCode", r -> {
            String pc = r.p("PostalCode") == null ? "" : r.p("PostalCode").replace(" ", "").toUpperCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(r.s.root(), "postalCodes")) {
                if (!pc.isEmpty() && str(e.getAsJsonObject(), "PostalCode").replace(" ", "").toUpperCase(Locale.ROOT).startsWith(pc)) {
                    list.add(e.deepCopy());
                }
            }
            return list;
        });
    }

    /** GetObjects and GetObjectsSearch: the user's service objects of the asked types, with live counts. */
    private static JsonElement objects(Req r) {
        JsonObject u = r.user();
        String types = r.p("AuthTypes");
        List<String> wanted = new ArrayList<>();
        for (String t : types == null ? new String[0] : types.split(",")) {
            if (!t.trim().isEmpty()) {
                wanted.add(t.trim().toLowerCase(Locale.ROOT));
            }
        }
        String search = r.p("Search") == null ? "" : r.p("Search").trim().toLowerCase(Locale.ROOT);
        int pageSize = r.p("PageSize") == null || r.p("PageSize").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.p("PageSize"));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(u, "ServiceObjects")) {
            JsonObject so = e.getAsJsonObject();
            if (!wanted.isEmpty() && !wanted.contains(str(so, "Type").toLowerCase(Locale.ROOT))) {
                continue;
            }
            JsonArray alarmObjects = new JsonArray();
            int total = 0;
            JsonElement owned = obj(r.s.root(), "objects").get(str(so, "Reference"));
            for (Map.Entry<String, JsonElement> oe : owned == null ? new JsonObject().entrySet() : owned.getAsJsonObject().entrySet()) {
                JsonObject o = oe.getValue().getAsJsonObject();
                String text = (oe.getKey() + " " + str(o, "Name") + " " + str(o, "City") + " " + o.get("Info")).toLowerCase(Locale.ROOT);
                if (!search.isEmpty() && !text.contains(search)) {
                    continue;
                }
                if (total++ >= pageSize) {
                    continue;
                }
                JsonObject ao = new JsonObject();
                ao.addProperty("Reference", oe.getKey());
                ao.addProperty("Name", str(o, "Name"));
                ao.addProperty("Sessions", arr(o, "Alarms").size());
                ao.add("PromValue", arr(o, "PromValue").deepCopy());
                ao.add("Info", arr(o, "Info").deepCopy());
                alarmObjects.add(ao);
            }
            JsonObject c = new JsonObject();
            c.addProperty("Type", str(so, "Type"));
            c.addProperty("Reference", str(so, "Reference"));
            c.addProperty("Name", str(so, "Name"));
            c.addProperty("TotalCount", total);
            c.add("AlarmObjects", alarmObjects);
            out.add(c);
        }
        return out;
    }

    private static void ownedAuthRef(Req r) {
        JsonObject u = r.user();
        if (r.p("AuthRef") != null && findById(arr(u, "ServiceObjects"), "Reference", r.p("AuthRef")) == null) {
            throw new HttpError(403, "NoAuthorization", "You have no access to " + r.p("AuthRef"));
        }
    }

    private static JsonElement alarmAction(Req r, String kind, String logText) {
        JsonObject o = r.object();
        JsonArray alarms = arr(o, "Alarms");
        JsonObject alarm = findById(alarms, "Id", r.p("AlarmId"));
        if (alarm == null) {
            return result("1", "Unknown alarm");
        }
        alarms.remove(alarm);
        r.s.record(kind, r.body().deepCopy());
        addLog(r, o, "Log", logText + str(alarm, "Problem"), null);
        return result("0", "");
    }

    /** Appends a log line to the object's list (Log or SessionForms) and returns it. */
    static JsonObject addLog(Req r, JsonObject o, String list, String text, String session) {
        JsonArray lines = arr(o, list);
        long order = 0;
        for (JsonElement e : lines) {
            order = Math.max(order, num(e.getAsJsonObject(), "Order", 0));
        }
        JsonObject line = new JsonObject();
        line.addProperty("Id", r.s.newId("L"));
        line.addProperty("Order", order + 1);
        line.addProperty("TimeStamp", now());
        line.addProperty("LogText", text);
        line.addProperty("Source", r.session == null ? null : r.session.email);
        line.addProperty("Session", session);
        line.add("Details", new JsonArray());
        lines.add(line);
        return line;
    }

    /** NumLines (default 70) lines, oldest first: the newest; after/before FromId; or those of the session of form line FromId. */
    private static JsonElement logLines(Req r, String list) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : arr(r.object(), list)) {
            lines.add(e.getAsJsonObject());
        }
        lines.sort((a, b) -> Long.compare(num(a, "Order", 0), num(b, "Order", 0)));
        int n = r.p("NumLines") == null ? 70 : Integer.parseInt(r.p("NumLines"));
        String from = r.p("FromId") != null ? r.p("FromId") : r.p("FromID");
        String dir = r.p("Forward") == null ? "" : r.p("Forward").toLowerCase(Locale.ROOT);
        List<JsonObject> out;
        if (from == null || from.isEmpty()) {
            out = lines.subList(Math.max(0, lines.size() - n), lines.size());
        } else if (dir.equals("session")) {
            out = new ArrayList<>();
            String session = str(findById(arr(r.object(), "SessionForms"), "Id", from), "Session");
            for (JsonObject l : lines) {
                if (session != null && session.equals(str(l, "Session"))) {
                    out.add(l);
                }
            }
        } else {
            int at = -1;
            for (int i = 0; i < lines.size(); i++) {
                if (from.equals(str(lines.get(i), "Id"))) {
                    at = i;
                }
            }
            if (at < 0) {
                out = new ArrayList<>();
            } else if (dir.equals("forward")) {
                out = lines.subList(at + 1, Math.min(lines.size(), at + 1 + n));
            } else {
                out = lines.subList(Math.max(0, at - n), at);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject l : out) {
            a.add(l.deepCopy());
        }
        return a;
    }

    /** The object's test block, with the test ended once its time is over. */
    private static JsonObject test(JsonObject o) {
        JsonObject test = obj(o, "Test");
        if (test.has("TestUntil") && num(test, "TestUntil", 0) <= now()) {
            for (String k : new String[]{"Devices", "AlarmGroups"}) {
                for (JsonElement e : arr(test, k)) {
                    e.getAsJsonObject().addProperty("InTest", false);
                }
            }
            test.remove("TestUntil");
        }
        return test;
    }

    private static boolean inTest(JsonObject test) {
        for (String k : new String[]{"Devices", "AlarmGroups"}) {
            for (JsonElement e : arr(test, k)) {
                if (bool(e.getAsJsonObject(), "InTest")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonElement setTestState(Req r) {
        JsonObject o = r.object();
        JsonObject test = test(o);
        if (outOfRange(o, r.body())) {
            return result("NotInRange", "You are not at the object");
        }
        // Every id is checked before any setting is applied: all or nothing.
        for (String k : new String[]{"Devices", "AlarmGroups"}) {
            for (JsonElement e : arr(r.body(), k)) {
                if (findById(arr(test, k), "Id", str(e.getAsJsonObject(), "Id")) == null) {
                    return result("NotFound", "Unknown " + k + " " + str(e.getAsJsonObject(), "Id"));
                }
            }
        }
        StringBuilder changed = new StringBuilder();
        for (String k : new String[]{"Devices", "AlarmGroups"}) {
            for (JsonElement e : arr(r.body(), k)) {
                JsonObject setting = e.getAsJsonObject();
                JsonObject target = findById(arr(test, k), "Id", str(setting, "Id"));
                target.addProperty("InTest", bool(setting, "InTest"));
                changed.append(changed.length() == 0 ? "" : ", ").append(str(target, "Name"))
                        .append(bool(setting, "InTest") ? " in test" : " out of test");
            }
        }
        if (inTest(test)) {
            test.addProperty("TestUntil", now() + 60 * num(r.body(), "Period", 0));
        } else {
            test.remove("TestUntil");
        }
        addLog(r, o, "Log", "Test state: " + changed, null);
        JsonObject details = new JsonObject();
        for (String k : new String[]{"AlarmGroups", "Devices", "Times"}) {
            details.add(k, arr(test, k).deepCopy());
        }
        JsonObject out = ok();
        out.add("TestStateDetails", details);
        return out;
    }

    /** True when the request carries a Position more than 1 km from the object's Lat/Lon. */
    private static boolean outOfRange(JsonObject o, JsonObject body) {
        JsonElement pos = body.get("Position");
        if (pos == null || !pos.isJsonObject() || o.get("Lat") == null) {
            return false;
        }
        try {
            double lat = Double.parseDouble(str(pos.getAsJsonObject(), "Lat"));
            double lon = Double.parseDouble(str(pos.getAsJsonObject(), "Lon"));
            double dLat = Math.toRadians(lat - Double.parseDouble(str(o, "Lat")));
            double dLon = Math.toRadians(lon - Double.parseDouble(str(o, "Lon"))) * Math.cos(Math.toRadians(lat));
            return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon) > 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
