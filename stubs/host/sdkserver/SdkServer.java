/*
 * Stand-in for the SDK's server (sign-in, pay, patch and event backend), which can not be had here.
 * A small working replacement on 127.0.0.1, at the port of the app's setting sdk_request_base_url:
 * it keeps accounts, validation codes, tokens, paid orders, the patch it was given and what it was
 * told in memory, and answers each path from what it was sent, in JSON with code and msg. A sent
 * validation code is printed, as an SMS gateway would deliver it, and kept for codeSentTo.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkServer implements HttpHandler {
    private static final String SETTINGS = "src/main/assets/wa_sdk_config.properties";
    private static final String[] LOGIN_TYPES = {"ACCOUNT", "GUEST", "WECHAT", "FACEBOOK"};
    private static final String[] PRODUCTS = {"aow_100", "aow_200", "aow_300", "aow_400", "aow_500", "aow_600", "aow_700", "aow_800"};
    private static SdkServer instance;

    static final class Account {
        final String userId = "u" + UUID.randomUUID().toString().substring(0, 8);
        String userName = "";
        String mobile = "";
        String passwordMd5 = "";
        String token = "";
    }

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    /** platform account (GUEST:clientId, WECHAT:accessToken) -> SDK account */
    private final Map<String, Account> platformAccounts = new HashMap<>();
    /** clientId -> the account that last logged in there */
    private final Map<String, Account> lastLogin = new HashMap<>();
    /** mobile#sendType -> code */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JSONObject>> paidOrders = new HashMap<>();
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final List<String> patchReports = new CopyOnWriteArrayList<>();
    private final List<String> patchChecks = new CopyOnWriteArrayList<>();
    private byte[] patch;
    private int patchVersionCode;
    private String patchMd5;
    private boolean patchForce;
    private int patchId;

    private SdkServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Starts the server once per process, at the address the app's settings give.
     */
    public static synchronized SdkServer start() throws IOException {
        if (instance == null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream(SETTINGS)) {
                settings.load(in);
            }
            URI uri = URI.create(settings.getProperty("sdk_request_base_url").trim());
            SdkServer server = new SdkServer(uri.toString());
            HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            http.createContext("/", server);
            http.start();
            System.out.println("[sdk-server] listening on " + uri);
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /** The last validation code sent to a mobile, as its SMS inbox shows it. */
    public synchronized String codeSentTo(String mobile) {
        String code = null;
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getKey().startsWith(mobile + "#")) {
                code = entry.getValue();
            }
        }
        return code;
    }

    /** The mobile bound to an account: "" when none, null when there is no such account. */
    public synchronized String mobileOf(String userId) {
        for (Account account : accounts) {
            if (account.userId.equals(userId)) {
                return account.mobile;
            }
        }
        return null;
    }

    /** The events received, each the params it was posted with. */
    public List<Map<String, String>> events() {
        return events;
    }

    /** The patch status reports received, each "patchId/progress/status". */
    public List<String> patchReports() {
        return patchReports;
    }

    /** The patchVersion each patch check was sent. */
    public List<String> patchChecks() {
        return patchChecks;
    }

    /**
     * The patch the next checks answer, to clients whose patch is older than its versionCode; md5
     * null means the file's own.
     */
    public synchronized int setPatch(byte[] content, int versionCode, String md5, boolean forceUpdate) {
        patch = content;
        patchVersionCode = versionCode;
        patchMd5 = md5 != null ? md5 : md5(content);
        patchForce = forceUpdate;
        return ++patchId;
    }

    public synchronized void addPaidOrder(String userId, String orderId, String productId, String amount, String currency) {
        List<JSONObject> orders = paidOrders.get(userId);
        if (orders == null) {
            orders = new ArrayList<>();
            paidOrders.put(userId, orders);
        }
        orders.add(json("orderId", orderId, "productId", productId, "amount", amount, "currency", currency));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/logo/")) {
                try (InputStream in = SdkServer.class.getResourceAsStream("/logos/" + path.substring("/logo/".length()))) {
                    send(exchange, in == null ? 404 : 200, "image/png", in == null ? new byte[0] : readAll(in));
                }
                return;
            }
            if (path.startsWith("/v1/patch/file/")) {
                byte[] file = patchFile(path.substring("/v1/patch/file/".length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> params = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject answer = answer(path, params);
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    (answer == null ? json("code", 404, "msg", "No such path: " + path) : answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    json("code", 500, "msg", e.toString()).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/v1/login_types.do": {
                JSONArray types = new JSONArray();
                for (String type : LOGIN_TYPES) {
                    types.put(json("platform", type, "logoUrl", ""));
                }
                return json("code", 200, "msg", "ok", "data", types);
            }
            case "/v1/sign_in.do": {
                Account account = byName(p.get("userName"));
                if (account == null) {
                    return json("code", 404, "msg", "Account does not exist");
                }
                if (!account.passwordMd5.equals(p.get("password"))) {
                    return json("code", 403, "msg", "Wrong password");
                }
                return login(account, p);
            }
            case "/v1/sign_up.do": {
                String mobile = p.get("mobile");
                if (byName(mobile) != null) {
                    return json("code", 409, "msg", "This mobile is registered");
                }
                if (!takeCode(mobile, "2", p.get("validateCode"))) {
                    return json("code", 410, "msg", "Wrong validation code");
                }
                Account account = newAccount();
                account.userName = mobile;
                account.mobile = mobile;
                account.passwordMd5 = p.get("password");
                return login(account, p);
            }
            case "/v2/init.do": {
                String platform = p.get("platform");
                String key;
                if ("GUEST".equals(platform)) {
                    key = "GUEST:" + p.get("clientId");
                } else if ("WECHAT".equals(platform) && p.containsKey("accessToken")) {
                    key = "WECHAT:" + p.get("accessToken");
                } else {
                    return json("code", 400, "msg", "Platform " + platform + " can not sign in");
                }
                Account account = platformAccounts.get(key);
                if (account == null) {
                    account = newAccount();
                    platformAccounts.put(key, account);
                }
                return login(account, p);
            }
            case "/v1/send_validate_code.do": {
                String mobile = p.get("mobile");
                String sendType = p.get("sendType");
                Account owner = byName(mobile);
                if ("1".equals(sendType) && owner == null) {
                    return json("code", 404, "msg", "This mobile is not registered");
                }
                if (!"1".equals(sendType) && owner != null) {
                    return json("code", 409, "msg", "This mobile is registered");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile + "#" + sendType, code);
                System.out.println("[sdk-server SMS to " + mobile + "] Your validation code is " + code);
                return json("code", 200, "msg", "Code sent");
            }
            case "/v1/validate_code.do": {
                boolean valid = p.get("validateCode") != null
                        && p.get("validateCode").equals(codes.get(p.get("mobile") + "#" + p.get("sendType")));
                return valid ? json("code", 200, "msg", "Code valid") : json("code", 410, "msg", "Wrong validation code");
            }
            case "/v1/update_pwd.do": {
                Account account = byName(p.get("mobile"));
                if (account == null) {
                    return json("code", 404, "msg", "This mobile is not registered");
                }
                if (!takeCode(p.get("mobile"), p.get("optType"), p.get("validateCode"))) {
                    return json("code", 410, "msg", "Wrong validation code");
                }
                account.passwordMd5 = p.get("password");
                return login(account, p);
            }
            case "/v1/bind_mobile.do": {
                String userName = p.get("userName");
                Account account = userName == null || userName.isEmpty() ? lastLogin.get(p.get("clientId")) : byName(userName);
                if (account == null) {
                    return json("code", 404, "msg", "Account does not exist");
                }
                if (!takeCode(p.get("mobile"), p.get("sendType"), p.get("validateCode"))) {
                    return json("code", 410, "msg", "Wrong validation code");
                }
                account.mobile = p.get("mobile");
                if (p.containsKey("password")) {
                    account.passwordMd5 = md5(p.get("password").getBytes(StandardCharsets.UTF_8));
                }
                return json("code", 200, "msg", "Mobile bound");
            }
            case "/v1/fast_sign_in.do": {
                for (Account account : accounts) {
                    if (!account.token.isEmpty() && account.token.equals(p.get("ghwToken"))) {
                        return login(account, p);
                    }
                }
                return json("code", 401, "msg", "Login expired, please log in again");
            }
            case "/v1/pay/products.do": {
                JSONArray products = new JSONArray();
                for (String productId : PRODUCTS) {
                    products.put(json("productId", productId, "channels", new JSONArray()
                            .put(json("channelName", "WECHAT", "payMethod", 1, "logoUrl", baseUrl + "/logo/WECHAT.png"))
                            .put(json("channelName", "ALIPAY", "payMethod", 1, "logoUrl", baseUrl + "/logo/ALIPAY.png"))
                            .put(json("channelName", "UNIONPAY", "payMethod", 2, "logoUrl", baseUrl + "/logo/UNIONPAY.png"))));
                }
                return json("code", 200, "msg", "ok", "data", products);
            }
            case "/v1/pay/orders.do": {
                List<JSONObject> orders = paidOrders.get(p.get("userId"));
                return json("code", 200, "msg", "ok", "data", new JSONArray(orders == null ? new ArrayList<>() : orders));
            }
            case "/v1/pay/notify.do":  // a pay channel's notification of a paid order
                addPaidOrder(p.get("userId"), p.get("orderId"), p.get("productId"), "", "");
                return json("code", 200, "msg", "ok");
            case "/v1/event/track.do":
                events.add(p);
                System.out.println("[sdk-server event] " + p.get("eventName") + " " + p.get("eventValues"));
                return json("code", 200, "msg", "ok");
            case "/v1/patch/check.do":
                patchChecks.add(p.get("patchVersion"));
                if (patch == null || patchVersionCode <= Integer.parseInt(p.get("patchVersion"))) {
                    return json("code", 400, "msg", "No newer patch");
                }
                return json("code", 200, "msg", "ok", "data", json("patchId", patchId, "url",
                        baseUrl + "/v1/patch/file/" + patchId, "md5", patchMd5, "forceUpdate", patchForce));
            case "/v1/patch/update/callback.do":
                patchReports.add(p.get("patchId") + "/" + p.get("progress") + "/" + p.get("status"));
                System.out.println("[sdk-server patch] " + p);
                return json("code", 200, "msg", "ok");
            default:
                return null;
        }
    }

    private synchronized byte[] patchFile(String id) {
        return patch != null && String.valueOf(patchId).equals(id) ? patch : null;
    }

    private Account newAccount() {
        Account account = new Account();
        accounts.add(account);
        return account;
    }

    private Account byName(String name) {
        for (Account account : accounts) {
            if (name != null && !name.isEmpty() && (name.equals(account.userName) || name.equals(account.mobile))) {
                return account;
            }
        }
        return null;
    }

    private boolean takeCode(String mobile, String sendType, String code) {
        String key = mobile + "#" + sendType;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private JSONObject login(Account account, Map<String, String> p) throws JSONException {
        account.token = UUID.randomUUID().toString().replace("-", "");
        lastLogin.put(p.get("clientId"), account);
        return json("code", 200, "msg", "Login success", "userId", account.userId, "token", account.token,
                "isBindMobile", account.mobile.isEmpty() ? 0 : 1);
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
