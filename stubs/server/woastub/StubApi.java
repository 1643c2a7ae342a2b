/*
 * Stand-in for the app's REST API (part of the stand-in server in StubServer): every endpoint the
 * app's repositories call, answered from the in-memory state and from what the client sent.
 * Not the real service; rules here are the simplest ones that keep the app's screens consistent.
 *
 * Wire shapes follow the app's Gson (lower_case_with_underscores). Lists and single objects come as
 * {"data":[...],"meta":{total_records,page_size,page,total_pages}}; users/authenticate and
 * files/upload answer bare objects. Errors answer {"errors":["message"]} with 401/403/404/422.
 */
package woastub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class StubApi {
    static final class Req {
        String method, contentType, auth;
        List<String> seg;
        Map<String, String> query;
        byte[] raw;
        JsonElement json = JsonNull.INSTANCE;
        JsonObject body = new JsonObject();
        JsonObject me;
        final List<String> args = new ArrayList<>();

        /** Method and path match; '*' matches one segment and is captured in args. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != seg.size()) return false;
            args.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) args.add(seg.get(i));
                else if (!p[i].equals(seg.get(i))) return false;
            }
            return true;
        }

        long arg(int i) {
            try { return Long.parseLong(args.get(i)); } catch (NumberFormatException e) { throw new Fail(404, "Not found"); }
        }

        String q(String k) { return query.get(k); }
    }

    static final class Res {
        final int status;
        final JsonElement body;
        Res(int status, JsonElement body) { this.status = status; this.body = body; }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private static final String[] ASPECTS = {"SQUARE", "PORTRAIT", "LANDSCAPE"};
    private final StubServer srv;
    private final JsonObject db;
    private final String base;
    private final Map<String, Long> sessions = new HashMap<>();

    StubApi(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;
        this.base = srv.base;
        for (String c : new ArrayList<>(db.keySet())) if (db.get(c).isJsonArray()) nextId(c); // counters start past the seed, so ids are never reused
        nextId("entry_activities");
    }

    Res handle(Req r) {
        try {
            if (r.raw.length > 0 && !r.contentType.contains("multipart")) {
                try { r.json = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)); } catch (RuntimeException e) { throw new Fail(400, "Malformed JSON"); }
                if (r.json.isJsonObject()) r.body = r.json.getAsJsonObject();
            }
            return new Res(200, route(r));
        } catch (Fail f) {
            return new Res(f.status, obj("errors", arr(f.getMessage())));
        }
    }

    // ================================================================ routes

    private JsonElement route(Req r) {
        if (r.is("POST", "users/authenticate")) return authenticate(r);
        r.me = viewer(r);
        long me = id(r.me);
        // users, follows
        if (r.is("GET", "users/me")) return one(userJson(r.me));
        if (r.is("GET", "users/search")) return page(r, searchUsers(r, me));
        if (r.is("GET", "users/eligible_for_gift")) return page(r, eligibleForGift(me));
        if (r.is("GET", "users/*")) return one(userJson(need("users", r.arg(0))));
        if (r.is("PUT", "users/*")) return one(userJson(updateUser(self(r, r.arg(0)), r.body)));
        if (r.is("GET", "users/*/eop")) return one(stats(id(self(r, r.arg(0)))));
        if (r.is("GET", "users/*/follows")) return page(r, followed(id(need("users", r.arg(0)))));
        if (r.is("GET", "users/*/team_invites")) return page(r, invitesOfUser(id(self(r, r.arg(0)))));
        if (r.is("POST", "users/*/team_invites")) return one(sendRequest(id(self(r, r.arg(0))), r.body));
        if (r.is("POST", "follows/*")) return follow(me, id(need("users", r.arg(0))), true);
        if (r.is("DELETE", "follows/*")) return follow(me, id(need("users", r.arg(0))), false);
        if (r.is("POST", "track")) return store("tracks", r.body, me);
        // promotion and content
        if (r.is("GET", "promotions/current")) return one(promotionJson());
        if (r.is("GET", "promotions/*/badges") && promo(r.arg(0))) return page(r, badges(me));
        if (r.is("GET", "promotions/*/custom_content") && promo(r.arg(0))) return page(r, customContent(r.q("category")));
        if (r.is("GET", "promotions/*/works_images") && promo(r.arg(0))) return page(r, all("work_images"));
        if (r.is("GET", "promotions/*/works_images/categories") && promo(r.arg(0))) return page(r, all("work_image_categories"));
        if (r.is("GET", "profile_images")) return page(r, all("profile_images"));
        if (r.is("GET", "styles")) return page(r, all("styles"));
        if (r.is("GET", "frame_images")) return page(r, all("frames"));
        if (r.is("GET", "custom_content")) return page(r, customContent(null));
        if (r.is("GET", "custom_content/*")) return one(contentOrTip(r.arg(0)));
        if (r.is("GET", "tips")) return page(r, tips());
        if (r.is("GET", "tips/favorites")) return page(r, favorites("tips", me));
        if (r.is("GET", "recipes")) return page(r, recipes());
        if (r.is("GET", "recipes/favorites")) return page(r, favorites("recipes", me));
        if (r.is("GET", "recipes/daily")) return one(dailyRecipe());
        if (r.is("GET", "recipes/*")) return one(recipeJson(need("recipes", r.arg(0))));
        if (r.seg.size() == 3 && (r.seg.get(2).equals("user_rating") || r.seg.get(2).equals("user_like"))
                && (r.seg.get(0).equals("recipes") || r.seg.get(0).equals("tips"))) return contentFeedback(r, me);
        if (r.is("POST", "emails/content")) return shareToEmail(r.body, me);
        if (r.is("POST", "send_mail")) return sendMail(r.body, me);
        if (r.is("POST", "feedbacks")) return store("feedbacks", required(r.body, "feedback", "Please enter your feedback"), me);
        if (r.is("POST", "contact_requests")) return store("contact_requests", required(r.body, "email", "Please enter your e-mail"), me);
        if (r.is("GET", "user_survey")) return one(survey(me));
        if (r.is("POST", "user_survey")) return one(submitSurvey(me, r.body));
        if (r.is("GET", "evaluation_definitions/*")) return one(need("evaluation_definitions", r.arg(0)).deepCopy());
        if (r.is("POST", "evaluations")) return submitEvaluation(r.me, r.json);
        // log: activities, entries, summary
        if (r.is("GET", "activities")) return page(r, activities(me, r.q("wk")));
        if (r.is("POST", "activities")) return one(answerTrivia(me, l(r.body, "activity_id")));
        if (r.is("PUT", "activities/*")) return one(bookmark(me, r.arg(0), r.body));
        if (r.is("GET", "entries")) return page(r, r.q("wk") == null ? entryWeeks(me) : entriesOfWeek(me, toInt(r.q("wk"), curWeek())));
        if (r.is("POST", "entries")) return one(saveEntry(me, r.body, null));
        if (r.is("PUT", "entries/*")) return one(saveEntry(me, r.body, r.arg(0)));
        if (r.is("GET", "all_activity")) return one(activitySummary(me));
        // studio
        if (r.is("GET", "works")) return page(r, works(r.q("user_id") == null ? me : toInt(r.q("user_id"), 0)));
        if (r.is("GET", "works/latest")) return one(latestWork(me));
        if (r.is("POST", "works")) return one(workJson(createWork(me, r.body)));
        if (r.is("PUT", "works/bonus_points/offer/*")) return offerBonus(me, r.arg(0), r.body);
        if (r.is("PUT", "works/bonus_points/accept")) return answerBonus(me, r.body, true);
        if (r.is("PUT", "works/bonus_points/decline")) return answerBonus(me, r.body, false);
        if (r.is("PUT", "works/*")) return one(workJson(updateWork(me, r.arg(0), r.body)));
        if (r.is("POST", "files/upload")) return upload(r, me);
        // wall, gallery, comments, likes
        if (r.is("GET", "posts")) return page(r, posts(r, me));
        if (r.is("POST", "posts")) return one(postJson(createPost(me, r.body)));
        if (r.is("GET", "posts/*")) return one(postJson(need("posts", r.arg(0))));
        if (r.is("PUT", "posts/*")) return one(postJson(updatePost(me, r.arg(0), r.body)));
        if (r.is("DELETE", "posts/*")) return deletePost(me, r.arg(0));
        if (r.is("POST", "likes")) return one(like(me, r.body));
        if (r.is("DELETE", "likes/*")) return unlike(me, r.arg(0));
        // friends
        if (r.is("GET", "friendships")) return page(r, friendships(me, r.q("status")));
        if (r.is("POST", "friendships")) return one(friendshipJson(createFriendship(me, r.body), me));
        if (r.is("PUT", "friendships/*")) return one(friendshipJson(updateFriendship(me, r.arg(0), r.body), me));
        if (r.is("DELETE", "friendships/*")) return one(deleteFriendship(me, r.arg(0)));
        // teams
        if (r.is("GET", "competitions/*/teams")) return page(r, teamsToJoin(r.arg(0), me));
        if (r.is("GET", "teams/weekly_winners")) return page(r, weeklyWinners(toInt(r.q("wk"), curWeek())));
        if (r.is("POST", "teams")) return one(teamJson(createTeam(me, r.body), me));
        if (r.is("GET", "teams/*")) return one(teamJson(need("teams", r.arg(0)), me));
        if (r.is("PUT", "teams/*")) return one(teamJson(updateTeam(me, r.arg(0), r.body), me));
        if (r.is("DELETE", "teams/*")) return deleteTeam(me, r.arg(0));
        if (r.is("GET", "teams/*/all_activity")) return one(teamActivity(need("teams", r.arg(0)), toInt(r.q("wk"), curWeek())));
        if (r.is("POST", "teams/*/invites")) return one(sendInvite(me, need("teams", r.arg(0)), r.body));
        if (r.is("PUT", "team_invites/*")) return one(updateInvite(me, r.arg(0), r.body));
        if (r.is("DELETE", "team_invites/*")) return one(deleteInvite(me, r.arg(0)));
        // notifications
        if (r.is("GET", "notifications")) return page(r, notifications(me));
        if (r.is("POST", "notifications/mark_as_seen")) return markNotifications(me, r.body, false);
        if (r.is("POST", "notifications/mark_as_cleared")) return markNotifications(me, r.body, true);
        throw new Fail(404, "No such endpoint: " + r.method + " " + String.join("/", r.seg));
    }

    // ================================================================ users and sessions

    private JsonElement authenticate(Req r) {
        String email = s(r.body, "email"), password = s(r.body, "password");
        JsonObject u = userByEmail(email);
        if (u == null || password == null || !password.equals(s(u, "password"))) throw new Fail(401, "Invalid e-mail or password");
        String header = "Basic " + Base64.getEncoder().encodeToString((s(u, "email") + ":" + password).getBytes(StandardCharsets.UTF_8));
        sessions.put(header, id(u));
        return obj("id", id(u), "auth_basic_header", header);
    }

    /** The user named by the Authorization header: a header given at login, or valid Basic credentials. */
    private JsonObject viewer(Req r) {
        String h = r.auth == null ? "" : r.auth.trim();
        Long id = sessions.get(h);
        if (id == null && h.startsWith("Basic ")) {
            try {
                String cred = new String(Base64.getDecoder().decode(h.substring(6)), StandardCharsets.UTF_8);
                JsonObject u = userByEmail(cred.substring(0, Math.max(0, cred.indexOf(':'))));
                if (u != null && cred.substring(cred.indexOf(':') + 1).equals(s(u, "password"))) id = id(u);
            } catch (IllegalArgumentException ignored) { }
        }
        JsonObject u = id == null ? null : byId("users", id);
        if (u == null) throw new Fail(401, "Please log in");
        return u;
    }

    private JsonObject self(Req r, long userId) {
        if (userId != id(r.me)) throw new Fail(403, "Not allowed");
        return r.me;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : all("users")) if (email != null && email.trim().equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    private JsonObject userJson(JsonObject u) {
        long id = id(u);
        JsonObject o = u.deepCopy();
        o.remove("carried_points");
        o.add("password", JsonNull.INSTANCE);
        JsonObject p = ob(o, "profile");
        p.addProperty("full_name", fullName(u));
        if (ob(p, "image") == null) p.add("image", obj("url", null, "path", null));
        JsonObject team = teamOf(id), wip = workInProgress(id);
        o.add("team_id", j(team == null ? null : id(team)));
        o.add("team_name", j(team == null ? null : s(team, "name")));
        o.addProperty("current_work_progress", wip == null ? 0 : workPoints(id).get(id(wip)));
        o.addProperty("total_works_completed", where("works", w -> l(w, "user_id") == id && done(w)).size());
        o.addProperty("total_points", pool(id));
        o.addProperty("eligible_for_gift", wip != null);
        o.add("invite", JsonNull.INSTANCE);
        o.add("request", JsonNull.INSTANCE);
        return o;
    }

    private JsonObject updateUser(JsonObject u, JsonObject b) {
        if (b.has("email") && s(b, "email") != null) {
            String email = s(b, "email").trim();
            JsonObject other = userByEmail(email);
            if (!email.contains("@")) throw new Fail(422, "Please enter a valid e-mail");
            if (other != null && other != u) throw new Fail(422, "That e-mail is already in use");
            u.addProperty("email", email);
        }
        JsonObject loc = ob(b, "location");
        if (loc != null && loc.has("id") && !loc.get("id").isJsonNull()) {
            JsonObject found = location(l(loc, "id"));
            if (found == null) throw new Fail(422, "Unknown location");
            u.add("location", obj("id", l(found, "id"), "name", s(found, "name"), "parent_location_id", ln(found, "parent_location_id")));
        }
        JsonObject p = ob(b, "profile"), up = ob(u, "profile");
        if (p != null) {
            for (String k : new String[]{"first_name", "last_name"}) {
                if (s(p, k) != null) {
                    if (s(p, k).trim().isEmpty()) throw new Fail(422, "Please enter your name");
                    up.addProperty(k, s(p, k).trim());
                }
            }
            JsonElement img = p.get("image");
            String url = img == null || img.isJsonNull() ? null : img.isJsonPrimitive() ? img.getAsString() : s(img.getAsJsonObject(), "url");
            if (url != null) up.add("image", obj("url", url, "path", url.startsWith(base) ? url.substring(base.length()) : null));
        }
        JsonObject f = ob(b, "flags"), uf = ob(u, "flags");
        if (f != null) {
            for (Map.Entry<String, JsonElement> e : f.entrySet()) if (!e.getValue().isJsonNull()) uf.addProperty(e.getKey(), b(f, e.getKey()));
            // Finishing the prestart pages (or its last dialog) ends the tutorial, so the next login opens the main screen.
            if (b(f, "has_seen_team_tutorial") || b(f, "is_prestart_finished")) uf.addProperty("has_seen_tutorial", true);
            // The end-prestart dialog, which sends is_prestart_finished, shows while has_been_home is false.
            if (b(f, "is_prestart_finished")) uf.addProperty("has_been_home", true);
        }
        JsonObject sub = ob(b, "subscription");
        if (sub != null) for (Map.Entry<String, JsonElement> e : sub.entrySet()) if (!e.getValue().isJsonNull()) ob(u, "subscription").add(e.getKey(), e.getValue());
        String pw = s(b, "password");
        if (pw != null && !pw.isEmpty()) {
            if (!pw.matches(s(ob(promo(), "organization"), "password_regular_expression_string")))
                throw new Fail(422, s(ob(promo(), "organization"), "password_help_message"));
            u.addProperty("password", pw);
        }
        return u;
    }

    private List<JsonObject> searchUsers(Req r, long me) {
        String q = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.ROOT);
        boolean forTeam = "team".equals(r.q("for"));
        JsonObject myTeam = teamOf(me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : all("users")) {
            long id = id(u);
            if (id == me || !(fullName(u).toLowerCase(Locale.ROOT).contains(q) || s(u, "email").toLowerCase(Locale.ROOT).contains(q))) continue;
            if (forTeam && teamOf(id) != null) continue;
            JsonObject o = userJson(u);
            if (forTeam && myTeam != null) {
                JsonObject inv = pendingInvite(id(myTeam), id, "I"), req = pendingInvite(id(myTeam), id, "R");
                o.add("invite", inv == null ? JsonNull.INSTANCE : inviteJson(inv));
                o.add("request", req == null ? JsonNull.INSTANCE : inviteJson(req));
            }
            out.add(o);
        }
        return out;
    }

    /** Friends and teammates, each eligible when a work is in progress, plus "a random participant" (the caller's own id). */
    private List<JsonObject> eligibleForGift(long me) {
        List<JsonObject> out = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (JsonObject f : where("friendships", f -> "A".equals(s(f, "status")) && (l(f, "sender_id") == me || l(f, "friendee_id") == me)))
            ids.add(l(f, "sender_id") == me ? l(f, "friendee_id") : l(f, "sender_id"));
        JsonObject team = teamOf(me);
        if (team != null) for (JsonObject m : where("team_members", m -> l(m, "team_id") == id(team))) if (!ids.contains(l(m, "user_id"))) ids.add(l(m, "user_id"));
        ids.remove(Long.valueOf(me));
        Collections.sort(ids);
        for (long id : ids) {
            JsonObject u = byId("users", id), wip = workInProgress(id);
            if (u == null) continue;
            out.add(obj("id", id, "full_name", fullName(u), "image", imageUrl(u), "current_work_progress", wip == null ? null : workPoints(id).get(id(wip)),
                    "eligible", wip != null, "message", wip == null ? "No painting in progress" : ""));
        }
        out.add(obj("id", me, "full_name", settings().get("random_participant_name").getAsString(), "image", null, "current_work_progress", null,
                "eligible", randomRecipient(me) != null, "message", ""));
        return out;
    }

    private List<JsonObject> followed(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : where("follows", f -> l(f, "user_id") == userId)) {
            JsonObject u = byId("users", l(f, "followed_id"));
            if (u != null) out.add(userJson(u));
        }
        return out;
    }

    private JsonElement follow(long me, long other, boolean on) {
        if (other == me) throw new Fail(422, "You can't follow yourself");
        remove("follows", f -> l(f, "user_id") == me && l(f, "followed_id") == other);
        if (on) col("follows").add(obj("user_id", me, "followed_id", other, "created_at", StubServer.nowStamp()));
        return new JsonObject();
    }

    private JsonObject stats(long me) {
        int logged = 0;
        Map<String, Integer> byCategory = new LinkedHashMap<>();
        for (String key : settings().getAsJsonObject("activity_categories").keySet()) byCategory.put(key, 0);
        for (JsonObject e : where("entries", e -> l(e, "user_id") == me)) {
            JsonArray eas = ar(e, "entry_activities");
            if (eas.size() > 0) logged++;
            for (JsonElement ea : eas) {
                JsonObject act = byId("activities", l(ea.getAsJsonObject(), "activity_id"));
                if (act != null) byCategory.merge(s(act, "category_key"), 1, Integer::sum);
            }
        }
        String best = byCategory.keySet().iterator().next();
        for (Map.Entry<String, Integer> en : byCategory.entrySet()) if (en.getValue() > byCategory.get(best)) best = en.getKey();
        List<JsonObject> answers = where("user_surveys", x -> l(x, "user_id") == me);
        int first = answers.isEmpty() ? 0 : surveyScore(answers.get(0)), next = answers.size() < 2 ? 0 : surveyScore(answers.get(answers.size() - 1));
        JsonObject team = teamOf(me);
        int earned = 0;
        for (JsonObject bdg : badges(me)) if (!bdg.get("earned_on").isJsonNull()) earned++;
        return obj("logged_days", obj("logged", logged),
                "survey", obj("first_survey", first, "next_survey", next, "survey_results", answers.size() < 2 ? 0 : next - first),
                "activity", obj("best_category", best, "total_feels_improvement", feelsImprovement(me)),
                "badges", obj("earned", earned),
                "points", obj("bonus_given", where("bonuses", x -> l(x, "earned_by_id") == me && l(x, "owned_by_id") != me).size()),
                "team", obj("completed_works", team == null ? 0 : teamWins(team)));
    }

    private String feelsImprovement(long me) {
        List<JsonObject> es = where("entries", e -> l(e, "user_id") == me && ar(e, "entry_activities").size() > 0);
        es.sort(Comparator.comparing(e -> s(e, "recorded_on")));
        if (es.size() < 2) return "0";
        long diff = l(ar(es.get(es.size() - 1), "entry_activities").get(0).getAsJsonObject(), "feels_value")
                - l(ar(es.get(0), "entry_activities").get(0).getAsJsonObject(), "feels_value");
        return (diff > 0 ? "+" : "") + diff;
    }

    // ================================================================ promotion, content, library

    private JsonObject promo() { return db.getAsJsonObject("promotion"); }

    private boolean promo(long id) {
        if (id != id(promo())) throw new Fail(404, "Not found");
        return true;
    }

    private JsonObject promotionJson() {
        JsonObject p = promo().deepCopy();
        p.remove("start_weeks_ago");
        p.addProperty("current_date", today().toString());
        p.addProperty("current_week", curWeek());
        p.addProperty("has_started", !today().isBefore(start()));
        p.addProperty("has_logging_ended", today().isAfter(end()));
        JsonObject c = ob(p, "current_competition");
        if (c != null) {
            c.addProperty("current_week", curWeek());
            for (JsonElement w : ar(c, "weeks")) w.getAsJsonObject().addProperty("active", l(w.getAsJsonObject(), "week_number") <= curWeek());
        }
        return p;
    }

    private JsonObject location(long id) {
        List<JsonElement> todo = new ArrayList<>();
        ar(promo(), "locations").forEach(todo::add);
        while (!todo.isEmpty()) {
            JsonObject l = todo.remove(0).getAsJsonObject();
            if (l(l, "id") == id) return l;
            ar(l, "locations").forEach(todo::add);
        }
        return null;
    }

    private List<JsonObject> customContent(String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("custom_content")) if (category == null || category.equals(s(c, "category"))) out.add(contentJson(c));
        out.sort(Comparator.comparing((JsonObject c) -> s(c, "category")).thenComparingLong(c -> l(c, "sequence")));
        return out;
    }

    private JsonObject contentJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        for (String k : new String[]{"title", "title_html", "group", "image1", "image2", "mobile_image1"}) if (!o.has(k)) o.add(k, JsonNull.INSTANCE);
        if (s(o, "title_html") == null && s(o, "title") != null) o.addProperty("title_html", s(o, "title"));
        return o;
    }

    /** custom_content/{id}: a custom content item, or a tip (tips are custom content of category "tips"). */
    private JsonObject contentOrTip(long id) {
        JsonObject c = byId("custom_content", id);
        if (c != null) return contentJson(c);
        return tipJson(need("tips", id));
    }

    private JsonObject tipJson(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("date", start().plusDays(l(t, "day") - 1).toString());
        o.addProperty("category", "tips");
        o.addProperty("key", "tip_" + id(t));
        o.addProperty("sequence", l(t, "day"));
        o.add("title_html", j(s(t, "title")));
        o.add("image1", t.has("full_image") ? t.get("full_image") : JsonNull.INSTANCE);
        if (!o.has("mobile_image1")) o.add("mobile_image1", JsonNull.INSTANCE);
        o.add("image2", JsonNull.INSTANCE);
        o.add("group", JsonNull.INSTANCE);
        return o;
    }

    /** Tips dated up to today. */
    private List<JsonObject> tips() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all("tips")) if (!start().plusDays(l(t, "day") - 1).isAfter(today())) out.add(tipJson(t));
        out.sort(Comparator.comparingLong(t -> l(t, "day")));
        return out;
    }

    private List<JsonObject> recipes() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rc : all("recipes")) out.add(recipeJson(rc));
        return out;
    }

    private JsonObject recipeJson(JsonObject rc) {
        JsonObject o = rc.deepCopy();
        long id = id(rc);
        for (String k : new String[]{"recipe_categories", "ingredients", "recipe_steps"}) for (JsonElement e : ar(o, k)) e.getAsJsonObject().addProperty("recipe_id", id);
        List<JsonObject> scores = where("ratings", x -> "recipes".equals(s(x, "content_type")) && l(x, "content_id") == id);
        if (!scores.isEmpty()) {
            double sum = 0;
            for (JsonObject x : scores) sum += l(x, "score");
            o.addProperty("rating", Math.round(sum / scores.size() * 10) / 10.0);
        }
        StringBuilder ing = new StringBuilder();
        for (JsonElement e : ar(o, "ingredients")) ing.append(ing.length() > 0 ? ", " : "").append(s(e.getAsJsonObject(), "quantity")).append(s(e.getAsJsonObject(), "unit")).append(' ').append(s(e.getAsJsonObject(), "item"));
        o.addProperty("ingredient_string", ing.toString());
        return o;
    }

    private JsonObject dailyRecipe() {
        List<JsonObject> rs = all("recipes");
        if (rs.isEmpty()) throw new Fail(404, "No recipe today");
        return recipeJson(rs.get((int) Math.floorMod(ChronoUnit.DAYS.between(start(), today()), (long) rs.size())));
    }

    private List<JsonObject> favorites(String type, long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : where("content_likes", x -> type.equals(s(x, "content_type")) && l(x, "user_id") == me)) {
            JsonObject c = byId(type, l(like, "content_id"));
            if (c != null) out.add(type.equals("tips") ? tipJson(c) : recipeJson(c));
        }
        return out;
    }

    /** {recipes|tips}/{id}/user_rating and /user_like: GET, POST, DELETE for the caller. */
    private JsonElement contentFeedback(Req r, long me) {
        String type = r.seg.get(0);
        long id = toInt(r.seg.get(1), -1);
        need(type, id);
        boolean rating = r.seg.get(2).equals("user_rating");
        String c = rating ? "ratings" : "content_likes";
        Predicate<JsonObject> mine = x -> type.equals(s(x, "content_type")) && l(x, "content_id") == id && l(x, "user_id") == me;
        List<JsonObject> found = where(c, mine);
        if (r.method.equals("GET")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : found) out.add(rating ? obj("id", id(x), "score", l(x, "score"))
                    : obj("id", id(x), "likeable_id", id, "likeable_type", type.equals("tips") ? "CustomContent" : "Recipe", "user_id", me, "user", userJson(byId("users", me))));
            return page(r, out);
        }
        if (r.method.equals("DELETE")) {
            remove(c, mine);
            return new JsonObject();
        }
        if (r.method.equals("POST")) {
            JsonObject x = found.isEmpty() ? obj("id", nextId(c), "user_id", me, "content_type", type, "content_id", id) : found.get(0);
            if (found.isEmpty()) col(c).add(x);
            if (rating) {
                long score = l(r.body, "score");
                if (score < 1 || score > 5) throw new Fail(422, "A rating is 1 to 5 stars");
                x.addProperty("score", score);
                return one(obj("id", id(x), "score", score));
            }
            return new JsonObject();
        }
        throw new Fail(404, "Not found");
    }

    private List<JsonObject> badges(long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bdg : all("badges")) {
            JsonObject o = bdg.deepCopy();
            JsonObject rule = ob(o, "rule");
            o.remove("rule");
            o.add("earned_on", j(badgeCount(me, s(rule, "count")) >= l(rule, "min") ? today().toString() : null));
            out.add(o);
        }
        return out;
    }

    private int badgeCount(long me, String what) {
        switch (what) {
            case "logged_activities": {
                int n = 0;
                for (JsonObject e : where("entries", e -> l(e, "user_id") == me)) n += ar(e, "entry_activities").size();
                return n;
            }
            case "quizzes": return where("user_activities", x -> l(x, "user_id") == me && s(x, "date_answered") != null).size();
            case "friends": return where("friendships", f -> "A".equals(s(f, "status")) && (l(f, "sender_id") == me || l(f, "friendee_id") == me)).size();
            case "wall_posts": return where("posts", p -> l(p, "user_id") == me && isWallPost(p)).size();
            case "wall_tags": return where("posts", p -> l(p, "user_id") == me && isWallPost(p) && ar(p, "tagged_users").size() > 0).size();
            case "shares": return where("posts", p -> l(p, "user_id") == me && isWallPost(p) && ("Tip".equals(s(p, "postable_type")) || "Recipe".equals(s(p, "postable_type")))).size();
            case "works_completed": return where("works", w -> l(w, "user_id") == me && done(w)).size();
            default: return 0;
        }
    }

    private JsonElement shareToEmail(JsonObject b, long me) {
        JsonArray emails = ar(b, "emails");
        if (emails.size() == 0) throw new Fail(422, "Please enter an e-mail address");
        for (JsonElement e : emails) if (!e.getAsString().trim().contains("@")) throw new Fail(422, "Invalid e-mail address: " + e.getAsString());
        String model = s(b, "model");
        if ("Recipe".equals(model) || "recipes".equals(model)) need("recipes", l(b, "id"));
        else byIdOr404Content(l(b, "id"));
        return store("emails", obj("kind", "content", "emails", emails, "id", l(b, "id"), "model", model, "message", s(b, "message")), me);
    }

    private JsonElement sendMail(JsonObject b, long me) {
        String type = s(b, "email_type"), to = s(b, "recipient_id"), message = s(b, "message");
        if (message == null || message.trim().isEmpty()) throw new Fail(422, "Please enter a message");
        List<Long> recipients = new ArrayList<>();
        if ("friend".equals(type)) {
            long friend = toInt(to, -1);
            if (where("friendships", f -> "A".equals(s(f, "status")) && ((l(f, "sender_id") == me && l(f, "friendee_id") == friend)
                    || (l(f, "sender_id") == friend && l(f, "friendee_id") == me))).isEmpty()) throw new Fail(422, "You can only e-mail friends");
            recipients.add(friend);
        } else if ("team".equals(type)) {
            JsonObject team = teamOf(me);
            if (team == null) throw new Fail(422, "You are not on a team");
            for (JsonObject m : where("team_members", m -> l(m, "team_id") == id(team) && l(m, "user_id") != me))
                if ("all".equals(to) || l(m, "id") == toInt(to, -1)) recipients.add(l(m, "user_id")); // the app names a teammate by team-member id
            if (recipients.isEmpty()) throw new Fail(422, "No teammate to e-mail");
        } else {
            throw new Fail(422, "Unknown e-mail type");
        }
        return store("emails", obj("kind", type, "recipients", recipients, "message", message), me);
    }

    private JsonElement store(String c, JsonObject b, long me) {
        JsonObject o = b.deepCopy();
        o.addProperty("id", nextId(c));
        o.addProperty("user_id", me);
        o.addProperty("created_at", StubServer.nowStamp());
        col(c).add(o);
        return new JsonObject();
    }

    private JsonObject required(JsonObject b, String key, String message) {
        if (s(b, key) == null || s(b, key).trim().isEmpty()) throw new Fail(422, message);
        return b;
    }

    // ================================================================ survey and evaluation

    private JsonObject survey(long me) {
        JsonObject def = db.getAsJsonObject("survey"), u = byId("users", me);
        JsonObject o = def.deepCopy();
        o.remove("questions");
        JsonArray responses = new JsonArray();
        for (JsonObject x : where("user_surveys", x -> l(x, "user_id") == me)) responses.add(obj("user_survey_id", id(x), "questions", x.get("questions")));
        if (b(ob(u, "survey_status"), "survey_available")) {
            JsonArray qs = new JsonArray();
            for (JsonElement q : ar(def, "questions")) qs.add(obj("text", q.getAsString(), "answer", 0));
            responses.add(obj("user_survey_id", null, "questions", qs));
        }
        o.add("user_responses", responses);
        return o;
    }

    private JsonObject submitSurvey(long me, JsonObject b) {
        JsonObject def = db.getAsJsonObject("survey"), u = byId("users", me), resp = ob(b, "user_response");
        if (!b(ob(u, "survey_status"), "survey_available")) throw new Fail(422, "No survey is open");
        JsonArray qs = resp == null ? new JsonArray() : ar(resp, "questions");
        if (qs.size() != ar(def, "questions").size()) throw new Fail(422, "Please answer every question");
        for (JsonElement q : qs) {
            long a = l(q.getAsJsonObject(), "answer");
            boolean ok = false;
            for (JsonElement v : ar(def, "response_values")) ok |= l(v.getAsJsonObject(), "value") == a;
            if (!ok) throw new Fail(422, "Please answer every question");
        }
        col("user_surveys").add(obj("id", nextId("user_surveys"), "user_id", me, "questions", qs, "created_at", StubServer.nowStamp()));
        ob(u, "survey_status").addProperty("survey_available", false);
        ob(u, "survey_status").addProperty("previous_answers", true);
        return survey(me);
    }

    private int surveyScore(JsonObject x) {
        int n = 0;
        for (JsonElement q : ar(x, "questions")) n += l(q.getAsJsonObject(), "answer");
        return n;
    }

    /** Stores the answers against the caller's first pending evaluation definition and marks it completed. */
    private JsonElement submitEvaluation(JsonObject u, JsonElement answers) {
        JsonArray done = ar(u, "completed_evaluation_definition_ids");
        Long pending = null;
        for (JsonElement e : ar(u, "active_evaluation_definition_ids")) if (pending == null && !done.contains(e)) pending = e.getAsLong();
        if (pending == null) throw new Fail(422, "No pending evaluation");
        col("evaluations").add(obj("id", nextId("evaluations"), "user_id", id(u), "evaluation_definition_id", pending, "answers", answers, "created_at", StubServer.nowStamp()));
        done.add(pending);
        return new JsonObject();
    }

    // ================================================================ activities, entries, points

    static long uaId(long user, long activity) { return user * 100000 + activity; }

    private JsonObject activityJson(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonElement cat = settings().getAsJsonObject("activity_categories").get(s(a, "category_key"));
        o.add("category", cat == null ? new JsonPrimitive(s(a, "category_key")) : cat);
        return o;
    }

    private JsonObject userActivity(long me, long activity, boolean create) {
        for (JsonObject x : all("user_activities")) if (l(x, "user_id") == me && l(x, "activity_id") == activity) return x;
        if (!create) return null;
        JsonObject x = obj("user_id", me, "activity_id", activity, "is_active", false, "date_answered", null);
        col("user_activities").add(x);
        return x;
    }

    /** The user's view of an activity: id = user * 100000 + activity id; is_active = bookmarked. */
    private JsonObject uaJson(long me, JsonObject act) {
        JsonObject ua = userActivity(me, id(act), false);
        boolean marked = ua != null && b(ua, "is_active");
        return obj("id", uaId(me, id(act)), "user_id", me, "activity_id", id(act), "is_active", marked, "bookmarked", marked,
                "date_answered", ua == null ? null : s(ua, "date_answered"), "activity", activityJson(act));
    }

    /** Activities released up to the current week (wk = N: those of week N). */
    private List<JsonObject> activities(long me, String wk) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : all("activities")) {
            long w = l(a, "week");
            if (wk == null ? w <= curWeek() : w == toInt(wk, -1)) out.add(uaJson(me, a));
        }
        return out;
    }

    private JsonObject released(long activityId) {
        JsonObject a = byId("activities", activityId);
        if (a == null) throw new Fail(404, "Unknown activity");
        if (l(a, "week") > curWeek()) throw new Fail(422, "This activity is not available yet");
        return a;
    }

    private JsonObject answerTrivia(long me, long activityId) {
        JsonObject a = released(activityId);
        if (today().isAfter(end())) throw new Fail(422, "The promotion has ended");
        JsonObject ua = userActivity(me, activityId, true);
        if (s(ua, "date_answered") == null) ua.addProperty("date_answered", today().toString());
        afterPoints(me);
        return uaJson(me, a);
    }

    private JsonObject bookmark(long me, long uaId, JsonObject b) {
        if (uaId / 100000 != me) throw new Fail(404, "Not found");
        JsonObject a = released(uaId % 100000);
        userActivity(me, id(a), true).addProperty("is_active", b(b, "is_active"));
        return uaJson(me, a);
    }

    private JsonObject entryOf(long me, String date) {
        for (JsonObject e : all("entries")) if (l(e, "user_id") == me && date.equals(s(e, "recorded_on"))) return e;
        return null;
    }

    private boolean available(LocalDate d) {
        return !d.isBefore(start()) && !d.isAfter(today()) && !d.isAfter(end());
    }

    /** Points of a user's day: {activities, quizzes, bonuses}. */
    private int[] dayPoints(long me, String date) {
        JsonObject e = entryOf(me, date);
        int acts = e == null ? 0 : activityPoints(e);
        int quiz = where("user_activities", x -> l(x, "user_id") == me && date.equals(s(x, "date_answered"))).size() * pi("trivia_points");
        int bonus = where("bonuses", x -> l(x, "owned_by_id") == me && Boolean.TRUE.equals(bn(x, "applied")) && date.equals(s(x, "applied_on"))).size() * pi("bonus_points");
        return new int[]{acts, quiz, bonus};
    }

    private int activityPoints(JsonObject e) {
        int n = 0;
        for (JsonElement ea : ar(e, "entry_activities")) if (!ea.getAsJsonObject().get("feels_value").isJsonNull()) n++;
        return n * pi("entry_points");
    }

    /** All of a user's points: carried over + logged activities + answered quizzes + applied bonuses owned. */
    private int pool(long me) {
        JsonObject u = byId("users", me);
        int n = u == null ? 0 : (int) l(u, "carried_points");
        for (JsonObject e : where("entries", e -> l(e, "user_id") == me)) n += activityPoints(e);
        n += where("user_activities", x -> l(x, "user_id") == me && s(x, "date_answered") != null).size() * pi("trivia_points");
        n += where("bonuses", x -> l(x, "owned_by_id") == me && Boolean.TRUE.equals(bn(x, "applied"))).size() * pi("bonus_points");
        return n;
    }

    private JsonObject entryJson(long me, LocalDate date) {
        String d = date.toString();
        JsonObject e = entryOf(me, d);
        int[] p = dayPoints(me, d);
        JsonArray eas = new JsonArray();
        if (e != null) for (JsonElement x : ar(e, "entry_activities")) {
            JsonObject ea = x.getAsJsonObject();
            JsonObject act = byId("activities", l(ea, "activity_id"));
            if (act != null) eas.add(obj("id", id(ea), "feels_value", ln(ea, "feels_value"), "user_activity", uaJson(me, act)));
        }
        boolean open = available(date);
        int week = weekOf(date);
        JsonObject o = obj("id", e == null ? null : id(e), "recorded_on", d, "user_id", me, "notes", e == null ? null : s(e, "notes"),
                "total_points", p[0] + p[1] + p[2], "activity_points", p[0], "trivia_points", p[1], "bonus_points", p[2],
                "is_recorded", eas.size() > 0, "manually_recorded", e != null, "available", open, "locked", !open,
                "no_possible_activities", where("activities", a -> l(a, "week") <= week).isEmpty(), "entry_activities", eas);
        gifts(me, d, o);
        return o;
    }

    /** The gifted_* lists of a user's day, as RemoteBonus {id = the other user, full_name, image}. */
    private void gifts(long me, String d, JsonObject into) {
        JsonArray self = new JsonArray(), fromUser = new JsonArray(), toUser = new JsonArray(), fromAnon = new JsonArray(), toAnon = new JsonArray();
        for (JsonObject b : all("bonuses")) {
            long earner = l(b, "earned_by_id"), owner = l(b, "owned_by_id");
            boolean anon = b(ob(b, "flags"), "anonymous"), applied = Boolean.TRUE.equals(bn(b, "applied"));
            if (earner == me && owner == me && applied && d.equals(s(b, "applied_on"))) self.add(bonusUser(me));
            if (earner == me && owner != me && d.equals(s(b, "offered_on"))) (anon ? toAnon : toUser).add(bonusUser(owner));
            if (owner == me && earner != me && applied && d.equals(s(b, "applied_on")))
                if (anon) fromAnon.add(obj("id", 0, "full_name", null, "image", null)); else fromUser.add(bonusUser(earner));
        }
        into.add("gifted_to_self", self);
        into.add("gifted_from_user", fromUser);
        into.add("gifted_to_user", toUser);
        into.add("gifted_from_anonymous", fromAnon);
        into.add("gifted_to_anonym", toAnon);
    }

    private JsonObject bonusUser(long id) {
        JsonObject u = byId("users", id);
        return obj("id", id, "full_name", u == null ? null : fullName(u), "image", u == null ? null : ob(ob(u, "profile"), "image"));
    }

    private List<JsonObject> entriesOfWeek(long me, int week) {
        if (week < 1 || week > weeks()) throw new Fail(404, "No such week");
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) out.add(entryJson(me, start().plusDays(7L * (week - 1) + i)));
        return out;
    }

    private List<JsonObject> entryWeeks(long me) {
        List<JsonObject> out = new ArrayList<>();
        for (int w = 1; w <= weeks(); w++) {
            JsonArray es = new JsonArray();
            entriesOfWeek(me, w).forEach(es::add);
            out.add(obj("week_number", w, "entries", es));
        }
        return out;
    }

    /** POST entries / PUT entries/{id}: the day's logged activities (feels_value null = removed) and notes. */
    private JsonObject saveEntry(long me, JsonObject b, Long id) {
        JsonObject e = id == null ? null : need("entries", id);
        if (e != null && l(e, "user_id") != me) throw new Fail(404, "Not found");
        LocalDate date;
        try { date = LocalDate.parse(e != null ? s(e, "recorded_on") : String.valueOf(s(b, "recorded_on"))); } catch (RuntimeException x) { throw new Fail(422, "Invalid date"); }
        if (e == null) e = entryOf(me, date.toString());
        if (!available(date)) throw new Fail(422, "This day is locked");
        int week = weekOf(date);
        Map<Long, JsonObject> byActivity = new LinkedHashMap<>();
        Map<Long, Long> oldIds = new HashMap<>();
        if (e != null) for (JsonElement x : ar(e, "entry_activities")) oldIds.put(l(x.getAsJsonObject(), "activity_id"), id(x.getAsJsonObject()));
        for (JsonElement x : ar(b, "entry_activities")) {
            JsonObject ea = x.getAsJsonObject(), ua = ob(ea, "user_activity");
            Long uaId = ua == null ? null : ln(ua, "id");
            long activityId = uaId != null ? uaId % 100000 : ua != null && ua.has("activity_id") ? l(ua, "activity_id") : l(ea, "activity_id");
            if (uaId != null && uaId / 100000 != me) throw new Fail(422, "Unknown activity");
            JsonObject act = byId("activities", activityId);
            if (act == null || l(act, "week") > week) throw new Fail(422, "This activity can't be logged on that day");
            Long feels = ln(ea, "feels_value");
            if (feels == null) { byActivity.remove(activityId); continue; }
            boolean known = false;
            for (JsonElement f : ar(promo(), "activity_feels")) known |= l(f.getAsJsonObject(), "value") == feels;
            if (!known) throw new Fail(422, "Unknown feeling");
            Long keep = oldIds.get(activityId);
            byActivity.put(activityId, obj("id", keep != null ? keep : nextId("entry_activities"), "activity_id", activityId, "feels_value", feels));
        }
        if (byActivity.size() > pi("max_activities_day")) throw new Fail(422, "You can log up to " + pi("max_activities_day") + " activities a day");
        if (e == null) {
            e = obj("id", nextId("entries"), "user_id", me, "recorded_on", date.toString());
            col("entries").add(e);
        }
        JsonArray eas = new JsonArray();
        byActivity.values().forEach(eas::add);
        e.add("entry_activities", eas);
        e.addProperty("notes", eas.size() == 0 ? "" : s(b, "notes") == null ? s(e, "notes") : s(b, "notes"));
        e.addProperty("updated_at", StubServer.nowStamp());
        afterPoints(me);
        return entryJson(me, date);
    }

    private JsonObject activitySummary(long me) {
        JsonArray weeksOut = new JsonArray();
        int total = 0;
        for (int w = 1; w <= curWeek(); w++) {
            int[] sum = new int[3];
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate d = start().plusDays(7L * (w - 1) + i);
                if (d.isAfter(today())) break;
                int[] p = dayPoints(me, d.toString());
                JsonObject e = entryOf(me, d.toString());
                JsonObject day = obj("date", d.toString(), "trivia_points", p[1], "entry_points", p[0], "bonus_points", p[2], "notes", e == null ? null : s(e, "notes"));
                gifts(me, d.toString(), day);
                days.add(day);
                for (int k = 0; k < 3; k++) sum[k] += p[k];
            }
            total += sum[0] + sum[1] + sum[2];
            weeksOut.add(obj("week_number", w, "total_points", sum[0] + sum[1] + sum[2], "trivia_points", sum[1], "entry_points", sum[0], "bonus_points", sum[2], "days", days));
        }
        return obj("points_per_wk", pi("default_goal"), "total_points", total, "weeks", weeksOut);
    }

    // ================================================================ works and bonus points

    private int segs() { return settings().get("work_segments").getAsInt(); }

    private int goal() { return settings().get("work_points").getAsInt(); }

    private boolean done(JsonObject w) { return l(w, "segments_revealed") >= segs(); }

    private List<JsonObject> worksOf(long uid) {
        List<JsonObject> ws = where("works", w -> l(w, "user_id") == uid);
        ws.sort(Comparator.comparingLong(StubApi::id));
        return ws;
    }

    private JsonObject workInProgress(long uid) {
        JsonObject wip = null;
        for (JsonObject w : worksOf(uid)) if (!done(w)) wip = w;
        return wip;
    }

    /** A user's points fill the works in creation order, each up to work_points. */
    private Map<Long, Integer> workPoints(long uid) {
        Map<Long, Integer> out = new LinkedHashMap<>();
        int left = pool(uid);
        for (JsonObject w : worksOf(uid)) {
            int p = Math.max(0, Math.min(goal(), left));
            out.put(id(w), p);
            left -= p;
        }
        return out;
    }

    /** A work that reaches work_points earns its owner a bonus to keep, discard or gift (when friends or teams are on). */
    private void afterPoints(long uid) {
        boolean social = b(ob(promo(), "flags"), "is_buddy_feature_displayed") || b(promo(), "display_team_feature");
        if (!social) return;
        Map<Long, Integer> points = workPoints(uid);
        for (JsonObject w : worksOf(uid)) {
            if (points.get(id(w)) < goal() || !where("bonuses", x -> l(x, "parent_work_id") == id(w)).isEmpty()) continue;
            col("bonuses").add(obj("id", nextId("bonuses"), "earned_by_id", uid, "owned_by_id", uid, "parent_work_id", id(w), "target_work_id", null,
                    "applied", null, "flags", obj("anonymous", false), "earned_on", today().toString()));
        }
    }

    private static int[] size(String aspect) {
        return "PORTRAIT".equals(aspect) ? new int[]{48, 64} : "LANDSCAPE".equals(aspect) ? new int[]{80, 48} : new int[]{64, 64};
    }

    private String frameUrl(JsonObject w, int n) {
        int[] wh = size(s(w, "aspect"));
        return base + "/img/work-" + id(w) + "-" + n + ".png?w=" + wh[0] + "&h=" + wh[1] + "&c=" + String.format("%06x", (id(w) * 2654435761L) & 0x7f7f7f | 0x202020)
                + "&fill=" + ((n + 1.0) / segs());
    }

    private String url(String pathOrUrl) { return pathOrUrl == null || !pathOrUrl.startsWith("/") ? pathOrUrl : base + pathOrUrl; }

    private JsonObject workJson(JsonObject w) {
        long id = id(w), uid = l(w, "user_id");
        int pts = workPoints(uid).getOrDefault(id, 0), rev = (int) l(w, "segments_revealed");
        int avail = Math.max(rev, Math.min(segs(), pts / Math.max(1, goal() / segs())));
        boolean processed = b(w, "processed"), finished = done(w);
        JsonArray frames = new JsonArray();
        // The frame URLs are known from the work's creation on; the app reads them once processed.
        for (int n = 0; n < segs(); n++) frames.add(frameUrl(w, n));
        String last = processed ? frameUrl(w, segs() - 1) : null;
        JsonObject style = byId("styles", l(w, "style_id"));
        JsonObject parent = null, target = null;
        for (JsonObject x : all("bonuses")) {
            if (l(x, "parent_work_id") == id) parent = x;
            if (ln(x, "target_work_id") != null && l(x, "target_work_id") == id && (target == null || bn(x, "applied") == null)) target = x;
        }
        int[] wh = size(s(w, "aspect"));
        // A work that earned no bonus has no bonus choice to make.
        boolean bonusChoice = b(w, "made_final_bonus_choice") || parent == null;
        return obj("id", id, "user_id", uid, "style_id", l(w, "style_id"), "style", obj("id", l(w, "style_id"), "name", style == null ? "" : s(style, "name")),
                "title", s(w, "title"), "description", s(w, "description"), "aspect", s(w, "aspect"),
                "user_completed", finished, "processed", processed, "completed_on", s(w, "completed_on"), "completed_date", s(w, "completed_on"),
                "total_points", pts, "work_debt", 0, "segments_available", avail, "segments_revealed", rev, "total_segments", segs(),
                "made_final_gallery_choice", b(w, "made_final_gallery_choice"), "made_final_bonus_choice", bonusChoice,
                "flags", obj("made_final_gallery_choice", b(w, "made_final_gallery_choice"), "made_final_bonus_choice", bonusChoice),
                "public_gallery", b(w, "public_gallery"), "post_id", ln(w, "post_id"), "frame_image", s(w, "frame_image"),
                "animation_frames", frames, "download_link", last, "final_image", last,
                "image", obj("url", url(s(w, "image_path")), "path", s(w, "image_path")),
                "outline_image", obj("url", base + "/img/outline-" + id + ".png?w=" + wh[0] + "&h=" + wh[1] + "&c=bbbbbb", "path", "/img/outline-" + id + ".png"),
                "target_work_bonus", target == null ? null : bonusJson(target, uid), "parent_work_bonus", parent == null ? null : bonusJson(parent, uid),
                "is_work_in_progress", !finished, "created_at", s(w, "created_at"));
    }

    private JsonObject bonusJson(JsonObject x, long viewer) {
        JsonObject earner = byId("users", l(x, "earned_by_id"));
        boolean anon = b(ob(x, "flags"), "anonymous"), hide = anon && viewer != l(x, "earned_by_id");
        return obj("id", id(x), "earned_by_id", hide ? null : l(x, "earned_by_id"), "earned_by_name", hide || earner == null ? null : fullName(earner),
                "earned_by_first_name", hide || earner == null ? null : s(ob(earner, "profile"), "first_name"), "owned_by_id", l(x, "owned_by_id"),
                "parent_work_id", ln(x, "parent_work_id"), "target_work_id", ln(x, "target_work_id"), "applied", bn(x, "applied"),
                "flags", obj("anonymous", anon), "points", pi("bonus_points"));
    }

    private List<JsonObject> works(long uid) {
        afterPoints(uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : worksOf(uid)) out.add(0, workJson(w));
        return out;
    }

    /** The newest work, or one with id null (is_work_in_progress false) when there is none. */
    private JsonObject latestWork(long me) {
        afterPoints(me);
        List<JsonObject> ws = worksOf(me);
        if (!ws.isEmpty()) return workJson(ws.get(ws.size() - 1));
        return obj("id", null, "user_id", me, "aspect", "SQUARE", "processed", false, "user_completed", false, "segments_available", 0,
                "segments_revealed", 0, "animation_frames", new JsonArray(), "is_work_in_progress", false, "target_work_bonus", null, "parent_work_bonus", null);
    }

    private JsonObject createWork(long me, JsonObject b) {
        String imageUrl = null;
        for (String k : new String[]{"image_url", "url", "source_image_url", "original_image_url", "image"}) {
            JsonElement e = b.get(k);
            if (imageUrl == null && e != null && !e.isJsonNull()) imageUrl = e.isJsonPrimitive() ? e.getAsString() : s(e.getAsJsonObject(), "url");
        }
        long styleId = b.has("style_id") ? l(b, "style_id") : ob(b, "style") != null ? l(ob(b, "style"), "id") : 0;
        String aspect = s(b, "aspect");
        if (imageUrl == null || imageUrl.isEmpty()) throw new Fail(422, "Please choose an image");
        if (byId("styles", styleId) == null) throw new Fail(422, "Please choose a style");
        if (aspect == null || !java.util.Arrays.asList(ASPECTS).contains(aspect)) throw new Fail(422, "Unknown aspect");
        if (workInProgress(me) != null) throw new Fail(422, "You already have a painting in progress");
        if (today().isAfter(end())) throw new Fail(422, "The promotion has ended");
        JsonObject w = obj("id", nextId("works"), "user_id", me, "style_id", styleId, "aspect", aspect, "title", null, "description", null,
                "image_path", imageUrl.startsWith(base) ? imageUrl.substring(base.length()) : imageUrl, "processed", false, "segments_revealed", 0,
                "made_final_gallery_choice", false, "made_final_bonus_choice", false, "public_gallery", false, "post_id", null, "frame_image", null,
                "created_at", StubServer.nowStamp());
        col("works").add(w);
        afterPoints(me);
        String channel = s(byId("users", me), "websocket_channel");
        srv.later(settings().get("processing_delay_ms").getAsLong(), () -> {
            w.addProperty("processed", true);
            srv.emit(channel, "userWorkUpdated", obj("id", id(w), "completed", true));
        });
        return w;
    }

    /**
     * PUT works/{id}: segments_revealed (painting progress), flags (gallery and bonus choices), and
     * title/description/frame (posts the finished work to the gallery, or edits a posted one).
     */
    private JsonObject updateWork(long me, long id, JsonObject b) {
        JsonObject w = need("works", id);
        if (l(w, "user_id") != me) throw new Fail(403, "Not your work");
        for (String k : new String[]{"segments_revealed", "segments_available", "segments"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                int avail = workJson(w).get("segments_available").getAsInt();
                w.addProperty("segments_revealed", Math.max(l(w, "segments_revealed"), Math.min(avail, l(b, k))));
                if (done(w) && s(w, "completed_on") == null) w.addProperty("completed_on", today().toString());
                break;
            }
        }
        JsonObject flags = ob(b, "flags");
        for (String k : new String[]{"made_final_gallery_choice", "made_final_bonus_choice"}) {
            JsonElement v = flags != null && flags.has(k) ? flags.get(k) : b.get(k);
            if (v != null && !v.isJsonNull()) w.addProperty(k, v.getAsBoolean());
        }
        String frame = null;
        for (String k : new String[]{"frame_image_url", "frame_image", "frame_url", "frame"}) {
            JsonElement e = b.get(k);
            if (frame == null && e != null && !e.isJsonNull()) frame = e.isJsonPrimitive() ? e.getAsString() : s(e.getAsJsonObject(), "url");
        }
        if (b.has("title")) {
            String title = s(b, "title");
            if (title == null || title.trim().isEmpty()) throw new Fail(422, "Please give your work a title");
            w.addProperty("title", title.trim());
            w.add("description", j(s(b, "description")));
            if (frame != null) w.addProperty("frame_image", frame);
            if (!b(w, "public_gallery")) {
                if (!done(w)) throw new Fail(422, "Only finished works can be posted");
                JsonObject p = obj("id", nextId("posts"), "user_id", me, "wallable_type", "Gallery", "wallable_id", l(ob(promo(), "gallery"), "id"),
                        "parent_post_id", null, "depth", 0, "content", title.trim(), "postable_type", "Work", "postable_id", id, "photo", null,
                        "tagged_users", new JsonArray(), "is_flagged", false, "flagged_by", null, "created_at", StubServer.nowStamp());
                col("posts").add(p);
                w.addProperty("public_gallery", true);
                w.addProperty("post_id", id(p));
                w.addProperty("made_final_gallery_choice", true);
            } else {
                JsonObject p = byId("posts", l(w, "post_id"));
                if (p != null) p.addProperty("content", title.trim());
            }
        }
        return w;
    }

    private JsonObject randomRecipient(long me) {
        JsonObject best = null;
        int bestPts = Integer.MAX_VALUE;
        for (JsonObject u : all("users")) {
            JsonObject wip = id(u) == me ? null : workInProgress(id(u));
            if (wip == null) continue;
            int pts = workPoints(id(u)).get(id(wip));
            if (pts < bestPts) { best = u; bestPts = pts; }
        }
        return best;
    }

    /** Gives the caller's unused bonus to a user (the caller's own id + anonymous = a participant chosen by the server, the one furthest behind). */
    private JsonElement offerBonus(long me, long recipient, JsonObject b) {
        JsonObject pb = ob(b, "parent_work_bonus") != null ? ob(b, "parent_work_bonus") : b;
        JsonObject x = need("bonuses", l(pb, "id"));
        if (l(x, "earned_by_id") != me || l(x, "owned_by_id") != me || bn(x, "applied") != null) throw new Fail(422, "This bonus can't be given");
        boolean anon = b(ob(pb, "flags"), "anonymous");
        JsonObject to = recipient == me ? (anon ? randomRecipient(me) : null) : byId("users", recipient);
        if (to == null) throw new Fail(422, "Nobody can receive this gift right now");
        JsonObject wip = workInProgress(id(to));
        if (wip == null) throw new Fail(422, fullName(to) + " has no painting in progress");
        x.addProperty("owned_by_id", id(to));
        x.addProperty("target_work_id", id(wip));
        x.add("flags", obj("anonymous", anon));
        x.addProperty("offered_on", today().toString());
        notify(id(to), "gift_received", "Gift received", (anon ? "Someone" : fullName(byId("users", me))) + " sent you bonus points.", "/log");
        return new JsonObject();
    }

    /** accept / decline: the owner keeps (or discards) an earned bonus, or a recipient accepts (or declines) a gift. */
    private JsonElement answerBonus(long me, JsonObject b, boolean accept) {
        Long id = null;
        for (String k : new String[]{"id", "bonus_points_id", "bonus_id", "work_bonus_id"}) if (id == null && b.has(k) && !b.get(k).isJsonNull()) id = l(b, k);
        for (String k : new String[]{"bonus_points", "target_work_bonus", "parent_work_bonus"}) if (id == null && ob(b, k) != null) id = l(ob(b, k), "id");
        if (id == null) throw new Fail(422, "Which bonus?");
        JsonObject x = need("bonuses", id);
        if (l(x, "owned_by_id") != me) throw new Fail(404, "Not found");
        if (bn(x, "applied") != null) throw new Fail(422, "This bonus has already been answered");
        x.addProperty("applied", accept);
        x.addProperty("applied_on", today().toString());
        if (accept && l(x, "earned_by_id") != me)
            notify(l(x, "earned_by_id"), "gift_accepted", "Gift accepted", fullName(byId("users", me)) + " accepted your bonus points.", "/studio");
        afterPoints(me);
        return new JsonObject();
    }

    private JsonElement upload(Req r, long me) {
        Map<String, Object[]> parts = StubServer.multipart(r.raw, r.contentType);
        Object[] file = parts.get("file");
        if (file == null || ((byte[]) file[2]).length == 0) throw new Fail(422, "No file");
        byte[] data = (byte[]) file[2];
        if (data.length > 4194304) throw new Fail(413, "The image is too large");
        String name = file[0] == null ? "upload.jpg" : file[0].toString().replaceAll("[^A-Za-z0-9._-]", "_");
        boolean gif = name.toLowerCase(Locale.ROOT).endsWith(".gif") || (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F');
        String allowGif = parts.get("allow_animated_gif") == null ? "false" : new String((byte[]) parts.get("allow_animated_gif")[2], StandardCharsets.UTF_8).trim();
        if (gif && !"true".equals(allowGif) && animated(data)) throw new Fail(422, "Animated GIFs are not allowed here");
        long fileId = nextId("files");
        String path = "/files/" + fileId + "-" + name;
        srv.files.put(path, data);
        col("files").add(obj("id", fileId, "path", path, "user_id", me, "size", data.length, "allow_animated_gif", allowGif, "created_at", StubServer.nowStamp()));
        return obj("files", arr(obj("url", base + path, "path", path)));
    }

    private static boolean animated(byte[] gif) {
        int frames = 0;
        for (int i = 0; i + 2 < gif.length; i++) if ((gif[i] & 0xff) == 0x21 && (gif[i + 1] & 0xff) == 0xf9 && gif[i + 2] == 4) frames++;
        return frames > 1;
    }

    // ================================================================ posts, comments, likes

    private boolean isWallPost(JsonObject p) {
        return "Promotion".equals(s(p, "wallable_type")) && ln(p, "parent_post_id") == null;
    }

    /** GET posts: top-level posts of a wallable; filter all/my/friends/location/tagged/liked/following/teammates/USER_ID; paged. */
    private List<JsonObject> posts(Req r, long me) {
        String type = r.q("wallable_type"), filter = r.q("filter") == null ? "" : r.q("filter");
        long wid = toInt(r.q("wallable_id"), -1);
        JsonObject meUser = byId("users", me), loc = ob(meUser, "location"), team = teamOf(me);
        List<Long> friends = new ArrayList<>(), following = new ArrayList<>(), teammates = new ArrayList<>();
        for (JsonObject f : where("friendships", f -> "A".equals(s(f, "status")) && (l(f, "sender_id") == me || l(f, "friendee_id") == me)))
            friends.add(l(f, "sender_id") == me ? l(f, "friendee_id") : l(f, "sender_id"));
        for (JsonObject f : where("follows", f -> l(f, "user_id") == me)) following.add(l(f, "followed_id"));
        if (team != null) for (JsonObject m : where("team_members", m -> l(m, "team_id") == id(team))) teammates.add(l(m, "user_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all("posts")) {
            if (ln(p, "parent_post_id") != null || !String.valueOf(type).equals(s(p, "wallable_type")) || l(p, "wallable_id") != wid) continue;
            long author = l(p, "user_id");
            JsonObject authorLoc = ob(byId("users", author), "location");
            boolean keep;
            switch (filter) {
                case "": case "all": keep = true; break;
                case "my": case "mine": keep = author == me; break;
                case "friends": keep = friends.contains(author); break;
                case "location": keep = loc != null && authorLoc != null && l(loc, "id") == l(authorLoc, "id"); break;
                case "tagged": keep = ar(p, "tagged_users").contains(new JsonPrimitive(me)); break;
                case "liked": keep = !where("likes", x -> l(x, "likeable_id") == id(p) && l(x, "user_id") == me).isEmpty(); break;
                case "following": keep = following.contains(author); break;
                case "teammates": case "team": keep = teammates.contains(author); break;
                default: keep = author == toInt(filter, -1);
            }
            if (keep) out.add(p);
        }
        out.sort(Comparator.comparing((JsonObject p) -> s(p, "created_at")).thenComparingLong(StubApi::id).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject p : out) views.add(postJson(p));
        return views;
    }

    private JsonObject postJson(JsonObject p) {
        long id = id(p);
        JsonArray likes = new JsonArray(), children = new JsonArray(), tagged = new JsonArray();
        for (JsonObject x : where("likes", x -> l(x, "likeable_id") == id && "Post".equals(s(x, "likeable_type")))) likes.add(likeJson(x));
        List<JsonObject> kids = where("posts", x -> ln(x, "parent_post_id") != null && l(x, "parent_post_id") == id);
        kids.sort(Comparator.comparing((JsonObject x) -> s(x, "created_at")).thenComparingLong(StubApi::id));
        for (JsonObject k : kids) children.add(postJson(k));
        for (JsonElement t : ar(p, "tagged_users")) {
            JsonObject u = byId("users", t.getAsLong());
            if (u != null) tagged.add(userJson(u));
        }
        JsonObject work = "Work".equals(s(p, "postable_type")) ? byId("works", l(p, "postable_id")) : null;
        return obj("id", id, "parent_post_id", ln(p, "parent_post_id"), "depth", l(p, "depth"), "content", s(p, "content"), "created_at", s(p, "created_at"),
                "is_flagged", b(p, "is_flagged"), "flagged_by", ln(p, "flagged_by"), "user", userJson(need("users", l(p, "user_id"))),
                "photo", p.get("photo"), "work", work == null ? null : galleryWork(work), "postable_id", ln(p, "postable_id"),
                "postable_type", s(p, "postable_type"), "likes", likes, "posts", children, "tagged_users", tagged,
                "wallable_id", l(p, "wallable_id"), "wallable_type", s(p, "wallable_type"));
    }

    /** The work in a gallery post: work_image is a path (the app puts its assets host in front). */
    private JsonObject galleryWork(JsonObject w) {
        JsonObject style = byId("styles", l(w, "style_id"));
        return obj("id", id(w), "title", s(w, "title") == null ? "" : s(w, "title"), "description", s(w, "description"),
                "final_image", b(w, "processed") ? frameUrl(w, segs() - 1) : url(s(w, "image_path")), "frame_image", s(w, "frame_image"),
                "work_image", s(w, "image_path"), "aspect", s(w, "aspect"), "style", obj("id", l(w, "style_id"), "name", style == null ? "" : s(style, "name")));
    }

    private JsonObject likeJson(JsonObject x) {
        return obj("id", id(x), "likeable_id", l(x, "likeable_id"), "likeable_type", s(x, "likeable_type"), "user_id", l(x, "user_id"),
                "user", userJson(need("users", l(x, "user_id"))));
    }

    /** POST posts: wall posts, comments (parent_post_id), content comments, and shares to the wall (no wallable = the promotion's wall). */
    private JsonObject createPost(long me, JsonObject b) {
        String type = s(b, "wallable_type");
        long wid = type == null ? id(promo()) : l(b, "wallable_id");
        if (type == null) type = "Promotion";
        String content = s(b, "content") == null ? "" : s(b, "content").trim();
        JsonElement photoEl = b.get("photo");
        String photo = photoEl == null || photoEl.isJsonNull() ? null : photoEl.isJsonPrimitive() ? photoEl.getAsString() : s(photoEl.getAsJsonObject(), "url");
        if (content.isEmpty() && photo == null) throw new Fail(422, "Please write something");
        if (type.equals("Promotion") && wid != id(promo()) || type.equals("Gallery") && wid != l(ob(promo(), "gallery"), "id")) throw new Fail(404, "Unknown wall");
        if (type.equals("Recipe")) need("recipes", wid);
        if (type.equals("CustomContent")) byIdOr404Content(wid);
        Long parentId = ln(b, "parent_post_id");
        JsonObject parent = parentId == null ? null : need("posts", parentId);
        if (parent != null && (!type.equals(s(parent, "wallable_type")) || wid != l(parent, "wallable_id"))) throw new Fail(422, "The comment belongs to another wall");
        String ptype = s(b, "postable_type");
        Long pid = b.has("postable_id") && !b.get("postable_id").isJsonNull() ? (long) toInt(b.get("postable_id").getAsString(), -1) : null;
        if ("CustomContent".equals(ptype) || "tips".equals(ptype)) ptype = "Tip";
        if ("recipes".equals(ptype)) ptype = "Recipe";
        if (ptype != null && pid != null) {
            if (ptype.equals("Tip")) byIdOr404Content(pid);
            else if (ptype.equals("Recipe")) need("recipes", pid);
            else if (ptype.equals("Work")) need("works", pid);
        }
        JsonArray tagged = new JsonArray();
        for (JsonElement t : ar(b, "tagged_users")) {
            long uid = t.isJsonObject() ? l(t.getAsJsonObject(), "id") : t.getAsLong();
            if (byId("users", uid) != null && uid != me && !tagged.contains(new JsonPrimitive(uid))) tagged.add(uid);
        }
        JsonObject p = obj("id", nextId("posts"), "user_id", me, "wallable_type", type, "wallable_id", wid, "parent_post_id", parentId,
                "depth", parent == null ? 0 : l(parent, "depth") + 1, "content", content, "postable_type", pid == null ? null : ptype, "postable_id", ptype == null ? null : pid,
                "photo", photo == null ? null : obj("url", photo, "path", photo.startsWith(base) ? photo.substring(base.length()) : null),
                "tagged_users", tagged, "is_flagged", false, "flagged_by", null, "created_at", StubServer.nowStamp());
        col("posts").add(p);
        String who = fullName(byId("users", me));
        if (parent == null && type.equals("Promotion")) srv.emit(s(promo(), "websocket_channel"), "newPostCreated", obj("id", id(p), "wallable_id", wid, "wallable_type", type));
        if (parent != null && l(parent, "user_id") != me) notify(l(parent, "user_id"), "post_comment", "New comment", who + " commented on your post.", "/posts/" + id(parent));
        for (JsonElement t : tagged) notify(t.getAsLong(), "post_tag", "You were tagged", who + " tagged you in a post.", "/posts/" + id(p));
        return p;
    }

    private JsonObject updatePost(long me, long id, JsonObject b) {
        JsonObject p = need("posts", id);
        if (b.has("is_flagged") && !b.get("is_flagged").isJsonNull() && b(b, "is_flagged") != b(p, "is_flagged")) {
            if (b(b, "is_flagged")) {
                p.addProperty("is_flagged", true);
                p.addProperty("flagged_by", me);
            } else {
                if (l(p, "flagged_by") != me && l(p, "user_id") != me) throw new Fail(403, "Only the reporter can take a report back");
                p.addProperty("is_flagged", false);
                p.add("flagged_by", JsonNull.INSTANCE);
            }
        }
        JsonObject wb = ob(b, "work");
        if (wb != null && l(p, "user_id") == me && "Work".equals(s(p, "postable_type")) && wb.has("title")) {
            JsonObject w = need("works", l(p, "postable_id"));
            if (s(wb, "title") != null && !s(wb, "title").trim().isEmpty()) {
                w.addProperty("title", s(wb, "title").trim());
                p.addProperty("content", s(wb, "title").trim());
            }
            if (wb.has("description")) w.add("description", j(s(wb, "description")));
        }
        return p;
    }

    private JsonElement deletePost(long me, long id) {
        JsonObject p = need("posts", id);
        if (l(p, "user_id") != me) throw new Fail(403, "Only the author can delete this post");
        List<Long> gone = new ArrayList<>();
        gone.add(id);
        for (int i = 0; i < gone.size(); i++) {
            long g = gone.get(i);
            for (JsonObject k : where("posts", x -> ln(x, "parent_post_id") != null && l(x, "parent_post_id") == g)) gone.add(id(k));
        }
        remove("posts", x -> gone.contains(id(x)));
        remove("likes", x -> gone.contains(l(x, "likeable_id")));
        if ("Work".equals(s(p, "postable_type"))) {
            JsonObject w = byId("works", l(p, "postable_id"));
            if (w != null) {
                w.addProperty("public_gallery", false);
                w.add("post_id", JsonNull.INSTANCE);
            }
        }
        return new JsonObject();
    }

    private JsonObject like(long me, JsonObject b) {
        long target = l(b, "likeable_id");
        String type = s(b, "likeable_type") == null ? "Post" : s(b, "likeable_type");
        JsonObject p = need("posts", target);
        List<JsonObject> mine = where("likes", x -> l(x, "likeable_id") == target && l(x, "user_id") == me);
        if (!mine.isEmpty()) return likeJson(mine.get(0));
        JsonObject x = obj("id", nextId("likes"), "user_id", me, "likeable_type", type, "likeable_id", target);
        col("likes").add(x);
        if (l(p, "user_id") != me) notify(l(p, "user_id"), "post_like", "New like", fullName(byId("users", me)) + " liked your post.", "/posts/" + target);
        return likeJson(x);
    }

    private JsonElement unlike(long me, long id) {
        JsonObject x = need("likes", id);
        if (l(x, "user_id") != me) throw new Fail(403, "Not your like");
        remove("likes", y -> id(y) == id);
        return new JsonObject();
    }

    // ================================================================ friendships

    /** A friendship seen by one side: friendee is always the other person (null for an e-mail invite). */
    private JsonObject friendshipJson(JsonObject f, long me) {
        Long other = l(f, "sender_id") == me ? ln(f, "friendee_id") : (Long) l(f, "sender_id");
        JsonObject u = other == null ? null : byId("users", other);
        return obj("id", id(f), "status", s(f, "status"), "sender_id", l(f, "sender_id"), "updated_at", s(f, "updated_at"), "friendee_id", other,
                "friendee_full_name", u == null ? null : fullName(u), "friend_email", u == null ? s(f, "friend_email") : s(u, "email"),
                "resend", b(f, "resend"), "message", s(f, "message"), "friendee", u == null ? null : userJson(u));
    }

    private List<JsonObject> friendships(long me, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : all("friendships")) {
            boolean mine = l(f, "sender_id") == me || (ln(f, "friendee_id") != null && l(f, "friendee_id") == me);
            if (mine && (status == null || status.equals(s(f, "status")))) out.add(friendshipJson(f, me));
        }
        return out;
    }

    private JsonObject between(long a, long c) {
        for (JsonObject f : all("friendships")) {
            Long fe = ln(f, "friendee_id");
            if (fe != null && ((l(f, "sender_id") == a && fe == c) || (l(f, "sender_id") == c && fe == a))) return f;
        }
        return null;
    }

    private JsonObject createFriendship(long me, JsonObject b) {
        Long target = ln(b, "friendee_id");
        String email = s(b, "friend_email");
        if ((target == null || target == 0) && email != null) {
            email = email.trim();
            if (!email.contains("@")) throw new Fail(422, "Please enter a valid e-mail");
            JsonObject u = userByEmail(email);
            if (u == null) {
                String e = email;
                if (!where("friendships", f -> l(f, "sender_id") == me && e.equalsIgnoreCase(s(f, "friend_email"))).isEmpty()) throw new Fail(422, "You already invited " + e);
                JsonObject f = obj("id", nextId("friendships"), "sender_id", me, "friendee_id", null, "friend_email", email, "status", "P",
                        "message", s(b, "message"), "resend", false, "updated_at", StubServer.nowStamp());
                col("friendships").add(f);
                return f;
            }
            target = id(u);
        }
        if (target == null) throw new Fail(422, "Who should receive the request?");
        need("users", target);
        if (target == me) throw new Fail(422, "You can't add yourself");
        JsonObject f = between(me, target);
        if (f != null && "A".equals(s(f, "status"))) throw new Fail(422, "You are already friends");
        if (f != null && "P".equals(s(f, "status"))) throw new Fail(422, "A friend request is already pending");
        if (f == null) {
            f = obj("id", nextId("friendships"));
            col("friendships").add(f);
        }
        f.addProperty("sender_id", me);
        f.addProperty("friendee_id", target);
        f.add("friend_email", JsonNull.INSTANCE);
        f.addProperty("status", "P");
        f.add("message", j(s(b, "message")));
        f.addProperty("resend", false);
        f.addProperty("updated_at", StubServer.nowStamp());
        notify(target, "friend_request", "Friend request", fullName(byId("users", me)) + " sent you a friend request.", "/friends");
        return f;
    }

    private JsonObject updateFriendship(long me, long id, JsonObject b) {
        JsonObject f = need("friendships", id);
        boolean sender = l(f, "sender_id") == me, receiver = ln(f, "friendee_id") != null && l(f, "friendee_id") == me;
        if (!sender && !receiver) throw new Fail(404, "Not found");
        String status = s(b, "status");
        if (b(b, "resend")) {
            if (!sender || !"P".equals(s(f, "status"))) throw new Fail(422, "Only a pending request you sent can be resent");
            f.addProperty("resend", true);
            f.addProperty("updated_at", StubServer.nowStamp());
            if (ln(f, "friendee_id") != null)
                notify(l(f, "friendee_id"), "friend_request", "Friend request", fullName(byId("users", me)) + " sent you a friend request.", "/friends");
        } else if (status != null && !status.equals(s(f, "status"))) {
            if (!("A".equals(status) || "D".equals(status))) throw new Fail(422, "Unknown status");
            if (!receiver || !"P".equals(s(f, "status"))) throw new Fail(403, "Only the receiver can answer a request");
            f.addProperty("status", status);
            f.addProperty("updated_at", StubServer.nowStamp());
            if ("A".equals(status))
                notify(l(f, "sender_id"), "friend_accepted", "Friend request accepted", fullName(byId("users", me)) + " accepted your friend request.", "/friends");
        }
        return f;
    }

    private JsonObject deleteFriendship(long me, long id) {
        JsonObject f = need("friendships", id);
        if (l(f, "sender_id") != me && (ln(f, "friendee_id") == null || l(f, "friendee_id") != me)) throw new Fail(404, "Not found");
        JsonObject view = friendshipJson(f, me);
        remove("friendships", x -> id(x) == id);
        return view;
    }

    // ================================================================ teams

    private JsonObject teamOf(long uid) {
        for (JsonObject m : all("team_members")) if (l(m, "user_id") == uid) return byId("teams", l(m, "team_id"));
        return null;
    }

    private List<JsonObject> members(long teamId) { return where("team_members", m -> l(m, "team_id") == teamId); }

    private long leader(long teamId) {
        for (JsonObject m : members(teamId)) if (b(m, "is_leader")) return l(m, "user_id");
        return -1;
    }

    private JsonObject pendingInvite(long teamId, long uid, String type) {
        for (JsonObject i : all("team_invites"))
            if (l(i, "team_id") == teamId && ln(i, "user_id") != null && l(i, "user_id") == uid && type.equals(s(i, "invite_type")) && "UNRESPONDED".equals(s(i, "status"))) return i;
        return null;
    }

    private JsonObject teamJson(JsonObject t, long me) {
        long id = id(t);
        List<JsonObject> ms = members(id);
        int size = settings().get("team_size").getAsInt();
        JsonArray mj = new JsonArray(), invites = new JsonArray();
        for (JsonObject m : ms) mj.add(obj("id", id(m), "team_id", id, "user_id", l(m, "user_id"), "is_leader", b(m, "is_leader"), "user", userJson(need("users", l(m, "user_id")))));
        for (JsonObject i : where("team_invites", i -> l(i, "team_id") == id && "UNRESPONDED".equals(s(i, "status")))) invites.add(inviteJson(i));
        JsonObject inv = pendingInvite(id, me, "I"), req = pendingInvite(id, me, "R");
        int wins = teamWins(t);
        return obj("id", id, "name", s(t, "name"), "motto", s(t, "motto"), "image", t.get("image"), "member_count", ms.size(),
                "available_spots", Math.max(0, size - ms.size()), "completed_works_count", wins, "awards_won", wins, "is_full", ms.size() >= size,
                "invite", inv == null ? null : inviteJson(inv), "request", req == null ? null : inviteJson(req), "team_invites", invites, "team_members", mj);
    }

    private JsonObject inviteJson(JsonObject i) {
        JsonObject u = ln(i, "user_id") == null ? null : byId("users", l(i, "user_id"));
        return obj("id", id(i), "team_id", l(i, "team_id"), "invite_type", s(i, "invite_type"), "status", s(i, "status"), "updated_at", s(i, "updated_at"),
                "user", u == null ? null : userJson(u), "email", u == null ? s(i, "email") : s(u, "email"), "resend", b(i, "resend"), "message", s(i, "message"));
    }

    private List<JsonObject> teamsToJoin(long competitionId, long me) {
        if (competitionId != l(ob(promo(), "current_competition"), "id")) throw new Fail(404, "Not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : where("teams", t -> l(t, "competition_id") == competitionId)) out.add(teamJson(t, me));
        return out;
    }

    private void checkTeamName(String name, long exceptId) {
        if (name == null || name.trim().isEmpty()) throw new Fail(422, "Please enter a team name");
        for (JsonObject t : all("teams")) if (id(t) != exceptId && name.trim().equalsIgnoreCase(s(t, "name"))) throw new Fail(422, "That team name is taken");
    }

    private JsonObject createTeam(long me, JsonObject b) {
        if (teamOf(me) != null) throw new Fail(422, "You are already on a team");
        JsonObject comp = ob(promo(), "current_competition");
        if (comp == null || !b(comp, "during_enrollment")) throw new Fail(422, "Team enrollment is closed");
        checkTeamName(s(b, "name"), -1);
        long id = nextId("teams");
        JsonObject t = obj("id", id, "competition_id", l(comp, "id"), "name", s(b, "name").trim(), "motto", s(b, "motto") == null ? "" : s(b, "motto").trim(),
                "image", obj("url", base + "/img/team-" + id + ".png", "path", "/img/team-" + id + ".png"), "created_at", StubServer.nowStamp());
        col("teams").add(t);
        col("team_members").add(obj("id", nextId("team_members"), "team_id", id, "user_id", me, "is_leader", true));
        return t;
    }

    private JsonObject leaderTeam(long me, long teamId) {
        JsonObject t = need("teams", teamId);
        if (leader(teamId) != me) throw new Fail(403, "Only the team leader can do that");
        return t;
    }

    private JsonObject updateTeam(long me, long id, JsonObject b) {
        JsonObject t = leaderTeam(me, id);
        boolean full = members(id).size() >= settings().get("team_size").getAsInt();
        if (s(b, "name") != null && !s(b, "name").trim().equals(s(t, "name"))) {
            if (full) throw new Fail(422, "A full team can't change its name");
            checkTeamName(s(b, "name"), id);
            t.addProperty("name", s(b, "name").trim());
        }
        if (s(b, "motto") != null) t.addProperty("motto", s(b, "motto").trim());
        return t;
    }

    private JsonElement deleteTeam(long me, long id) {
        leaderTeam(me, id);
        if (members(id).size() >= settings().get("team_size").getAsInt()) throw new Fail(422, "A full team can't be deleted");
        remove("team_members", m -> l(m, "team_id") == id);
        remove("team_invites", i -> l(i, "team_id") == id);
        remove("teams", t -> id(t) == id);
        return new JsonObject();
    }

    private JsonObject addInvite(long teamId, Long uid, String email, String type, String message) {
        JsonObject i = obj("id", nextId("team_invites"), "team_id", teamId, "user_id", uid, "email", email, "invite_type", type, "status", "UNRESPONDED",
                "message", message, "resend", false, "updated_at", StubServer.nowStamp());
        col("team_invites").add(i);
        return i;
    }

    /** POST teams/{id}/invites: the leader invites a user (user_id) or an e-mail address. */
    private JsonObject sendInvite(long me, JsonObject t, JsonObject b) {
        long teamId = id(t);
        leaderTeam(me, teamId);
        if (members(teamId).size() >= settings().get("team_size").getAsInt()) throw new Fail(422, "The team is full");
        Long uid = ln(b, "user_id");
        String email = s(b, "email");
        if (uid == null && email != null) {
            if (!email.trim().contains("@")) throw new Fail(422, "Please enter a valid e-mail");
            JsonObject u = userByEmail(email);
            if (u == null) return inviteJson(addInvite(teamId, null, email.trim(), "I", s(b, "message")));
            uid = id(u);
        }
        if (uid == null) throw new Fail(422, "Whom should we invite?");
        JsonObject u = need("users", uid);
        if (teamOf(uid) != null) throw new Fail(422, fullName(u) + " is already on a team");
        if (pendingInvite(teamId, uid, "I") != null) throw new Fail(422, fullName(u) + " has already been invited");
        JsonObject i = addInvite(teamId, uid, null, "I", s(b, "message"));
        notify(uid, "team_invite", "Team invite", fullName(byId("users", me)) + " invited you to join " + s(t, "name") + ".", "/team");
        return inviteJson(i);
    }

    /** POST users/{me}/team_invites: a request to join a team. */
    private JsonObject sendRequest(long me, JsonObject b) {
        JsonObject t = need("teams", l(b, "team_id"));
        if (teamOf(me) != null) throw new Fail(422, "You are already on a team");
        if (members(id(t)).size() >= settings().get("team_size").getAsInt()) throw new Fail(422, "The team is full");
        if (pendingInvite(id(t), me, "R") != null) throw new Fail(422, "You have already asked to join");
        JsonObject i = addInvite(id(t), me, null, "R", s(b, "message"));
        notify(leader(id(t)), "team_request", "Join request", fullName(byId("users", me)) + " asked to join " + s(t, "name") + ".", "/team");
        return inviteJson(i);
    }

    private List<JsonObject> invitesOfUser(long me) {
        String email = s(byId("users", me), "email");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : all("team_invites"))
            if ((ln(i, "user_id") != null && l(i, "user_id") == me) || email.equalsIgnoreCase(String.valueOf(s(i, "email")))) out.add(inviteJson(i));
        return out;
    }

    private static String status(String s) {
        String v = s == null ? "" : s.toUpperCase(Locale.ROOT);
        if (v.startsWith("A")) return "ACCEPTED";
        if (v.startsWith("D")) return "DECLINED";
        return "UNRESPONDED";
    }

    /** PUT team_invites/{id}: resend (by the sender side), or accept/decline (the invitee answers an invite, the leader a request). */
    private JsonObject updateInvite(long me, long id, JsonObject b) {
        JsonObject i = need("team_invites", id), t = need("teams", l(i, "team_id"));
        boolean invite = "I".equals(s(i, "invite_type"));
        long lead = leader(id(t));
        Long uid = ln(i, "user_id");
        boolean senderSide = invite ? lead == me : uid != null && uid == me;
        boolean answerSide = invite ? (uid != null && uid == me) : lead == me;
        if (b(b, "resend")) {
            if (!senderSide || !"UNRESPONDED".equals(s(i, "status"))) throw new Fail(422, "Only a pending invite or request you sent can be resent");
            i.addProperty("resend", true);
            i.addProperty("updated_at", StubServer.nowStamp());
            if (invite && uid != null) notify(uid, "team_invite", "Team invite", fullName(byId("users", me)) + " invited you to join " + s(t, "name") + ".", "/team");
            if (!invite) notify(lead, "team_request", "Join request", fullName(byId("users", me)) + " asked to join " + s(t, "name") + ".", "/team");
            return inviteJson(i);
        }
        String st = status(s(b, "status"));
        if (st.equals(s(i, "status"))) return inviteJson(i);
        if (!answerSide || !"UNRESPONDED".equals(s(i, "status")) || st.equals("UNRESPONDED")) throw new Fail(403, "You can't answer this");
        if (st.equals("ACCEPTED")) {
            if (teamOf(uid) != null) throw new Fail(422, "Already on a team");
            if (members(id(t)).size() >= settings().get("team_size").getAsInt()) throw new Fail(422, "The team is full");
            col("team_members").add(obj("id", nextId("team_members"), "team_id", id(t), "user_id", uid, "is_leader", false));
        }
        i.addProperty("status", st);
        i.addProperty("updated_at", StubServer.nowStamp());
        String verb = st.equals("ACCEPTED") ? "accepted" : "declined", who = fullName(byId("users", me));
        if (invite) notify(lead, "team_invite_" + verb, "Invite " + verb, who + " " + verb + " the invite to " + s(t, "name") + ".", "/team");
        else notify(uid, "team_request_" + verb, "Request " + verb, who + " " + verb + " your request to join " + s(t, "name") + ".", "/team");
        return inviteJson(i);
    }

    private JsonObject deleteInvite(long me, long id) {
        JsonObject i = need("team_invites", id);
        if (leader(l(i, "team_id")) != me && (ln(i, "user_id") == null || l(i, "user_id") != me)) throw new Fail(403, "Not allowed");
        JsonObject view = inviteJson(i);
        remove("team_invites", x -> id(x) == id);
        return view;
    }

    /** A team's week: each member's points that week (capped at team_member_weekly_max when scoring is LIMITED); the team wins when all possible points are reached. */
    private JsonObject teamActivity(JsonObject t, int week) {
        if (week < 1 || week > weeks()) throw new Fail(404, "No such week");
        int max = settings().get("team_member_weekly_max").getAsInt(), total = 0;
        boolean limited = "LIMITED".equals(s(ob(promo(), "current_competition"), "scoring_type"));
        JsonArray ms = new JsonArray();
        for (JsonObject m : members(id(t))) {
            int pts = 0;
            for (int i = 0; i < 7; i++) {
                int[] p = dayPoints(l(m, "user_id"), start().plusDays(7L * (week - 1) + i).toString());
                pts += p[0] + p[1] + p[2];
            }
            int counted = limited ? Math.min(max, pts) : pts;
            total += counted;
            ms.add(obj("id", id(m), "contributed", counted, "max_contribution", max));
        }
        int possible = ms.size() * max;
        boolean winner = possible > 0 && total >= possible;
        JsonObject image = null;
        for (JsonElement w : ar(ob(promo(), "current_competition"), "weeks")) if (l(w.getAsJsonObject(), "week_number") == week) image = ob(w.getAsJsonObject(), "team_completed_image");
        return obj("current_week", week, "image", winner && image != null ? s(image, "url") : null, "has_work", winner, "is_winner", winner,
                "total_points_possible", possible, "total_points", total, "team_members", ms);
    }

    private int teamWins(JsonObject t) {
        int n = 0;
        for (int w = 1; w <= curWeek(); w++) if (b(teamActivity(t, w), "is_winner")) n++;
        return n;
    }

    private List<JsonObject> weeklyWinners(int week) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all("teams")) {
            JsonObject a = teamActivity(t, week);
            if (!b(a, "is_winner")) continue;
            JsonArray ms = new JsonArray();
            for (JsonObject m : members(id(t))) ms.add(obj("id", id(m), "team_id", id(t), "user_id", l(m, "user_id"), "is_leader", b(m, "is_leader"), "user", userJson(need("users", l(m, "user_id")))));
            out.add(obj("id", id(t), "name", s(t, "name"), "motto", s(t, "motto"), "image", s(a, "image"), "completed_works_count", teamWins(t), "team_members", ms));
        }
        return out;
    }

    // ================================================================ notifications

    /** Stores a notification for a user and publishes it on the user's channel. */
    void notify(long uid, String key, String title, String message, String link) {
        JsonObject u = byId("users", uid);
        if (u == null) return;
        JsonObject n = obj("id", nextId("notifications"), "user_id", uid, "key", key, "title", title, "message", message, "link", link,
                "cleared", false, "seen", 0, "created_at", StubServer.nowStamp());
        col("notifications").add(n);
        srv.emit(s(u, "websocket_channel"), "notificationPublished", obj("notification", notificationJson(n)));
    }

    private JsonObject notificationJson(JsonObject n) {
        return obj("id", id(n), "created_at", s(n, "created_at"), "title", s(n, "title"), "message", s(n, "message"), "key", s(n, "key"),
                "link", s(n, "link"), "cleared", b(n, "cleared"), "seen", b(n, "seen") ? 1 : 0);
    }

    private List<JsonObject> notifications(long me) {
        List<JsonObject> ns = where("notifications", n -> l(n, "user_id") == me);
        ns.sort(Comparator.comparing((JsonObject n) -> s(n, "created_at")).thenComparingLong(StubApi::id).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : ns) out.add(notificationJson(n));
        return out;
    }

    private JsonElement markNotifications(long me, JsonObject b, boolean clear) {
        JsonElement ids = b.get("ids");
        boolean every = ids != null && ids.isJsonPrimitive() && "all".equals(ids.getAsString());
        for (JsonObject n : where("notifications", n -> l(n, "user_id") == me)) {
            if (!every && (ids == null || !ids.isJsonArray() || !ids.getAsJsonArray().contains(new JsonPrimitive(id(n))))) continue;
            n.addProperty("seen", 1);
            if (clear) n.addProperty("cleared", true);
        }
        return new JsonObject();
    }

    // ================================================================ state helpers

    private JsonObject settings() { return db.getAsJsonObject("settings"); }

    private int pi(String key) { return (int) l(promo(), key); }

    private LocalDate today() { return LocalDate.now(); }

    private LocalDate start() { return LocalDate.parse(s(promo(), "starts_on")); }

    private LocalDate end() { return LocalDate.parse(s(promo(), "ends_on")); }

    private int weeks() { return pi("number_of_weeks"); }

    private int weekOf(LocalDate d) { return (int) Math.floorDiv(ChronoUnit.DAYS.between(start(), d), 7L) + 1; }

    private int curWeek() { return Math.max(1, Math.min(weeks(), weekOf(today()))); }

    private String fullName(JsonObject u) {
        JsonObject p = ob(u, "profile");
        return (s(p, "first_name") + " " + s(p, "last_name")).trim();
    }

    private String imageUrl(JsonObject u) { return s(ob(ob(u, "profile"), "image"), "url"); }

    private void byIdOr404Content(long id) {
        if (byId("custom_content", id) == null && byId("tips", id) == null) throw new Fail(404, "Not found");
    }

    static JsonArray col(JsonObject db, String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            db.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private JsonArray col(String name) { return col(db, name); }

    private List<JsonObject> all(String c) { return where(c, x -> true); }

    private List<JsonObject> where(String c, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : col(c)) if (e.isJsonObject() && p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject byId(String c, long id) {
        for (JsonElement e : col(c)) if (e.isJsonObject() && e.getAsJsonObject().has("id") && l(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String c, long id) {
        JsonObject o = byId(c, id);
        if (o == null) throw new Fail(404, "Not found");
        return o;
    }

    private void remove(String c, Predicate<JsonObject> p) {
        JsonArray a = col(c);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).isJsonObject() && p.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    /** Next id of a collection (entry_activities live inside entries). */
    private long nextId(String c) {
        JsonObject ids = db.getAsJsonObject("_ids");
        if (ids == null) db.add("_ids", ids = new JsonObject());
        if (!ids.has(c)) {
            long max = 0;
            if (c.equals("entry_activities")) {
                for (JsonObject e : all("entries")) for (JsonElement x : ar(e, "entry_activities")) max = Math.max(max, id(x.getAsJsonObject()));
            } else {
                for (JsonObject o : all(c)) if (o.has("id")) max = Math.max(max, id(o));
            }
            ids.addProperty(c, max);
        }
        long n = l(ids, c) + 1;
        ids.addProperty(c, n);
        return n;
    }

    /** {"data":[...],"meta":...}; page_size (0 or absent = all) with offset (or page, from 1). */
    private JsonObject page(Req r, List<JsonObject> items) {
        int size = toInt(r.q("page_size"), 0), total = items.size();
        int offset = r.q("offset") != null ? toInt(r.q("offset"), 0) : size > 0 && r.q("page") != null ? (toInt(r.q("page"), 1) - 1) * size : 0;
        offset = Math.max(0, Math.min(offset, total));
        int end = size > 0 ? Math.min(total, offset + size) : total;
        JsonArray data = new JsonArray();
        for (JsonObject o : items.subList(offset, end)) data.add(o);
        int pageSize = size > 0 ? size : total;
        return obj("data", data, "meta", obj("total_records", total, "page_size", pageSize, "page", pageSize == 0 ? 1 : offset / pageSize + 1,
                "total_pages", pageSize == 0 ? 1 : (total + pageSize - 1) / pageSize));
    }

    private static JsonObject one(JsonObject o) {
        return obj("data", arr(o), "meta", obj("total_records", 1, "page_size", 1, "page", 1, "total_pages", 1));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(j(x));
        return a;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static long id(JsonObject o) { return l(o, "id"); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        try { return e.getAsLong(); } catch (NumberFormatException x) { return 0; }
    }

    static Long ln(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : (Long) l(o, k);
    }

    static Boolean bn(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : (Boolean) b(o, k);
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsDouble() != 0 : "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
    }

    static JsonObject ob(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray ar(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static int toInt(String s, int d) {
        try { return s == null ? d : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return d; }
    }
}
