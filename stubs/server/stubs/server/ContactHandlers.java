/*
 * Contact endpoints of the small stand-in for the AppRest server the app talks to (for tests and
 * the start command): an object's contact lists and members, the user's own profile, invitations
 * and holiday (absence) periods.
 */
package stubs.server;

import static stubs.server.AppRestServer.arr;
import static stubs.server.AppRestServer.findById;
import static stubs.server.AppRestServer.obj;
import static stubs.server.AppRestServer.ok;
import static stubs.server.AppRestServer.result;
import static stubs.server.AppRestServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.AppRestServer.Handler;
import stubs.server.AppRestServer.Req;

final class ContactHandlers {

    private ContactHandlers() {
    }

    // Request key -> member key for SetObjectContactMember.
    private static final String[][] MEMBER_FIELDS = {
        {"Gender", "Gender"}, {"FirstName", "FirstName"}, {"Middle", "MiddleName"}, {"Surname", "Surname"},
        {"LastName", "LastName"}, {"RI", "RoleA"}, {"FID", "FunctionId"}, {"RID", "RelationId"}};

    static void register(Map<String, Handler> routes) {
        routes.put("GetObjectContactsList", r -> arr(r.object(), "ContactLists").deepCopy());
        routes.put("SetObjectContacts", r -> {
            JsonObject o = r.object();
            JsonArray lists = arr(o, "ContactLists");
            // Each sent list replaces the stored list with its Id; lists not sent stay as they are.
            for (JsonElement l : arr(r.body(), "ContactList").deepCopy()) {
                int sort = 0;
                JsonArray entries = new JsonArray();
                // A list entry names a person: entries without an Id (a list's separator row) are not kept.
                for (JsonElement c : arr(l.getAsJsonObject(), "ContactList")) {
                    if (str(c.getAsJsonObject(), "Id") != null) {
                        c.getAsJsonObject().addProperty("Sort", ++sort);
                        entries.add(c);
                    }
                }
                l.getAsJsonObject().add("ContactList", entries);
                int at = 0;
                while (at < lists.size() && !java.util.Objects.equals(str(l.getAsJsonObject(), "Id"), str(lists.get(at).getAsJsonObject(), "Id"))) {
                    at++;
                }
                if (at < lists.size()) {
                    lists.set(at, l);
                } else {
                    lists.add(l);
                }
            }
            return ok();
        });
        routes.put("GetObjectContactListsWithOptions", r -> {
            boolean phones = r.p("Options") != null && r.p("Options").toLowerCase().contains("phones");
            JsonArray members = new JsonArray();
            for (JsonElement m : arr(r.object(), "Members")) {
                JsonObject c = m.getAsJsonObject().deepCopy();
                if (!phones) {
                    c.remove("Phones");
                }
                members.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("Contacts", members);
            out.add("ContactLists", arr(r.object(), "ContactLists").deepCopy());
            return out;
        });
        routes.put("GetObjectContactMembers", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : members(r)) {
                JsonObject m = e.getAsJsonObject();
                String type = r.p("ContactType");
                String id = r.p("ContactId");
                if ((type == null || type.equalsIgnoreCase(str(m, "Type"))) && (id == null || id.equals(str(m, "Id")))) {
                    out.add(m.deepCopy());
                }
            }
            return out;
        });
        routes.put("SetObjectContactMember", ContactHandlers::setMember);
        routes.put("InviteObjectContactMember", r -> {
            JsonObject m = findById(arr(r.object(), "Members"), "Id", r.p("ContactId"));
            if (m == null) {
                return result("NotFound", "Unknown contact " + r.p("ContactId"));
            }
            if (r.p("ContactEmail") == null || !r.p("ContactEmail").contains("@")) {
                return result("NotOk", "A valid email address is required");
            }
            m.addProperty("InvitationState", "Pending");
            r.s.record("Invitation", r.body().deepCopy());
            return ok();
        });
        routes.put("InviteObjectContactMemberRevoke", r -> {
            JsonObject m = findById(arr(r.object(), "Members"), "Id", r.p("ContactId"));
            if (m == null) {
                return result("NotFound", "Unknown contact " + r.p("ContactId"));
            }
            m.remove("InvitationState");
            return ok();
        });
        routes.put("GetObjectContactHolidayInfos", r -> arr(obj(r.object(), "Holidays"), r.p("PersonId")).deepCopy());
        routes.put("SetObjectContactHolidayInfos", r -> {
            JsonObject o = r.object();
            if (findById(arr(o, "Members"), "Id", r.p("PersonId")) == null) {
                return result("NotFound", "Unknown contact " + r.p("PersonId"));
            }
            JsonArray list = arr(r.body(), "HolidayInfos").deepCopy();
            for (JsonElement h : list) {
                JsonObject info = h.getAsJsonObject();
                if (str(info, "Id") == null || str(info, "Id").isEmpty()) {
                    info.addProperty("Id", r.s.newId("H"));
                }
            }
            obj(o, "Holidays").add(r.p("PersonId"), list);
            return ok();
        });
        routes.put("GetObjectContactRoles", r -> arr(r.object(), "Roles").deepCopy());
        routes.put("GetObjectContactTexts", r -> obj(r.object(), "ContactTexts").deepCopy());
    }

    /** The members a call is about: the user's own profile for AuthType "Direct", else the object's. */
    private static JsonArray members(Req r) {
        if ("Direct".equalsIgnoreCase(r.p("AuthType"))) {
            JsonArray self = new JsonArray();
            self.add(obj(r.user(), "Profile"));
            return self;
        }
        return arr(r.object(), "Members");
    }

    private static JsonElement setMember(Req r) {
        JsonObject b = r.body();
        boolean direct = "Direct".equalsIgnoreCase(r.p("AuthType"));
        JsonArray members = members(r);
        String act = str(b, "Act") == null ? "" : str(b, "Act");
        JsonObject m = findById(members, "Id", str(b, "Id"));
        switch (act) {
            case "C":
            case "A":
            case "GA":
                if (direct) {
                    return result("NotOk", "Not allowed on the own profile");
                }
                if (m == null) {
                    m = new JsonObject();
                    m.addProperty("Id", act.equals("C") || str(b, "Id") == null ? r.s.newId("P") : str(b, "Id"));
                    m.addProperty("Type", str(b, "Type") == null ? "person" : str(b, "Type"));
                    members.add(m);
                }
                break;
            case "U":
                if (m == null) {
                    return result("NotFound", "Unknown contact " + str(b, "Id"));
                }
                break;
            case "D":
                if (m == null || direct) {
                    return result("NotFound", "Unknown contact " + str(b, "Id"));
                }
                members.remove(m);
                JsonObject o = r.object();
                obj(o, "Holidays").remove(str(m, "Id"));
                for (JsonElement l : arr(o, "ContactLists")) {
                    JsonArray entries = arr(l.getAsJsonObject(), "ContactList");
                    JsonObject entry = findById(entries, "Id", str(m, "Id"));
                    if (entry != null) {
                        entries.remove(entry);
                    }
                }
                return ok();
            default:
                return result("NotOk", "Unknown action " + act);
        }
        for (String[] f : MEMBER_FIELDS) {
            if (str(b, f[0]) != null) {
                m.addProperty(f[1], str(b, f[0]));
            }
        }
        JsonObject details = obj(b, "Details");
        for (String k : new String[]{"Phones", "Emails", "Address"}) {
            applyActions(r, arr(m, k), arr(details, k));
        }
        // The object's contact lists hold copies of the member's names.
        for (JsonElement l : direct ? new JsonArray() : arr(r.object(), "ContactLists")) {
            JsonObject entry = findById(arr(l.getAsJsonObject(), "ContactList"), "Id", str(m, "Id"));
            if (entry != null) {
                entry.addProperty("FirstName", str(m, "FirstName"));
                entry.addProperty("LastName", str(m, "LastName"));
            }
        }
        return ok();
    }

    /** Applies create/update/delete entries (key "Action" or "Act") to a member's phones, emails or addresses. */
    private static void applyActions(Req r, JsonArray target, JsonArray actions) {
        for (JsonElement e : actions) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String act = str(a, "Action") != null ? str(a, "Action") : str(a, "Act");
            a.remove("Action");
            a.remove("Act");
            JsonObject existing = findById(target, "Id", str(a, "Id"));
            if ("D".equals(act)) {
                if (existing != null) {
                    target.remove(existing);
                }
            } else if (existing != null && !"C".equals(act)) {
                for (Map.Entry<String, JsonElement> f : a.entrySet()) {
                    if (!f.getValue().isJsonNull()) {
                        existing.add(f.getKey(), f.getValue());
                    }
                }
            } else if (!"S".equals(act)) {
                if (str(a, "Id") == null || str(a, "Id").isEmpty()) {
                    a.addProperty("Id", r.s.newId("C"));
                }
                target.add(a);
            }
        }
    }
}
