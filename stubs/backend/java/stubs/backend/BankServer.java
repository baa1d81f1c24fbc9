// Local stand-in for the bank's backend, used by tests and the start command: the HTTP routing on
// 127.0.0.1 (REST, GraphQL GetAccounts, /_stub/ controls), the server-side Java controls and main().
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubs.backend.Bank.m;
import static stubs.backend.Bank.str;

public final class BankServer {
    private static final String ACCESS = "production_access_token", REFRESH = "production_refresh_token";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Bank bank;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private static class Reply {
        int status = 200;
        Object body;
        final List<String> cookies = new ArrayList<>();
    }

    private BankServer(Bank bank, int port) throws IOException {
        this.bank = bank;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the reference data of dataFile. */
    public static BankServer start(int port, String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return new BankServer(new Bank(GSON.fromJson(json, JsonObject.class)), port);
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    // ---------- server-side controls (also under /_stub/) ----------

    /** Codes sent: {email, code, type: login|action|restore, challenge_id, action_id, created_at}. */
    public List<Map<String, Object>> outbox() { synchronized (bank) { return new ArrayList<>(bank.outbox); } }

    /** The last code sent to email, or null. */
    public String lastCode(String email) {
        synchronized (bank) {
            for (int i = bank.outbox.size() - 1; i >= 0; i--)
                if (email.equalsIgnoreCase((String) bank.outbox.get(i).get("email"))) return (String) bank.outbox.get(i).get("code");
            return null;
        }
    }

    /** Credits an account by address (an incoming transaction); returns the transaction id. */
    public String credit(String address, String amount) { synchronized (bank) { return (String) bank.credit(address, amount).get("transaction_id"); } }

    /** The second factor on login and on sends. */
    public void setTwoFa(String email, boolean enabled) { synchronized (bank) { bank.needUser(email).twoFa = enabled; } }

    /** status: active, not_activated or banned. */
    public void setStatus(String email, String status) {
        synchronized (bank) {
            if (!Arrays.asList("active", "not_activated", "banned").contains(status)) throw new Bank.Err(422, "INVALID_STATUS");
            bank.needUser(email).status = status;
        }
    }

    /** A pending web login as the website shows it; returns its code. Nulls take defaults. */
    public String createWebSession(String ip, String country, String browserName, String browserVersion, String platformName, String platformVersion) {
        synchronized (bank) {
            return bank.createWebSession(m("ip", ip == null ? "127.0.0.1" : ip, "country", country == null ? bank.countryName(str(bank.data, "detected_country", "")) : country,
                    "browser", m("name", browserName == null ? "Chrome" : browserName, "version", browserVersion == null ? "120.0" : browserVersion),
                    "platform", m("name", platformName == null ? "Windows" : platformName, "version", platformVersion == null ? "10" : platformVersion)));
        }
    }

    /** Who approved the web login (email), null while pending. */
    public String webSessionApprovedBy(String code) { synchronized (bank) { return (String) bank.webSession(code).get("approved_by"); } }

    /** The user's accounts: {id, service, type, currency, address, tag, value, is_active}. */
    public List<Object> accounts(String email) { synchronized (bank) { return bank.accountsOf(bank.needUser(email)); } }

    public List<Object> devices() { synchronized (bank) { return new ArrayList<Object>(bank.devices.values()); } }

    public void setAccessTokenTtl(long seconds) { synchronized (bank) { bank.accessTtl = seconds; } }

    private final Map<String, Integer> forced = new HashMap<>();

    /** The next request to path (e.g. "/v3/auth/countries") is refused with status and no body, e.g. 410 or 429. */
    public void failNext(String path, int status) { synchronized (bank) { forced.put(path, status); } }

    /** The current authenticator code, null without one. */
    public String totpCode(String email) {
        synchronized (bank) {
            Bank.User u = bank.needUser(email);
            return u.totp == null ? null : Bank.totp(u.totp, System.currentTimeMillis() / 30000);
        }
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) throws IOException {
        Reply r = new Reply();
        try {
            String raw = read(ex.getRequestBody());
            JsonObject b = raw.trim().isEmpty() ? new JsonObject() : GSON.fromJson(raw, JsonObject.class);
            String token = null;
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()))
                for (String c : h.split(";")) if (c.trim().startsWith(ACCESS + "=")) token = c.trim().substring(ACCESS.length() + 1);
            synchronized (bank) {
                Integer status = forced.remove(ex.getRequestURI().getRawPath());
                if (status != null) throw new Bank.Err(status, null);
                route(r, ex.getRequestMethod(), ex.getRequestURI().getRawPath(), query(ex.getRequestURI().getRawQuery()), b == null ? new JsonObject() : b, token);
            }
        } catch (Bank.Err e) {
            r.status = e.status;
            r.body = e.code == null ? null : m("message", e.code, "errors", Collections.singletonList(m("code", e.code)));
            r.cookies.clear();
        } catch (RuntimeException e) {
            r.status = 400;
            r.body = m("message", "BAD_REQUEST", "errors", Collections.singletonList(m("code", "BAD_REQUEST")));
            r.cookies.clear();
        }
        byte[] out = r.body == null ? new byte[0] : GSON.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        if (out.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (String c : r.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(out.length == 0 && r.status == 200 ? 204 : r.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private void login(Reply r, Bank.Session s) {
        r.cookies.add(ACCESS + "=" + bank.jwt(s) + "; Path=/; HttpOnly");
        r.cookies.add(REFRESH + "=" + s.refresh + "; Path=/; HttpOnly");
    }

    private void route(Reply r, String method, String path, Map<String, List<String>> q, JsonObject b, String token) {
        if (method.equals("GET") && path.startsWith("/v1/payments/partners-rate/")) {
            String[] p = path.substring(27).split("/");
            if (p.length != 5) throw new Bank.Err(404, "NOT_FOUND");
            r.body = bank.partnersRate(decode(p[1]), decode(p[2]), decode(p[3]), decode(p[4]));
            return;
        }
        switch (method + " " + path) {
            case "POST /v3/auth/register": bank.register(b); return;
            case "POST /v3/auth/login": {
                Object o = bank.login(b);
                if (o instanceof Bank.Session) login(r, (Bank.Session) o); else r.body = bank.loginResponse((Bank.Challenge) o);
                return;
            }
            case "POST /v3/auth/token/refresh": login(r, bank.refresh(b)); return;
            case "POST /v3/auth/logout":
                bank.logout(token);
                r.cookies.add(ACCESS + "=deleted; Path=/; Max-Age=0");
                return;
            case "POST /v3/auth/restore": bank.restore(b); return;
            case "GET /v3/auth/countries": r.body = bank.countries(); return;
            case "POST /v3/auth/challenge/create": r.body = bank.loginResponse(bank.createChallenge(bank.user(token), b)); return;
            case "POST /v3/auth/challenge/repeat": bank.repeat(b); return;
            case "POST /v3/auth/challenge/switch": r.body = m("id", bank.switchMethod(b).id); return;
            case "POST /v3/auth/challenge/check": {
                Bank.Session s = bank.check(b);
                if (s != null) login(r, s);
                return;
            }
            case "GET /v3/auth/user": r.body = bank.userJson(bank.user(token)); return;
            case "GET /v3/auth/referral/get-data": r.body = bank.referral(bank.user(token)); return;
            case "POST /v3/auth/settings/currency": bank.setCurrency(bank.user(token), b); return;
            case "GET /v3/auth/settings/mfa/totp/setup": r.body = bank.totpSetup(bank.user(token)); return;
            case "POST /v3/auth/settings/mfa/totp/setup": bank.totpConfirm(bank.user(token), b); return;
            case "GET /v3/auth/login/app/session": {
                bank.user(token);
                Map<String, Object> w = bank.webSession(Bank.first(q, "code", null));
                r.body = m("ip", w.get("ip"), "country", w.get("country"), "browser", w.get("browser"), "platform", w.get("platform"));
                return;
            }
            case "POST /v3/auth/login/app/session": bank.approveWebSession(bank.user(token), b); return;
            case "POST /v3/auth/push-notification/add-device-token": {
                Bank.User u = bank.user(token);
                String id = Bank.req(b, "deviceId");
                bank.devices.put(id, m("deviceId", id, "token", Bank.req(b, "token"), "type", str(b, "type", "android"), "email", u.email));
                return;
            }
            case "POST /v3/auth/push-notification/remove-device-token": bank.devices.remove(Bank.req(b, "deviceId")); return;
            case "GET /v2/bank/accounts": r.body = bank.restAccounts(bank.user(token)); return;
            case "GET /v2/bank/currencies": {
                List<Object> l = new ArrayList<>();
                for (Bank.Cur c : bank.cryptos)
                    l.add(m("id", c.id, "precision", c.precision, "interest_checking", c.interestChecking, "interest_savings", c.interestSavings,
                            "name", c.name, "symbol", c.symbol, "min_arrival", Bank.plain(c.minArrival)));
                r.body = m("data", m("attributes", l));
                return;
            }
            case "POST /v2/bank/send": r.body = m("action_id", bank.send(bank.user(token), q)); return;
            case "GET /v2/bank/transactions": r.body = bank.transactions(bank.user(token), q); return;
            case "POST /v2/bank/change-active-accounts": bank.changeActive(bank.user(token), b); return;
            case "GET /v1/trading/quick-exchange/give": r.body = m("data", bank.exchangeCurrencies(null)); return;
            case "GET /v1/trading/quick-exchange/receive":
                r.body = m("data", bank.exchangeCurrencies(bank.needCrypto(Bank.first(q, "giveCurrencyId", null))));
                return;
            case "GET /v1/trading/quick-exchange/rate": {
                Bank.Cur give = bank.needCrypto(Bank.first(q, "giveCurrencyId", null)), receive = bank.needCrypto(Bank.first(q, "receiveCurrencyId", null));
                BigDecimal rate = bank.rate(give, receive);
                r.body = m("data", m("attributes", m("rate", Bank.plain(rate), "give_currency_id", give.id, "receive_currency_id", receive.id)));
                return;
            }
            case "POST /v1/trading/quick-exchange/buy": bank.exchange(bank.user(token), b); return;
            case "GET /v1/gateway/currencies/all": {
                List<Object> l = bank.exchangeCurrencies(null);
                for (Bank.Cur c : bank.fiats) l.add(m("attributes", m("id", c.id, "symbol", c.symbol, "name", c.name)));
                r.body = m("data", l);
                return;
            }
            case "POST /card/add-request": r.body = bank.cardRequest(bank.user(token), b); return;
            case "GET /v1/payments/services": r.body = bank.services(); return;
            case "GET /v1/payments/methods": r.body = bank.methodsJson(); return;
            case "GET /v1/payments/currencies": r.body = bank.paymentCurrencies(); return;
            case "POST /v1/payments/buy": r.body = bank.order(bank.user(token), "buy", b); return;
            case "POST /v1/payments/sell": r.body = bank.order(bank.user(token), "sell", b); return;
            case "POST /graphql": {
                Bank.User u = bank.user(token);
                boolean known = "GetAccounts".equals(str(b, "operationName", null)) || str(b, "query", "").contains("GetAccounts");
                r.body = known ? bank.graphAccounts(u) : m("errors", Collections.singletonList(m("message", "Unsupported operation")));
                return;
            }
            case "GET /_stub/outbox": r.body = bank.outbox; return;
            case "POST /_stub/credit": r.body = bank.credit(str(b, "address", null), str(b, "amount", "0")); return;
            case "POST /_stub/two-fa": setTwoFa(Bank.req(b, "email"), "true".equals(str(b, "enabled", "false"))); return;
            case "POST /_stub/status": setStatus(Bank.req(b, "email"), Bank.req(b, "status")); return;
            case "POST /_stub/web-session": {
                JsonObject br = b.has("browser") ? b.getAsJsonObject("browser") : null, pl = b.has("platform") ? b.getAsJsonObject("platform") : null;
                r.body = bank.webSession(createWebSession(str(b, "ip", null), str(b, "country", null), str(br, "name", null), str(br, "version", null),
                        str(pl, "name", null), str(pl, "version", null)));
                return;
            }
            case "GET /_stub/web-session": r.body = bank.webSession(Bank.first(q, "code", null)); return;
            case "GET /_stub/accounts": r.body = accounts(Bank.first(q, "email", "")); return;
            case "GET /_stub/devices": r.body = bank.devices.values(); return;
            default: throw new Bank.Err(404, "NOT_FOUND");
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) q.computeIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>()).add(i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Args: [port, default 18080] [data file, default stubs/backend/data.json]. */
    public static void main(String[] args) throws IOException {
        BankServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println(s.baseUrl());
    }
}
