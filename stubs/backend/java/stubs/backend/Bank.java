// Local stand-in for the bank's backend, used by tests and the start command: the in-memory state
// (users, sessions, accounts, transactions, 2FA challenges, web sessions...) and the rules that change it.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Bank {
    static final int PAGE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);
    static final Gson GSON = new Gson();

    /** An error answer: status and code; a null code means an empty body. */
    static class Err extends RuntimeException {
        final int status;
        final String code;
        Err(int status, String code) { super(code); this.status = status; this.code = code; }
    }

    static class Cur {
        final String id, symbol, name, feeSymbol, prefix;
        final BigDecimal usd, fee, minArrival, withdrawMin, trendUsd, trendPercent;
        final String interestChecking, interestSavings;
        final int precision, trend;
        final boolean hasTag, forTokensell;
        Cur(JsonObject o, boolean fiat) {
            id = str(o, "id", null); symbol = str(o, "symbol", null); name = str(o, "name", symbol);
            feeSymbol = str(o, "fee_currency", symbol); prefix = str(o, "address_prefix", "");
            usd = dec(o, "usd_rate"); fee = dec(o, "fee"); minArrival = dec(o, "min_arrival");
            withdrawMin = dec(o, "withdrawal_limit_min"); trendUsd = dec(o, "trend_diff_usd"); trendPercent = dec(o, "trend_diff_percent");
            interestChecking = str(o, "interest_checking", "0"); interestSavings = str(o, "interest_savings", "0");
            precision = o.has("precision") ? o.get("precision").getAsInt() : fiat ? 2 : 8;
            trend = o.has("trend") ? o.get("trend").getAsInt() : 0;
            hasTag = o.has("has_tag") && o.get("has_tag").getAsBoolean();
            forTokensell = o.has("for_tokensell") && o.get("for_tokensell").getAsBoolean();
        }
    }

    static class User {
        String id, email, nickname, passHash, referralCode, referrer, currency = "USD", status = "active";
        byte[] totp, totpPending;
        boolean twoFa;
        Map<String, Object> card;
    }

    static class Account {
        String id, userId, service, type, address, tag;
        Cur cur;
        BigDecimal value = BigDecimal.ZERO;
        boolean active = true;
    }

    static class Tx {
        Account acc;
        Instant at;
        String type;
        Map<String, Object> json;
    }

    static class Challenge { String id, userId, actionId, method, code; boolean done; }
    static class Action { String id, userId, to; Account from; BigDecimal amount; boolean approved, done; }
    static class Session { String id, userId, refresh; boolean revoked; }

    final JsonObject data;
    final List<Cur> cryptos = new ArrayList<>(), fiats = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final List<Tx> txs = new ArrayList<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Map<String, Object>> webSessions = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    final List<Map<String, Object>> outbox = new ArrayList<>();
    final SecureRandom rnd = new SecureRandom();
    final byte[] key = new byte[32];
    long accessTtl = 3600;

    Bank(JsonObject data) {
        this.data = data;
        rnd.nextBytes(key);
        for (JsonElement e : data.getAsJsonArray("currencies")) cryptos.add(new Cur(e.getAsJsonObject(), false));
        for (JsonElement e : data.getAsJsonArray("fiat_currencies")) fiats.add(new Cur(e.getAsJsonObject(), true));
    }

    // ---------- helpers ----------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static BigDecimal dec(JsonObject o, String k) { return num(str(o, k, "0")); }

    static BigDecimal num(String s) {
        try { return new BigDecimal(s.replace(",", "").trim()); } catch (RuntimeException e) { throw new Err(422, "INVALID_AMOUNT"); }
    }

    static String plain(BigDecimal d) { return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString(); }

    static String req(JsonObject b, String... keys) {
        for (String k : keys) { String v = str(b, k, null); if (v != null && !v.trim().isEmpty()) return v.trim(); }
        throw new Err(422, keys[0].toUpperCase() + "_REQUIRED");
    }

    static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hexOf(b);
    }

    String code() { return String.format("%06d", rnd.nextInt(1000000)); }

    static byte[] hmac(String alg, byte[] k, byte[] msg) {
        try {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(k, alg));
            return mac.doFinal(msg);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String sha256(String s) {
        try { return hexOf(MessageDigest.getInstance("SHA-256").digest(utf8(s))); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static Cur pick(List<Cur> l, String k) {
        for (Cur c : l) if (c.id.equalsIgnoreCase(k) || c.symbol.equalsIgnoreCase(k)) return c;
        return null;
    }

    Cur crypto(String k) { return pick(cryptos, k); }

    Cur fiat(String k) { return pick(fiats, k); }

    Cur needCrypto(String k) {
        Cur c = k == null ? null : crypto(k);
        if (c == null) throw new Err(422, "CURRENCY_NOT_FOUND");
        return c;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    User needUser(String email) {
        User u = byEmail(email);
        if (u == null) throw new Err(404, "USER_NOT_FOUND");
        return u;
    }

    String countryName(String code) {
        for (JsonElement e : data.getAsJsonArray("countries"))
            if (str(e.getAsJsonObject(), "code", "").equalsIgnoreCase(code)) return str(e.getAsJsonObject(), "name", code);
        return null;
    }

    Account byAddress(String address) {
        for (Account a : accounts) if (a.address.equals(address)) return a;
        return null;
    }

    Account find(User u, Cur c, String service, String type) {
        for (Account a : accounts)
            if (a.userId.equals(u.id) && a.cur == c && a.service.equals(service) && (type == null || type.equals(a.type))) return a;
        return null;
    }

    Account own(User u, String idOrAddress) {
        for (Account a : accounts) if (a.userId.equals(u.id) && (a.id.equals(idOrAddress) || a.address.equals(idOrAddress))) return a;
        throw new Err(404, "ACCOUNT_NOT_FOUND");
    }

    Cur feeCur(Cur c) { Cur f = crypto(c.feeSymbol); return f == null ? c : f; }

    Cur userFiat(User u) { Cur f = fiat(u.currency); return f == null ? fiats.get(0) : f; }

    // ---------- users, sessions, tokens ----------

    void register(JsonObject b) {
        String email = req(b, "email"), password = req(b, "password"), nickname = req(b, "nickname"), country = req(b, "country");
        if (byEmail(email) != null) throw new Err(409, "EMAIL_EXISTS");
        for (User o : users.values()) if (o.nickname.equalsIgnoreCase(nickname)) throw new Err(409, "NICKNAME_EXISTS");
        if (!email.contains("@")) throw new Err(422, "INVALID_EMAIL");
        if (countryName(country) == null) throw new Err(422, "COUNTRY_NOT_FOUND");
        if (!"true".equals(str(b, "acceptTerms", "false"))) throw new Err(422, "TERMS_NOT_ACCEPTED");
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.email = email; u.nickname = nickname;
        u.passHash = sha256(u.id + ":" + password);
        u.referralCode = String.valueOf(100000 + users.size() + 1);
        String ref = str(b, "referrer", null);
        for (User o : users.values()) if (o.referralCode.equals(ref)) u.referrer = ref;
        users.put(u.id, u);
        for (Cur c : cryptos) {
            addAccount(u, c, "WALLET", null);
            addAccount(u, c, "BANK", "CHECKING");
            addAccount(u, c, "BANK", "SAVINGS");
            addAccount(u, c, "EXCHANGE", null);
        }
    }

    private void addAccount(User u, Cur c, String service, String type) {
        Account a = new Account();
        a.id = UUID.randomUUID().toString();
        a.userId = u.id; a.cur = c; a.service = service; a.type = type;
        do a.address = c.prefix + hex(c.prefix.startsWith("0x") ? 20 : 16); while (byAddress(a.address) != null);
        if (c.hasTag) a.tag = String.valueOf(100000000 + rnd.nextInt(900000000));
        accounts.add(a);
    }

    /** Returns a Session (logged in) or a Challenge (second factor needed). */
    Object login(JsonObject b) {
        String email = str(b, "email", str(b, "login", null));
        User u = byEmail(email);
        if (u == null || !u.passHash.equals(sha256(u.id + ":" + str(b, "password", "")))) throw new Err(401, null);
        if ("not_activated".equals(u.status)) throw new Err(403, "NOT_ACTIVATED");
        if ("banned".equals(u.status)) throw new Err(403, "IS_BANNED");
        return u.twoFa ? challenge(u, null, u.totp != null ? "totp" : "email") : session(u);
    }

    Session session(User u) {
        Session s = new Session();
        s.id = hex(8); s.userId = u.id; s.refresh = hex(32);
        sessions.put(s.id, s);
        return s;
    }

    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    String jwt(Session s) {
        long now = System.currentTimeMillis() / 1000;
        String h = b64(utf8("{\"alg\":\"HS256\",\"typ\":\"JWT\"}"));
        String p = b64(utf8(GSON.toJson(m("sub", s.userId, "sid", s.id, "iat", now, "exp", now + accessTtl))));
        return h + "." + p + "." + b64(hmac("HmacSHA256", key, utf8(h + "." + p)));
    }

    /** The live session of a valid, unexpired access token of an active user, else null. */
    Session sessionOf(String token) {
        try {
            String[] p = token.split("\\.");
            if (p.length != 3 || !MessageDigest.isEqual(utf8(b64(hmac("HmacSHA256", key, utf8(p[0] + "." + p[1])))), utf8(p[2]))) return null;
            JsonObject c = GSON.fromJson(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8), JsonObject.class);
            Session s = sessions.get(c.get("sid").getAsString());
            boolean ok = c.get("exp").getAsLong() > System.currentTimeMillis() / 1000 && s != null && !s.revoked;
            return ok && "active".equals(users.get(s.userId).status) ? s : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    User user(String token) {
        Session s = sessionOf(token);
        if (s == null) throw new Err(401, null);
        return users.get(s.userId);
    }

    Session refresh(JsonObject b) {
        String rt = str(b, "refresh_token", "");
        for (Session s : sessions.values())
            if (!s.revoked && s.refresh.equals(rt) && "active".equals(users.get(s.userId).status)) return s;
        throw new Err(401, null);
    }

    void logout(String token) {
        Session s = sessionOf(token);
        if (s != null) s.revoked = true;
    }

    void restore(JsonObject b) {
        User u = byEmail(req(b, "email"));
        if (u != null) outbox.add(m("email", u.email, "code", code(), "type", "restore", "created_at", TIME.format(Instant.now())));
    }

    // ---------- 2FA ----------

    List<String> methods(User u) {
        List<String> r = new ArrayList<>();
        r.add("email");
        if (u.totp != null) r.add("totp");
        return r;
    }

    Challenge challenge(User u, String actionId, String method) {
        Challenge c = new Challenge();
        c.id = UUID.randomUUID().toString(); c.userId = u.id; c.actionId = actionId; c.method = method;
        challenges.put(c.id, c);
        if (method.equals("email")) mail(c);
        return c;
    }

    private void mail(Challenge c) {
        c.code = code();
        outbox.add(m("email", users.get(c.userId).email, "code", c.code, "type", c.actionId == null ? "login" : "action",
                "challenge_id", c.id, "action_id", c.actionId, "created_at", TIME.format(Instant.now())));
    }

    Map<String, Object> loginResponse(Challenge c) {
        User u = users.get(c.userId);
        List<Object> ms = new ArrayList<>();
        ms.add(method(u, c.method));
        for (String t : methods(u)) if (!t.equals(c.method)) ms.add(method(u, t));
        return m("challenge", m("id", c.id, "method", method(u, c.method)), "methods", ms);
    }

    private Map<String, Object> method(User u, String type) {
        return m("type", type, "challenge", type.equals("email") ? m("email", u.email) : m());
    }

    Challenge liveChallenge(JsonObject b) {
        Challenge c = challenges.get(str(b, "id", ""));
        if (c == null || c.done) throw new Err(422, "CHALLENGE_NOT_FOUND");
        return c;
    }

    Challenge createChallenge(User u, JsonObject b) {
        Action a = actions.get(str(b, "action_id", ""));
        if (a == null || !a.userId.equals(u.id) || a.done) throw new Err(422, "ACTION_NOT_FOUND");
        return challenge(u, a.id, u.totp != null ? "totp" : "email");
    }

    void repeat(JsonObject b) {
        Challenge c = liveChallenge(b);
        if (!c.method.equals("email")) throw new Err(422, "METHOD_CANNOT_REPEAT");
        mail(c);
    }

    Challenge switchMethod(JsonObject b) {
        Challenge c = liveChallenge(b);
        User u = users.get(c.userId);
        String type = str(b, "type", "");
        if (!methods(u).contains(type)) throw new Err(422, "METHOD_NOT_AVAILABLE");
        c.done = true;
        return challenge(u, c.actionId, type);
    }

    /** Returns the Session to set for a login challenge, null for an action challenge. */
    Session check(JsonObject b) {
        Challenge c = liveChallenge(b);
        User u = users.get(c.userId);
        String answer = str(b, "answer", "").trim();
        boolean ok = c.method.equals("totp") ? totpOk(u.totp, answer) : answer.equals(c.code);
        if (!ok) throw new Err(422, "INVALID_CODE");
        c.done = true;
        if (c.actionId != null) { actions.get(c.actionId).approved = true; return null; }
        return session(u);
    }

    static String base32(byte[] b) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder s = new StringBuilder();
        int buf = 0, bits = 0;
        for (byte x : b) {
            buf = (buf << 8) | (x & 0xff); bits += 8;
            while (bits >= 5) { s.append(abc.charAt((buf >> (bits - 5)) & 31)); bits -= 5; }
        }
        if (bits > 0) s.append(abc.charAt((buf << (5 - bits)) & 31));
        return s.toString();
    }

    static String totp(byte[] secret, long step) {
        byte[] msg = new byte[8];
        for (int i = 7; i >= 0; i--) { msg[i] = (byte) step; step >>= 8; }
        byte[] h = hmac("HmacSHA1", secret, msg);
        int o = h[h.length - 1] & 15;
        int v = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
        return String.format("%06d", v);
    }

    static boolean totpOk(byte[] secret, String code) {
        long step = System.currentTimeMillis() / 30000;
        for (long d = -1; secret != null && d <= 1; d++) if (totp(secret, step + d).equals(code)) return true;
        return false;
    }

    Map<String, Object> totpSetup(User u) {
        if (u.totpPending == null) { u.totpPending = new byte[10]; rnd.nextBytes(u.totpPending); }
        String secret = base32(u.totpPending), issuer = str(data, "totp_issuer", "Bank");
        try {
            return m("secret", secret, "provisioning_uri", "otpauth://totp/" + URLEncoder.encode(issuer + ":" + u.email, "UTF-8")
                    + "?secret=" + secret + "&issuer=" + URLEncoder.encode(issuer, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    void totpConfirm(User u, JsonObject b) {
        if (!totpOk(u.totpPending, str(b, "code", ""))) throw new Err(422, "INVALID_CODE");
        u.totp = u.totpPending; u.totpPending = null; u.twoFa = true;
    }

    // ---------- user data ----------

    Map<String, Object> userJson(User u) {
        String hash = hexOf(hmac("HmacSHA256", utf8(str(data.getAsJsonObject("intercom"), "secret", "")), utf8(u.email)));
        return m("user", m("id", u.id, "nickname", u.nickname, "email", u.email, "referralCode", u.referralCode,
                        "referralLink", str(data, "referral_link", "") + u.referralCode, "bonuses", data.get("bonuses")),
                "intercom", m("hash_android", hash, "app_id", str(data.getAsJsonObject("intercom"), "app_id", "")));
    }

    Map<String, Object> referral(User u) {
        int count = 0;
        for (User o : users.values()) if (u.referralCode.equals(o.referrer)) count++;
        return m("referralLink", str(data, "referral_link", "") + u.referralCode, "referralCode", Long.parseLong(u.referralCode),
                "referralProfitInToken", 0, "referralProfitInUserCurrency", 0, "referralsCount", count);
    }

    void setCurrency(User u, JsonObject b) {
        Cur f = fiat(req(b, "currency"));
        if (f == null) throw new Err(422, "CURRENCY_NOT_FOUND");
        u.currency = f.symbol;
    }

    Map<String, Object> countries() {
        List<Object> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("countries"))
            r.add(m("name", str(e.getAsJsonObject(), "name", ""), "code", str(e.getAsJsonObject(), "code", "")));
        return m("countries", r, "detected_country", str(data, "detected_country", null));
    }

    Map<String, Object> cardRequest(User u, JsonObject b) {
        if (u.card != null) throw new Err(409, "CARDS_REQUEST_ALREADY_EXISTS");
        String country = str(b, "country", str(b, "countryCode", str(b, "country_code", "")));
        if (countryName(country) == null) throw new Err(422, "CARDS_COUNTRY_NOT_FOUND");
        boolean available = false;
        for (JsonElement e : data.getAsJsonArray("card_countries")) available |= e.getAsString().equalsIgnoreCase(country);
        String id = UUID.randomUUID().toString();
        u.card = m("id", id, "request", b, "cardAvailable", available);
        return m("data", m("attributes", m("cardAvailable", available), "links", m("self", "/card/requests/" + id)));
    }

    // ---------- web login ----------

    String createWebSession(Map<String, Object> info) {
        String code;
        do code = hex(4).toUpperCase(); while (webSessions.containsKey(code));
        info.put("code", code);
        info.put("approved_by", null);
        webSessions.put(code, info);
        return code;
    }

    Map<String, Object> webSession(String code) {
        Map<String, Object> w = code == null ? null : webSessions.get(code);
        if (w == null) throw new Err(404, "SESSION_NOT_FOUND");
        return w;
    }

    void approveWebSession(User u, JsonObject b) {
        Map<String, Object> w = webSession(str(b, "code", ""));
        if (w.get("approved_by") != null) throw new Err(422, "SESSION_ALREADY_APPROVED");
        w.put("approved_by", u.email);
    }

    // ---------- accounts ----------

    Map<String, Object> gqlAccount(Account a, User u) {
        Cur c = a.cur, f = feeCur(c), fiat = userFiat(u);
        BigDecimal price = c.usd.multiply(fiat.usd);
        Map<String, Object> cur = m("__typename", "Currency", "id", c.id, "symbol", c.symbol, "name", c.name, "hasTag", c.hasTag);
        Map<String, Object> fee = m("__typename", "Currency", "id", f.id, "symbol", f.symbol, "name", f.name);
        Map<String, Object> o = m("__typename", "", "id", a.id, "value", plain(a.value), "address", a.address, "tag", a.tag,
                "currency", cur, "fee", plain(c.fee), "feeCurrency", fee);
        cur.put("withdrawalLimitMin", plain(c.withdrawMin));
        if (a.service.equals("EXCHANGE")) {
            fee.putAll(m("hasTag", f.hasTag, "withdrawalLimitMin", plain(f.withdrawMin)));
            o.putAll(m("__typename", "ExchangeAccount", "valueTotal", plain(a.value), "valueOnOrders", "0", "withdrawalAmountMax", plain(a.value)));
            return o;
        }
        cur.putAll(m("rate", c.usd, "trend", c.trend, "precision", c.precision));
        fee.put("precision", f.precision);
        Map<String, Object> uc = m("__typename", "UserCurrency", "symbol", fiat.symbol,
                "value", plain(a.value.multiply(price).setScale(2, RoundingMode.HALF_UP)), "rate", price, "trend", c.trend);
        o.putAll(m("__typename", "WalletAccount", "valueAvailable", plain(a.value),
                "valueUsd", plain(a.value.multiply(c.usd).setScale(2, RoundingMode.HALF_UP)), "userCurrency", uc));
        if (a.service.equals("WALLET")) {
            cur.put("forTokensell", c.forTokensell);
            return o;
        }
        o.putAll(m("__typename", "BankAccount", "type", a.type, "isActive", a.active, "feeOffchain", "0",
                "interest", a.type.equals("SAVINGS") ? c.interestSavings : c.interestChecking, "interestCurrent", "0"));
        cur.putAll(m("minArrival", plain(c.minArrival), "trendDiffUsd", c.trendUsd, "trendDiffPercent", c.trendPercent));
        uc.putAll(m("trendDiff", c.trendUsd.multiply(fiat.usd), "trendDiffPercent", c.trendPercent));
        return o;
    }

    Map<String, Object> graphAccounts(User u) {
        Map<String, Object> d = m("wallet", new ArrayList<>(), "bank", new ArrayList<>(), "exchange", new ArrayList<>());
        for (Account a : accounts)
            if (a.userId.equals(u.id)) ((List<Object>) d.get(a.service.toLowerCase())).add(gqlAccount(a, u));
        return m("data", d);
    }

    /** REST shape of the bank accounts: the GraphQL fields with snake_case keys. */
    Map<String, Object> restAccounts(User u) {
        List<Object> r = new ArrayList<>();
        for (Account a : accounts)
            if (a.userId.equals(u.id) && a.service.equals("BANK")) {
                Map<String, Object> g = (Map<String, Object>) snake(gqlAccount(a, u));
                g.putAll(m("type", a.type.toLowerCase(), "service", a.service));
                r.add(g);
            }
        return m("data", m("attributes", r));
    }

    static Object snake(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
            if (!e.getKey().equals("__typename")) r.put(((String) e.getKey()).replaceAll("([A-Z])", "_$1").toLowerCase(), snake(e.getValue()));
        return r;
    }

    void changeActive(User u, JsonObject b) {
        String action = req(b, "action"), type = req(b, "type").toUpperCase();
        if (!action.equals("activate") && !action.equals("deactivate")) throw new Err(422, "INVALID_ACTION");
        if (!type.equals("CHECKING") && !type.equals("SAVINGS")) throw new Err(422, "INVALID_TYPE");
        find(u, needCrypto(req(b, "cryptos")), "BANK", type).active = action.equals("activate");
    }

    Tx tx(Account a, String type, BigDecimal amount, BigDecimal fee, String status, String address, Account other) {
        Tx t = new Tx();
        Cur f = feeCur(a.cur);
        t.acc = a; t.at = Instant.now(); t.type = type;
        t.json = m("id", UUID.randomUUID().toString(), "account_id", a.id, "type", type, "status", status,
                "amount", plain(amount), "fee", plain(fee), "created_at", TIME.format(t.at), "address", address,
                "hash", other == null && address != null ? hex(32) : null,
                "service_to", type.equals("deposit") ? a.service : other == null ? null : other.service,
                "service_from", type.equals("deposit") ? (other == null ? null : other.service) : a.service,
                "is_internal", other != null, "currency", m("id", a.cur.id, "symbol", a.cur.symbol),
                "fee_currency", m("id", f.id, "symbol", f.symbol));
        txs.add(t);
        return t;
    }

    Map<String, Object> transactions(User u, Map<String, List<String>> q) {
        int page = Math.max(1, Integer.parseInt(first(q, "page", "1")));
        String acc = first(q, "account_id", null), cur = first(q, "currency_id", null);
        String from = first(q, "created_at_from", null), to = first(q, "created_at_to", null);
        Account a = acc == null ? null : own(u, acc);
        Cur c = cur == null ? null : needCrypto(cur);
        Instant lo = from == null ? Instant.MIN : LocalDate.parse(from.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant hi = to == null ? Instant.MAX : LocalDate.parse(to.substring(0, 10)).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant();
        List<String> types = q.get("opcode[]");
        List<Object> r = new ArrayList<>();
        int skip = (page - 1) * PAGE;
        for (int i = txs.size() - 1; i >= 0 && r.size() < PAGE; i--) {
            Tx t = txs.get(i);
            if (!t.acc.userId.equals(u.id) || (a != null && t.acc != a) || (c != null && t.acc.cur != c)) continue;
            if (t.at.isBefore(lo) || !t.at.isBefore(hi) || (types != null && !types.contains(t.type))) continue;
            if (skip-- <= 0) r.add(t.json);
        }
        return m("data", r);
    }

    static String first(Map<String, List<String>> q, String k, String def) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? def : v.get(0);
    }

    Map<String, Object> credit(String address, String amount) {
        Account a = byAddress(address == null ? "" : address);
        if (a == null) throw new Err(404, "ACCOUNT_NOT_FOUND");
        BigDecimal v = num(amount);
        if (v.signum() <= 0) throw new Err(422, "INVALID_AMOUNT");
        a.value = a.value.add(v);
        return m("transaction_id", tx(a, "deposit", v, BigDecimal.ZERO, "done", null, null).json.get("id"), "balance", plain(a.value));
    }

    // ---------- send ----------

    /** Returns an action id when the user's second factor must approve it, else null (done). */
    String send(User u, Map<String, List<String>> q) {
        String actionId = first(q, "action_id", null);
        if (actionId != null) {
            Action a = actions.get(actionId);
            if (a == null || !a.userId.equals(u.id)) throw new Err(404, "ACTION_NOT_FOUND");
            if (a.done) throw new Err(422, "ACTION_ALREADY_DONE");
            if (!a.approved) throw new Err(403, "ACTION_NOT_CONFIRMED");
            transfer(u, a.from, a.to, a.amount, true);
            a.done = true;
            return null;
        }
        if (!"address".equals(first(q, "criteria", "address"))) throw new Err(422, "INVALID_CRITERIA");
        Action a = new Action();
        a.userId = u.id; a.from = own(u, first(q, "from", "")); a.to = first(q, "to", null);
        a.amount = num(first(q, "amount", "0"));
        transfer(u, a.from, a.to, a.amount, !u.twoFa);
        if (!u.twoFa) return null;
        a.id = UUID.randomUUID().toString();
        actions.put(a.id, a);
        return a.id;
    }

    /** Checks a transfer and, when apply is set, moves the money and records it. */
    private void transfer(User u, Account from, String to, BigDecimal amount, boolean apply) {
        if (to == null) throw new Err(422, "ADDRESS_REQUIRED");
        if (amount.signum() <= 0) throw new Err(422, "INVALID_AMOUNT");
        if (amount.compareTo(from.cur.withdrawMin) < 0) throw new Err(422, "AMOUNT_TOO_SMALL");
        Account dest = byAddress(to);
        if (dest == from) throw new Err(422, "SAME_ACCOUNT");
        if (dest != null && dest.cur != from.cur) throw new Err(422, "CURRENCY_MISMATCH");
        Cur fc = feeCur(from.cur);
        Account feeAcc = fc == from.cur ? from : find(u, fc, from.service, from.type);
        BigDecimal fee = from.cur.fee;
        if (feeAcc == from ? amount.add(fee).compareTo(from.value) > 0 : amount.compareTo(from.value) > 0)
            throw new Err(422, "INSUFFICIENT_FUNDS");
        if (feeAcc != from && (feeAcc == null || fee.compareTo(feeAcc.value) > 0)) throw new Err(422, "INSUFFICIENT_FEE_FUNDS");
        if (!apply) return;
        from.value = from.value.subtract(amount);
        feeAcc.value = feeAcc.value.subtract(fee);
        tx(from, "withdrawal", amount, fee, "done", to, dest);
        if (dest != null) {
            dest.value = dest.value.add(amount);
            tx(dest, "deposit", amount, BigDecimal.ZERO, "done", from.address, from);
        }
    }

    // ---------- exchange ----------

    List<Object> exchangeCurrencies(Cur except) {
        List<Object> r = new ArrayList<>();
        for (Cur c : cryptos) if (c != except) r.add(m("attributes", m("id", c.id, "symbol", c.symbol, "name", c.name)));
        return r;
    }

    BigDecimal rate(Cur give, Cur receive) {
        BigDecimal keep = BigDecimal.ONE.subtract(num(str(data, "exchange_fee_percent", "0")).movePointLeft(2));
        return give.usd.multiply(keep).divide(receive.usd, 10, RoundingMode.DOWN);
    }

    void exchange(User u, JsonObject b) {
        Cur give = needCrypto(str(b, "giveCurrencyId", null)), receive = needCrypto(str(b, "receiveCurrencyId", null));
        if (give == receive) throw new Err(422, "SAME_CURRENCY");
        Account from = find(u, give, "BANK", bankType(str(b, "giveBankAccountType", ""))), to = find(u, receive, "BANK", bankType(str(b, "receiveBankAccountType", "")));
        BigDecimal amount = num(req(b, "amount"));
        if (amount.signum() <= 0) throw new Err(422, "INVALID_AMOUNT");
        if (amount.compareTo(from.value) > 0) throw new Err(422, "INSUFFICIENT_FUNDS");
        BigDecimal got = amount.multiply(rate(give, receive)).setScale(receive.precision, RoundingMode.DOWN);
        from.value = from.value.subtract(amount);
        to.value = to.value.add(got);
        tx(from, "quick-exchange", amount, BigDecimal.ZERO, "done", to.address, to);
        tx(to, "quick-exchange", got, BigDecimal.ZERO, "done", from.address, from);
    }

    static String bankType(String code) {
        if (code.equals("1")) return "CHECKING";
        if (code.equals("2")) return "SAVINGS";
        throw new Err(422, "INVALID_ACCOUNT_TYPE");
    }

    // ---------- payments ----------

    List<Object> services() {
        List<Object> cs = new ArrayList<>(), r = new ArrayList<>();
        for (Cur c : cryptos) cs.add(m("id", c.id, "symbol", c.symbol));
        for (JsonElement e : data.getAsJsonArray("services"))
            r.add(m("id", str(e.getAsJsonObject(), "id", ""), "slug", str(e.getAsJsonObject(), "slug", ""), "currencies", cs));
        return r;
    }

    List<JsonObject> partners() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("partners")) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonArray list(JsonObject o, String k) { return o != null && o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }

    Map<String, Object> methodsJson() {
        List<Object> r = new ArrayList<>();
        for (JsonObject p : partners())
            r.add(m("attributes", m("id", str(p, "id", ""), "name", str(p, "name", ""), "payways", p.get("payways"))));
        return m("data", r);
    }

    boolean supports(JsonObject p, Cur crypto) {
        for (JsonElement e : list(p.getAsJsonObject("payways"), "crypto")) if (e.getAsString().equalsIgnoreCase(crypto.symbol)) return true;
        return false;
    }

    /** Payway currency entries {code,min,max,fees} of a partner for an action and fiat, with the payway as "_way". */
    List<JsonObject> offers(JsonObject p, String action, Cur fiat) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement w : list(p.getAsJsonObject("payways"), action))
            for (JsonElement c : list(w.getAsJsonObject(), "currencies"))
                if (str(c.getAsJsonObject(), "code", "").equalsIgnoreCase(fiat.symbol)) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    o.add("_way", w);
                    r.add(o);
                }
        return r;
    }

    Map<String, Object> paymentCurrencies() {
        List<Object> cs = new ArrayList<>();
        Map<String, Object> pairs = m("buy", new ArrayList<>(), "sell", new ArrayList<>());
        for (Cur c : cryptos) cs.add(m("id", c.id, "isCrypto", true, "name", c.name, "symbol", c.symbol));
        for (Cur f : fiats) cs.add(m("id", f.id, "isCrypto", false, "name", f.name, "symbol", f.symbol));
        for (String action : new String[]{"buy", "sell"})
            for (Cur f : fiats) for (Cur c : cryptos) {
                BigDecimal min = null, max = null;
                for (JsonObject p : partners()) if (supports(p, c)) for (JsonObject o : offers(p, action, f)) {
                    min = min == null ? dec(o, "min") : min.min(dec(o, "min"));
                    max = max == null ? dec(o, "max") : max.max(dec(o, "max"));
                }
                if (min == null) continue;
                BigDecimal price = c.usd.multiply(f.usd);
                ((List<Object>) pairs.get(action)).add(action.equals("buy")
                        ? m("fromId", f.id, "fromSymbol", f.symbol, "toId", c.id, "toSymbol", c.symbol, "min", min, "max", max)
                        : m("fromId", c.id, "fromSymbol", c.symbol, "toId", f.id, "toSymbol", f.symbol,
                        "min", min.divide(price, c.precision, RoundingMode.UP), "max", max.divide(price, c.precision, RoundingMode.DOWN)));
            }
        return m("currencies", cs, "pairs", pairs);
    }

    /** What the user gets for amount: crypto for a buy (amount in fiat), fiat for a sell (amount in crypto). */
    static BigDecimal quote(String action, Cur crypto, Cur fiat, BigDecimal amount, JsonObject offer) {
        BigDecimal price = crypto.usd.multiply(fiat.usd), add = BigDecimal.ZERO, keep = BigDecimal.ONE;
        JsonObject fees = offer.getAsJsonObject("fees");
        for (String side : new String[]{"quarano", "vendor"}) {
            JsonObject f = fees == null ? null : fees.getAsJsonObject(side);
            add = add.add(dec(f, "add"));
            keep = keep.subtract(dec(f, "multiply"));
        }
        BigDecimal r = action.equals("buy")
                ? amount.multiply(keep).subtract(add).divide(price, crypto.precision, RoundingMode.DOWN)
                : amount.multiply(price).multiply(keep).subtract(add).setScale(2, RoundingMode.DOWN);
        return r.signum() < 0 ? BigDecimal.ZERO : r;
    }

    List<Object> partnersRate(String action, String from, String to, String amount) {
        boolean buy = action.equals("buy");
        if (!buy && !action.equals("sell")) throw new Err(404, "NOT_FOUND");
        Cur crypto = crypto(buy ? to : from), fiat = fiat(buy ? from : to);
        if (crypto == null || fiat == null) throw new Err(422, "CURRENCY_NOT_FOUND");
        BigDecimal value = num(amount);
        List<Object> r = new ArrayList<>();
        for (JsonObject p : partners()) {
            List<Object> systems = new ArrayList<>();
            if (supports(p, crypto)) for (JsonObject o : offers(p, action, fiat)) {
                String code = str(o.getAsJsonObject("_way"), "code", "");
                systems.add(m("id", code, "slug", code, "name", str(o.getAsJsonObject("_way"), "name", code),
                        "rate", quote(action, crypto, fiat, value, o), "min", dec(o, "min"), "max", dec(o, "max")));
            }
            if (!systems.isEmpty()) r.add(m("id", str(p, "id", ""), "slug", str(p, "slug", ""), "name", str(p, "name", ""), "systems", systems));
        }
        return r;
    }

    Map<String, Object> order(User u, String action, JsonObject b) {
        boolean buy = action.equals("buy");
        String from = str(b, "curFrom", null), to = str(b, "curTo", null), amount = str(b, "amount", null);
        String partner = str(b, "partner", null), system = str(b, "system", null), service = str(b, "service", null);
        if (from == null || to == null || amount == null || partner == null || system == null || service == null) return fail(-1);
        String svc = null;
        for (JsonElement e : data.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (service.equalsIgnoreCase(str(s, "id", "")) || service.equalsIgnoreCase(str(s, "slug", ""))) svc = str(s, "slug", "").replace("_", "").toUpperCase();
        }
        BigDecimal value;
        try { value = num(amount); } catch (Err e) { return fail(-1); }
        if (svc == null || value.signum() <= 0) return fail(-1);
        Cur crypto = crypto(buy ? to : from), fiat = fiat(buy ? from : to);
        if (crypto == null || fiat == null) return fail(-3);
        JsonObject p = null, offer = null;
        for (JsonObject x : partners())
            if (partner.equalsIgnoreCase(str(x, "id", "")) || partner.equalsIgnoreCase(str(x, "slug", ""))) p = x;
        if (p != null && supports(p, crypto))
            for (JsonObject o : offers(p, action, fiat)) if (system.equalsIgnoreCase(str(o.getAsJsonObject("_way"), "code", ""))) offer = o;
        if (offer == null) return fail(-4);
        BigDecimal fiatValue = buy ? value : value.multiply(crypto.usd).multiply(fiat.usd);
        if (fiatValue.compareTo(dec(offer, "min")) < 0 || fiatValue.compareTo(dec(offer, "max")) > 0) return fail(-2);
        Account acc = find(u, crypto, svc, svc.equals("BANK") ? "CHECKING" : null);
        if (!buy && value.compareTo(acc.value) > 0) return fail(-2);
        if (!buy) acc.value = acc.value.subtract(value);
        BigDecimal got = quote(action, crypto, fiat, value, offer);
        Tx t = tx(acc, "payments", buy ? got : value, BigDecimal.ZERO, "pending", null, null);
        String url = str(p, "redirect_url", "") + "?order=" + t.json.get("id") + "&action=" + action + "&from=" + (buy ? fiat : crypto).symbol
                + "&to=" + (buy ? crypto : fiat).symbol + "&amount=" + plain(value) + "&system=" + str(offer.getAsJsonObject("_way"), "code", "")
                + "&address=" + acc.address;
        return m("success", true, "inFrame", p.has("in_frame") && p.get("in_frame").getAsBoolean(), "redirectUrl", url);
    }

    private static Map<String, Object> fail(int code) { return m("success", false, "errorCode", code); }

    // ---------- server-side view ----------

    List<Object> accountsOf(User u) {
        List<Object> r = new ArrayList<>();
        for (Account a : accounts)
            if (a.userId.equals(u.id)) r.add(m("id", a.id, "service", a.service, "type", a.type, "currency", a.cur.symbol,
                    "address", a.address, "tag", a.tag, "value", plain(a.value), "is_active", a.active));
        return r;
    }
}
