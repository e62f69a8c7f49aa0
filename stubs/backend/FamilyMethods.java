// Backend stand-in (the app's server is not available): the family methods (module vivalive-relation,
// and the family rooms of vivalive-voice-room). Families, their members and roles, join applications
// and the members' score records live here, seeded from seed.json's "families"; an application is
// sent to the family's owner and admins as an IM card ("app:familyApply") from the applicant (IM users
// are known by their uid); an approved applicant gains the member role, pushed to them. A gift sent
// or received by a member and a game he plays add his records, for the family he is in then.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

final class FamilyMethods {

    static final int IN_A_FAMILY = 3021001;
    static final int APPLIED = 3021002;
    static final int FULL = 3021003;
    static final int NOT_ALLOWED = 3021004;
    static final int LEVEL_TOO_LOW = 3021005;
    static final int NO_FAMILY = 3021006;
    static final int HANDLED = 3021041;
    /** Codes the app reacts to: coins not enough, application expired, bad name, bad tag. */
    static final int COINS_NOT_ENOUGH = 3021013;
    static final int EXPIRED = 3021040;
    static final int BAD_NAME = 3021050;
    static final int BAD_TAG = 3021051;
    /** The push of a role gained (UserRoleChange). */
    static final int ROLE_CHANGE = 103041011;

    static final int MEMBER = 1;
    static final int ADMIN = 2;
    static final int OWNER = 3;
    static final int IN_REVIEW = 4;

    private static final String RELATION = "vivalive-relation/";

    private final Api api;
    private final JsonObject config;
    /** Families by id: familyId, userId and appId (the owner), cover, name, tag, announcement, familyLevel. */
    private final Map<Long, JsonObject> families = new LinkedHashMap<>();
    /** Each family's members in the order they joined, with their roles. */
    private final Map<Long, Map<String, Integer>> roles = new LinkedHashMap<>();
    /** Applications, oldest first: id, familyId, userId, state (0 waiting, 1 approved, 2 refused, 3 expired). */
    private final List<JsonObject> applications = new ArrayList<>();
    /** Score records: familyId, userId, kind (0 contribution, 1 gifts sent, 2 gifts received, 3 games), amount, date. */
    private final List<JsonObject> scores = new ArrayList<>();
    /** Users who have created a family before (no longer a first creation). */
    private final List<String> founders = new ArrayList<>();
    private long lastFamilyId;
    private long lastRecordId;

    FamilyMethods(Api api) {
        this.api = api;
        JsonObject seed = api.store.seed.getAsJsonObject("families");
        config = seed.getAsJsonObject("config");
        for (JsonElement e : seed.getAsJsonArray("list")) {
            JsonObject family = e.getAsJsonObject().deepCopy();
            long id = family.get("familyId").getAsLong();
            Map<String, Integer> members = new LinkedHashMap<>();
            members.put(family.get("userId").getAsString(), OWNER);
            for (JsonElement admin : (JsonArray) family.remove("admins")) {
                members.put(admin.getAsString(), ADMIN);
            }
            for (JsonElement member : (JsonArray) family.remove("members")) {
                members.put(member.getAsString(), MEMBER);
            }
            families.put(id, family);
            roles.put(id, members);
            founders.add(family.get("userId").getAsString());
            lastFamilyId = Math.max(lastFamilyId, id);
        }
        for (JsonElement e : seed.getAsJsonArray("scores")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            record.addProperty("date", LocalDate.now().toString());
            scores.add(record);
        }
        api.methods.put(RELATION + "queryFamilyCreateConfig", this::createConfig);
        api.methods.put(RELATION + "queryRecommendFamily", this::recommend);
        api.methods.put(RELATION + "createFamily", this::create);
        api.methods.put(RELATION + "updateFamilyInfo", this::update);
        api.methods.put(RELATION + "dismissFamily", this::dismiss);
        api.methods.put(RELATION + "queryFamilyInfoByUserId", this::info);
        api.methods.put("vivalive-voice-room/queryFamilyRoom", this::rooms);
        api.methods.put(RELATION + "joinFamily", this::join);
        api.methods.put(RELATION + "leaveFamily", this::leave);
        api.methods.put(RELATION + "queryFamilyMembers", this::members);
        api.methods.put(RELATION + "updateMemberRole", this::updateRole);
        api.methods.put(RELATION + "removeMember", this::remove);
        api.methods.put(RELATION + "queryFamilyApplyList", this::applyList);
        api.methods.put(RELATION + "manageFamilyApply", this::manageApply);
        api.methods.put(RELATION + "queryFamilyRank", this::rank);
        api.store.onSend(this::gift);
    }

    /**
     * A gift sent: the sender's coins (gifter) and the experience they give him (contribution, one
     * per the rank seed's coinsPerExp coins, as his level counts them), the receiver's charm (receiver).
     */
    private synchronized void gift(JsonObject send) {
        long coins = send.get("coins").getAsLong();
        score(send.get("from").getAsString(), 1, coins);
        score(send.get("from").getAsString(), 0, coins / api.store.seed.getAsJsonObject("rank").get("coinsPerExp").getAsLong());
        score(send.get("to").getAsString(), 2, send.get("charm").getAsLong());
    }

    /** A game the user played to its end: its experience (gamer) is also what he brings the family (contribution). */
    synchronized void played(String userId, long exp) {
        score(userId, 3, exp);
        score(userId, 0, exp);
    }

    /** A score record of today for the user's family, if he is in one. */
    private void score(String userId, int kind, long amount) {
        Long id = familyOf(userId);
        if (id != null && amount > 0) {
            JsonObject record = new JsonObject();
            record.addProperty("familyId", id);
            record.addProperty("userId", userId);
            record.addProperty("kind", kind);
            record.addProperty("amount", amount);
            record.addProperty("date", LocalDate.now().toString());
            scores.add(record);
        }
    }

    /** What creating a family takes from the caller: the level it needs, from which level it is free, the prices. */
    private synchronized JsonElement createConfig(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject answer = config.deepCopy();
        answer.remove("memberLimit");
        answer.addProperty("grade", user.get("userGrade").getAsInt());
        answer.addProperty("firstTime", !founders.contains(id(user)));
        return answer;
    }

    /** Families the caller may apply to: those not full, higher level and more members first. */
    private synchronized JsonElement recommend(Api.Call call) throws ApiError {
        String userId = id(api.caller(call));
        List<Long> ids = new ArrayList<>(families.keySet());
        ids.removeIf(id -> roles.get(id).containsKey(userId) || roles.get(id).size() >= limit());
        ids.sort(Comparator.<Long>comparingInt(id -> -families.get(id).get("familyLevel").getAsInt())
                .thenComparingInt(id -> -roles.get(id).size()));
        JsonArray list = new JsonArray();
        for (long id : ids) {
            list.add(bean(id, userId));
        }
        return list;
    }

    /** A new family with the caller as owner, paid for by the caller's level and coins as createConfig says. */
    private synchronized JsonElement create(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = id(user);
        if (familyOf(userId) != null) {
            throw new ApiError(IN_A_FAMILY, "You are in a family already");
        }
        String name = trim(call.str("name"));
        checkName(name, null);
        String tag = trim(call.str("tag"));
        if (tag.isEmpty() || tag.length() > 8) {
            throw new ApiError(BAD_TAG, "Please give a tag of 1 to 8 letters");
        }
        for (JsonObject family : families.values()) {
            if (tag.equalsIgnoreCase(family.get("tag").getAsString())) {
                throw new ApiError(BAD_TAG, "This family tag is taken");
            }
        }
        int grade = user.get("userGrade").getAsInt();
        if (grade < config.get("minLevel").getAsInt()) {
            throw new ApiError(LEVEL_TOO_LOW, "Your level is too low to create a family");
        }
        long price = grade < config.get("freeLevel").getAsInt() ? config.get("lowLevelPrice").getAsLong()
                : founders.contains(userId) ? config.get("highLevelPrice").getAsLong() : 0;
        synchronized (api.store) {
            long gold = user.get("gold").getAsLong();
            if (gold < price) {
                throw new ApiError(COINS_NOT_ENOUGH, "Not enough coins");
            }
            user.addProperty("gold", gold - price);
        }
        long id = ++lastFamilyId;
        JsonObject family = new JsonObject();
        family.addProperty("familyId", id);
        family.addProperty("userId", userId);
        family.addProperty("appId", user.get("appId").getAsString());
        family.addProperty("cover", call.str("cover"));
        family.addProperty("name", name);
        family.addProperty("tag", tag);
        family.addProperty("announcement", call.str("announcement"));
        family.addProperty("familyLevel", 0);
        families.put(id, family);
        Map<String, Integer> members = new LinkedHashMap<>();
        members.put(userId, OWNER);
        roles.put(id, members);
        founders.add(userId);
        return bean(id, userId);
    }

    /** The owner changes the family's cover, name and announcement (those the request gives). */
    private synchronized JsonElement update(Api.Call call) throws ApiError {
        long id = ownFamily(call, OWNER);
        JsonObject family = families.get(id);
        String name = trim(call.str("name"));
        checkName(name, id);
        family.addProperty("name", name);
        if (call.str("cover") != null && !call.str("cover").isEmpty()) {
            family.addProperty("cover", call.str("cover"));
        }
        if (call.str("announcement") != null) {
            family.addProperty("announcement", call.str("announcement"));
        }
        return JsonNull.INSTANCE;
    }

    /** The owner ends the family: its members and applications go with it. */
    private synchronized JsonElement dismiss(Api.Call call) throws ApiError {
        long id = ownFamily(call, OWNER);
        families.remove(id);
        roles.remove(id);
        applications.removeIf(a -> a.get("familyId").getAsLong() == id);
        return JsonNull.INSTANCE;
    }

    /**
     * The family with the given id, else the target user's family (null when none), as the caller
     * sees it; its unread count is of the applications newer than the caller's readId.
     */
    private synchronized JsonElement info(Api.Call call) throws ApiError {
        String userId = id(api.caller(call));
        Long id = call.str("familyId") != null ? Long.valueOf(call.str("familyId")) : familyOf(call.str("targetUserId"));
        if (id == null || !families.containsKey(id)) {
            return JsonNull.INSTANCE;
        }
        JsonObject bean = bean(id, userId);
        if (bean.get("identity").getAsInt() == ADMIN || bean.get("identity").getAsInt() == OWNER) {
            long readId = call.str("readId") == null || call.str("readId").isEmpty() ? 0 : Long.parseLong(call.str("readId"));
            int unread = 0;
            for (JsonObject a : applications) {
                if (a.get("familyId").getAsLong() == id && a.get("state").getAsInt() == 0 && a.get("id").getAsLong() > readId) {
                    unread++;
                }
            }
            bean.addProperty("unreadNum", unread);
        }
        return bean;
    }

    /** The voice rooms of the family's members, a page at a time. */
    private synchronized JsonElement rooms(Api.Call call) throws ApiError {
        api.caller(call);
        Map<String, Integer> members = roles.get(Long.valueOf(call.str("familyId")));
        JsonArray list = new JsonArray();
        if (members != null) {
            for (JsonElement e : api.store.seed.getAsJsonArray("rooms")) {
                if (members.containsKey(e.getAsJsonObject().get("userId").getAsString())) {
                    JsonObject room = e.getAsJsonObject().deepCopy();
                    room.addProperty("needPassword", room.remove("password") == null ? 0 : 1);
                    room.addProperty("familyTag", families.get(Long.valueOf(call.str("familyId"))).get("tag").getAsString());
                    list.add(room);
                }
            }
        }
        return page(list, call);
    }

    /** The caller asks to join; the family's owner and admins get the application as an IM card. */
    private synchronized JsonElement join(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = id(user);
        long id = Long.parseLong(call.str("familyId"));
        JsonObject family = families.get(id);
        if (family == null) {
            throw new ApiError(NO_FAMILY, "This family does not exist");
        }
        if (familyOf(userId) != null) {
            throw new ApiError(IN_A_FAMILY, "You are in a family already");
        }
        if (waiting(id, userId) != null) {
            throw new ApiError(APPLIED, "You have applied to this family, please wait for the review");
        }
        if (roles.get(id).size() >= limit()) {
            throw new ApiError(FULL, "This family is full");
        }
        JsonObject application = new JsonObject();
        application.addProperty("id", ++lastRecordId);
        application.addProperty("familyId", id);
        application.addProperty("userId", userId);
        application.addProperty("state", 0);
        applications.add(application);
        JsonObject card = new JsonObject();
        card.addProperty("appId", user.get("appId").getAsString());
        card.addProperty("userId", userId);
        card.addProperty("content", user.get("nickname").getAsString() + " applies to join " + family.get("name").getAsString());
        card.addProperty("wafaId", String.valueOf(id));
        card.addProperty("wafaName", family.get("name").getAsString());
        card.addProperty("wafaIcon", family.get("cover").getAsString());
        card.addProperty("familyId", id);
        card.addProperty("applyId", user.get("uid").getAsInt());
        card.addProperty("applyName", user.get("nickname").getAsString());
        card.addProperty("applyHeadImg", user.get("headImg").getAsString());
        JsonObject message = new JsonObject();
        message.addProperty("extra", card.toString());
        for (Map.Entry<String, Integer> member : roles.get(id).entrySet()) {
            if (member.getValue() >= ADMIN) {
                RongIMClient.getInstance().deliver(user.get("uid").getAsString(), api.store.user(member.getKey()).get("uid").getAsString(), "app:familyApply",
                        message.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonNull.INSTANCE;
    }

    /** A member or admin leaves; the owner can't (only dismiss). */
    private synchronized JsonElement leave(Api.Call call) throws ApiError {
        String userId = id(api.caller(call));
        long id = ownFamily(call, MEMBER);
        if (roles.get(id).get(userId) == OWNER) {
            throw new ApiError(NOT_ALLOWED, "The owner can't leave the family");
        }
        roles.get(id).remove(userId);
        return JsonNull.INSTANCE;
    }

    /** The family's members: owner, admins, then members, each in the order they joined. */
    private synchronized JsonElement members(Api.Call call) throws ApiError {
        api.caller(call);
        long id = Long.parseLong(call.str("familyId"));
        Map<String, Integer> members = roles.get(id);
        if (members == null) {
            throw new ApiError(NO_FAMILY, "This family does not exist");
        }
        List<String> ids = new ArrayList<>(members.keySet());
        ids.sort(Comparator.comparingInt(member -> -members.get(member)));
        JsonArray list = new JsonArray();
        for (String member : ids) {
            JsonObject row = person(member);
            row.addProperty("role", members.get(member));
            row.addProperty("familyLevel", families.get(id).get("familyLevel").getAsInt());
            list.add(row);
        }
        return page(list, call);
    }

    /** The owner makes a member an admin (2) or an admin a member again (1). */
    private synchronized JsonElement updateRole(Api.Call call) throws ApiError {
        long id = ownFamily(call, OWNER);
        Integer role = roles.get(id).get(call.str("targetUserId"));
        int wanted = call.num("role", 0);
        if (role == null || role == OWNER || (wanted != MEMBER && wanted != ADMIN)) {
            throw new ApiError(NOT_ALLOWED, "This role can't be given");
        }
        roles.get(id).put(call.str("targetUserId"), wanted);
        return JsonNull.INSTANCE;
    }

    /** The owner removes anyone but himself, an admin removes members. */
    private synchronized JsonElement remove(Api.Call call) throws ApiError {
        String userId = id(api.caller(call));
        long id = ownFamily(call, ADMIN);
        Integer role = roles.get(id).get(call.str("targetUserId"));
        if (role == null || role >= roles.get(id).get(userId)) {
            throw new ApiError(NOT_ALLOWED, "You can't remove this member");
        }
        roles.get(id).remove(call.str("targetUserId"));
        return JsonNull.INSTANCE;
    }

    /** The family's applications, newest first, for its owner and admins. */
    private synchronized JsonElement applyList(Api.Call call) throws ApiError {
        long id = ownFamily(call, ADMIN);
        JsonArray list = new JsonArray();
        for (int i = applications.size() - 1; i >= 0; i--) {
            JsonObject a = applications.get(i);
            if (a.get("familyId").getAsLong() == id) {
                JsonObject row = person(a.get("userId").getAsString());
                row.addProperty("id", a.get("id").getAsString());
                row.addProperty("state", a.get("state").getAsInt());
                list.add(row);
            }
        }
        return page(list, call);
    }

    /**
     * An owner or admin approves (type 1) or refuses (type 2) an application; one whose applicant
     * has joined a family meanwhile has expired.
     */
    private synchronized JsonElement manageApply(Api.Call call) throws ApiError {
        String userId = id(api.caller(call));
        JsonObject application = null;
        for (JsonObject a : applications) {
            if (a.get("id").getAsString().equals(call.str("recordId"))) {
                application = a;
            }
        }
        if (application == null) {
            throw new ApiError(NO_FAMILY, "This application does not exist");
        }
        long id = application.get("familyId").getAsLong();
        Integer role = roles.get(id).get(userId);
        if (role == null || role < ADMIN) {
            throw new ApiError(NOT_ALLOWED, "Only the owner and admins handle applications");
        }
        if (application.get("state").getAsInt() != 0) {
            throw new ApiError(HANDLED, "This application has been handled");
        }
        String applicant = application.get("userId").getAsString();
        if (familyOf(applicant) != null) {
            application.addProperty("state", 3);
            throw new ApiError(EXPIRED, "This application has expired");
        }
        if (call.num("type", 0) == 1) {
            if (roles.get(id).size() >= limit()) {
                throw new ApiError(FULL, "This family is full");
            }
            roles.get(id).put(applicant, MEMBER);
            application.addProperty("state", 1);
            joined(applicant);
        } else {
            application.addProperty("state", 2);
        }
        return JsonNull.INSTANCE;
    }

    /** The applicant is a family member now: the role (code 1) is the user's, and the change is pushed (UserRoleChange). */
    private void joined(String userId) {
        JsonObject user = api.store.user(userId);
        synchronized (api.store) {
            String role = user.has("role") ? user.get("role").getAsString() : "";
            user.addProperty("role", role.isEmpty() ? "1" : role + ",1");
        }
        JsonObject change = new JsonObject();
        change.addProperty("newRole", 1);
        change.addProperty("anchor", false);
        change.addProperty("family", true);
        BackendServer.get().push.push(userId, ROLE_CHANGE, change);
    }

    /**
     * Rankings from the score records: families by contribution in a week (listType 1, from the
     * given day "yyyy.MM.dd") or a month (2, "yyyy.MM"); or a family's members by one kind of score
     * (3, dataType). userRank is the caller's family (or the caller in a family's board).
     */
    private synchronized JsonElement rank(Api.Call call) throws ApiError {
        String userId = id(api.caller(call));
        int listType = call.num("listType", 0);
        JsonArray list = new JsonArray();
        JsonObject self = null;
        if (listType == 3) {
            long id = Long.parseLong(call.str("familyId"));
            int kind = call.num("dataType", 0);
            Map<String, Long> totals = new LinkedHashMap<>();
            for (String member : roles.getOrDefault(id, new LinkedHashMap<>()).keySet()) {
                totals.put(member, 0L);
            }
            for (JsonObject s : scores) {
                String member = s.get("userId").getAsString();
                if (s.get("kind").getAsInt() == kind && totals.containsKey(member)) {
                    totals.merge(member, s.get("amount").getAsLong(), Long::sum);
                }
            }
            List<String> order = new ArrayList<>(totals.keySet());
            order.sort(Comparator.comparingLong(member -> -totals.get(member)));
            for (int i = 0; i < order.size(); i++) {
                String member = order.get(i);
                JsonObject row = person(member);
                row.addProperty("displayId", Long.parseLong(api.store.user(member).get("displayId").getAsString()));
                row.addProperty("richLevel", row.get("grade").getAsInt());
                row.addProperty("familyId", id);
                row.addProperty("familyLevel", families.get(id).get("familyLevel").getAsInt());
                row.addProperty("identity", roles.get(id).get(member));
                row.addProperty("score", totals.get(member));
                row.addProperty("rank", i + 1);
                list.add(row);
                if (member.equals(userId)) {
                    self = row;
                }
            }
        } else {
            String date = call.str("targetDate");
            LocalDate from = listType == 1 ? LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy.MM.dd")) : null;
            Map<Long, Long> totals = new LinkedHashMap<>();
            for (JsonObject s : scores) {
                LocalDate day = LocalDate.parse(s.get("date").getAsString());
                boolean in = listType == 1 ? !day.isBefore(from) && day.isBefore(from.plusDays(7))
                        : day.format(DateTimeFormatter.ofPattern("yyyy.MM")).equals(date);
                long id = s.get("familyId").getAsLong();
                if (in && s.get("kind").getAsInt() == 0 && families.containsKey(id)) {
                    totals.merge(id, s.get("amount").getAsLong(), Long::sum);
                }
            }
            List<Long> order = new ArrayList<>(totals.keySet());
            order.sort(Comparator.comparingLong(id -> -totals.get(id)));
            Long own = familyOf(userId);
            for (int i = 0; i < order.size(); i++) {
                JsonObject row = rankRow(order.get(i), totals.get(order.get(i)), i + 1);
                list.add(row);
                if (order.get(i).equals(own)) {
                    self = row;
                }
            }
            if (self == null && own != null) {
                self = rankRow(own, 0, 0);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("userRankList", list);
        answer.add("userRank", self == null ? JsonNull.INSTANCE : self);
        return answer;
    }

    private JsonObject rankRow(long id, long score, int rank) {
        JsonObject family = families.get(id);
        JsonObject row = new JsonObject();
        row.add("appId", family.get("appId"));
        row.add("userId", family.get("userId"));
        row.addProperty("familyId", id);
        row.add("familyName", family.get("name"));
        row.add("tag", family.get("tag"));
        row.add("familyCover", family.get("cover"));
        row.add("familyLevel", family.get("familyLevel"));
        row.addProperty("score", String.valueOf(score));
        row.addProperty("rank", rank);
        return row;
    }

    /** The family as the viewer sees it (FamilyInfoBean): identity is the viewer's place in it. */
    private JsonObject bean(long id, String viewer) {
        JsonObject bean = families.get(id).deepCopy();
        Integer role = roles.get(id).get(viewer);
        bean.addProperty("identity", role != null ? role : waiting(id, viewer) != null ? IN_REVIEW : 0);
        bean.addProperty("memberCount", roles.get(id).size());
        bean.addProperty("memberLimit", limit());
        return bean;
    }

    /** A user as the member lists show one (FamilyMemberBean). */
    private JsonObject person(String userId) {
        JsonObject user = api.store.user(userId);
        JsonObject row = new JsonObject();
        for (String key : new String[]{"uid", "appId", "userId", "headImg", "nickname", "sex", "nobleLevel"}) {
            row.add(key, user.get(key));
        }
        row.add("grade", user.get("userGrade"));
        if (user.has("birthday")) {
            LocalDate birthday = LocalDate.parse(user.get("birthday").getAsString().substring(0, 10));
            row.addProperty("age", String.valueOf(Period.between(birthday, LocalDate.now()).getYears()));
        }
        row.addProperty("online", BackendServer.get().push.isOnline(userId));
        return row;
    }

    /** The family the caller names (familyId) if the caller holds at least the given role in it. */
    private long ownFamily(Api.Call call, int role) throws ApiError {
        String userId = id(api.caller(call));
        long id = Long.parseLong(call.str("familyId"));
        Integer held = roles.containsKey(id) ? roles.get(id).get(userId) : null;
        if (held == null || held < role) {
            throw new ApiError(NOT_ALLOWED, "You have no right to do this");
        }
        return id;
    }

    /** A family name must be given and no other family's. */
    private void checkName(String name, Long own) throws ApiError {
        if (name.isEmpty() || name.length() > 20) {
            throw new ApiError(BAD_NAME, "Please give a name of 1 to 20 letters");
        }
        for (JsonObject family : families.values()) {
            if (name.equalsIgnoreCase(family.get("name").getAsString()) && !Long.valueOf(family.get("familyId").getAsLong()).equals(own)) {
                throw new ApiError(BAD_NAME, "This family name is taken");
            }
        }
    }

    private Long familyOf(String userId) {
        for (Map.Entry<Long, Map<String, Integer>> family : roles.entrySet()) {
            if (family.getValue().containsKey(userId)) {
                return family.getKey();
            }
        }
        return null;
    }

    private JsonObject waiting(long id, String userId) {
        for (JsonObject a : applications) {
            if (a.get("familyId").getAsLong() == id && a.get("userId").getAsString().equals(userId) && a.get("state").getAsInt() == 0) {
                return a;
            }
        }
        return null;
    }

    private int limit() {
        return config.get("memberLimit").getAsInt();
    }

    /** The page (pageNo from 1, pageSize) of the list. */
    private static JsonArray page(JsonArray list, Api.Call call) {
        int size = call.num("pageSize", 20);
        int from = (call.num("pageNo", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
