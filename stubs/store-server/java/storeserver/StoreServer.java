/*
 * Stand-in for the store's web server (the store.php / index.php APIs and the uploaded images), for tests and local runs:
 * written from this project's callers (UserModel, the activities and adapters). Only the JDK's HTTP server and Gson.
 * It listens on 127.0.0.1 and is reached as an HTTPS proxy (https.proxyHost / https.proxyPort): each CONNECT is
 * tunnelled to its HTTPS server, so the app's URLs stay as they are. Its certificate is made with the JDK's keytool
 * for the app's host names; clients trust it through tls(). It checks each API request's sign (Md5SignUtils' rule,
 * key and secret as BaseApplication sets them, or the settings store.md5Key / store.md5Secret) and routes by path
 * (controller) and the act parameter. Data comes from storeserver/seed.json on the class path; changes (register,
 * bank card, withdraw, examination) last for the server's life.
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StoreServer {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The host names the app's URLs use, all served here. */
    static final String HOSTS = "store-service.example,shop-service.example,shop.example,store-api.example,"
            + "shop-api.example,photo-store.example,photo-shop.example";
    static final String MD5_KEY = System.getProperty("store.md5Key", "YOUR_MD5_KEY");
    static final String MD5_SECRET = System.getProperty("store.md5Secret", "YOUR_MD5_SECRET");
    private static SSLContext tls;

    // ---- data (field names as in seed.json) ----
    static class Seed {
        String today;
        Map<String, List<String>> images;
        List<Map<String, String>> banks;
        List<Store> stores;
        Map<String, Goods> goods;
        Map<String, Part> parts;
        List<Order> orders;
        List<Withdraw> withdraws;
    }

    static class Store {
        String store_id, store_account, store_password, store_phone, store_name, store_address, store_tel, store_img,
                business_scope, overage, freeze_balance;
        Card card;
    }

    static class Card {
        String card_id, card_number, account_branch, card_user_name;
    }

    static class Goods {
        String img, title, price, size, type;
    }

    static class Part {
        String img, price;
    }

    static class Order {
        String order_id, store_id, delivery_type, order_status, add_time, pay_time, send_time, goods, receiver, phone,
                address, delivery_price, hui_price, hui_status;
        int img_total, plastic;
        Map<String, Integer> frames = new LinkedHashMap<>(), others = new LinkedHashMap<>();
    }

    static class Withdraw {
        String store_id, extract_type, extract_price, update_time;
    }

    record Upload(String filename, byte[] bytes) {
    }

    record Ok(String message, Object data) {
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private final Seed seed;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // code_id -> {phone, code}
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private ServerSocket front;

    StoreServer() throws IOException {
        try (InputStream in = resource("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, UTF_8), Seed.class);
        }
        // move every time by the days between the seed's "today" and now
        long days = ChronoUnit.DAYS.between(LocalDate.parse(seed.today), LocalDate.now());
        Function<String, String> shift = t -> t == null ? null : LocalDateTime.parse(t, TIME).plusDays(days).format(TIME);
        for (Order o : seed.orders) {
            o.add_time = shift.apply(o.add_time);
            o.pay_time = shift.apply(o.pay_time);
            o.send_time = shift.apply(o.send_time);
        }
        seed.withdraws.forEach(w -> w.update_time = shift.apply(w.update_time));
        for (Map.Entry<String, List<String>> e : seed.images.entrySet()) {
            try (InputStream in = resource(e.getKey())) {
                byte[] bytes = in.readAllBytes();
                e.getValue().forEach(path -> images.put(path, bytes));
            }
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = StoreServer.class.getResourceAsStream("/storeserver/" + name);
        if (in == null) {
            throw new IOException("storeserver/" + name + " not on the class path");
        }
        return in;
    }

    /**
     * The server's key and certificate (made once per JVM with keytool), in a TLS context that also trusts that
     * certificate: clients use its socket factory.
     */
    public static synchronized SSLContext tls() {
        if (tls == null) {
            try {
                char[] pass = "storeserver".toCharArray();
                File file = File.createTempFile("store-server", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "store",
                        "-keyalg", "EC", "-dname", "CN=store server", "-validity", "3650",
                        "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:")).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    store.load(in, pass);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keys.init(store, pass);
                TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                trust.init(store);
                SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
                context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
                tls = context;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return tls;
    }

    /** Starts a server with fresh seed data on 127.0.0.1; port 0 takes any free port. */
    public static StoreServer start(int port) {
        try {
            StoreServer s = new StoreServer();
            s.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.server.createContext("/", s::handle);
            s.server.start();
            s.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (!s.front.isClosed()) {
                    try {
                        Socket client = s.front.accept();
                        daemon(() -> s.tunnel(client));
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            });
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "store-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a proxy's CONNECT and joins the client to the HTTPS server; anything else is refused. */
    private void tunnel(Socket client) {
        try (client; Socket https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(ISO_8859_1));
            out.flush();
            daemon(() -> {
                try {
                    in.transferTo(https.getOutputStream());
                    https.shutdownOutput();
                } catch (IOException e) {
                    // either side closed
                }
            });
            https.getInputStream().transferTo(out);
        } catch (IOException e) {
            // either side closed
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    /** The last code "sent by SMS" to this phone (the server prints it too), or null. */
    public synchronized String lastCode(String phone) {
        String last = null;
        for (String[] c : codes.values()) {
            if (c[0].equals(phone)) {
                last = c[1];
            }
        }
        return last;
    }

    public static void main(String[] args) {
        String port = System.getProperty("store.port", Objects.requireNonNullElse(System.getenv("STORE_PORT"), "8089"));
        StoreServer s = start(Integer.parseInt(port));
        System.out.println("Store server on 127.0.0.1:" + s.port() + " (clients: -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="
                + s.port() + ", trusting StoreServer.tls())");
        for (Store st : s.seed.stores) {
            System.out.println("  account " + st.store_account + " / password " + st.store_password + "  (store_id " + st.store_id + ")");
        }
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String[] seg = path.replaceFirst("^/+", "").split("/");
            if (seg.length < 3 || !seg[0].matches("(store|index)\\.php")) {
                byte[] img = images.get(path.replaceFirst("^/+", ""));
                send(ex, img == null ? 404 : 200, img == null ? "text/plain" : URLConnection.guessContentTypeFromName(path),
                        img == null ? "not found".getBytes(UTF_8) : img);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) {
                multipart(body, b.group(1), p, files);
            } else {
                form(new String(body, UTF_8), p);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Ok ok;
                if (!signed(p)) {
                    throw new Fail("签名错误");
                }
                synchronized (this) {
                    ok = api(seg[1] + "/" + p.get("act"), p, files);
                }
                answer.put("status", "200");
                answer.put("message", ok.message());
                answer.put("data", ok.data());
            } catch (Fail f) {
                answer.put("status", "400");
                answer.put("message", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"status\":\"500\",\"message\":\"服务器错误\"}".getBytes(UTF_8));
        }
    }

    /** Md5SignUtils' rule: md5 of the sorted "k=v&" pairs but sign, then "key=...&secret=...". */
    private static boolean signed(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(p).forEach((k, v) -> text.append(k.equals("sign") ? "" : k + "=" + v + "&"));
        text.append("key=").append(MD5_KEY).append("&secret=").append(MD5_SECRET);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).equals(p.get("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> files) {
        // ISO-8859-1 maps bytes 1:1 to chars, so binary parts survive the split
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(head);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (filename.find()) {
                files.put(name.group(1), new Upload(filename.group(1), bytes));
            } else {
                p.put(name.group(1), new String(bytes, UTF_8));
            }
        }
    }

    // ---- the API: "Controller/act" ----
    private Ok api(String key, Map<String, String> p, Map<String, Upload> files) {
        switch (key) {
            case "Index/store_login": {
                String account = need(p, "store_account", "用户名不能为空"), password = need(p, "store_password", "密码不能为空");
                Store s = seed.stores.stream().filter(x -> x.store_account.equals(account) && x.store_password.equals(password))
                        .findFirst().orElseThrow(() -> new Fail("用户名或密码错误"));
                return new Ok("登录成功", map("store_id", s.store_id));
            }
            case "Index/my_info": {
                Store s = store(p);
                List<Order> paid = orders(s).filter(StoreServer::paid).toList();
                BigDecimal sales = paid.stream().map(this::total).reduce(BigDecimal.ZERO, BigDecimal::add);
                return new Ok("获取成功", map(
                        "store_info", map("store_img", s.store_img, "store_account", s.store_account, "store_name", s.store_name,
                                "store_address", s.store_address, "store_tel", s.store_tel),
                        "total", map("total_price", money(sales), "total_order", String.valueOf(paid.size())),
                        "business_scope", s.business_scope));
            }
            case "User/send_message": {
                String phone = need(p, "mobile_phone", "请先填写手机号");
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail("手机号格式不正确");
                }
                if ("6".equals(p.get("send_type")) && phoneUsed(phone)) {
                    throw new Fail("该手机号已注册");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                String codeId = String.valueOf(10_000_000 + random.nextInt(90_000_000));
                codes.put(codeId, new String[]{phone, code});
                System.out.println("[store-server] SMS to " + phone + ": verification code " + code + " (code_id " + codeId + ")");
                return new Ok("验证码已发送", map("code_id", codeId));
            }
            case "Register/register": {
                String phone = need(p, "store_phone", "请填写手机号"), code = need(p, "mobile_code", "请填写验证码");
                String password = need(p, "password", "请填写密码"), tel = need(p, "tel", "请填写联系电话");
                String name = need(p, "store_name", "请填写门店名称"), address = need(p, "address", "请填写门店地址");
                Upload img = files.get("store_img");
                if (img == null || img.bytes().length == 0) {
                    throw new Fail("请上传门店图片");
                }
                if (phoneUsed(phone)) {
                    throw new Fail("该手机号已注册");
                }
                String[] sent = codes.get(p.get("code_id"));
                if (sent == null || !sent[0].equals(phone) || !sent[1].equals(code)) {
                    throw new Fail("验证码错误");
                }
                if (password.length() < 8 || password.length() > 20) {
                    throw new Fail("密码长度为8-20位");
                }
                codes.remove(p.get("code_id"));
                Store s = new Store();
                s.store_id = String.valueOf(seed.stores.stream().mapToInt(x -> Integer.parseInt(x.store_id)).max().orElse(0) + 1);
                s.store_account = s.store_phone = phone;
                s.store_password = password;
                s.store_name = name;
                s.store_address = address;
                s.store_tel = tel;
                s.business_scope = "";
                s.overage = s.freeze_balance = "0.00";
                String ext = img.filename().contains(".") ? img.filename().substring(img.filename().lastIndexOf('.')) : ".jpg";
                s.store_img = "uploads/store/" + s.store_id + ext.toLowerCase();
                images.put(s.store_img, img.bytes());
                seed.stores.add(s);
                return new Ok("注册成功", map("store_id", s.store_id));
            }
            case "Balance/balance": {
                Store s = store(p);
                return new Ok("获取成功", map("overage", s.overage, "freeze_balance", s.freeze_balance));
            }
            case "Balance/apply_bank_info": {
                Store s = store(p);
                return new Ok("获取成功", map("all_balances", s.overage, "card_number", s.card == null ? "" : s.card.card_number,
                        "bank_name", s.card == null ? "" : bankTitle(s.card.card_id)));
            }
            case "Balance/bank_info": {
                Card c = store(p).card;
                return new Ok("获取成功", c == null ? map() : map("card_id", c.card_id, "card_bank_name", bankTitle(c.card_id),
                        "card_number", c.card_number, "account_branch", c.account_branch, "card_user_name", c.card_user_name));
            }
            case "Balance/bank_list":
                return new Ok("获取成功", seed.banks);
            case "Balance/add_bank":
            case "Balance/update_bank": {
                Store s = store(p);
                boolean add = key.endsWith("add_bank");
                if (add && s.card != null) {
                    throw new Fail("已绑定银行卡，请修改");
                } else if (!add && s.card == null) {
                    throw new Fail("还未绑定银行卡");
                }
                Card c = new Card();
                c.card_id = need(p, "card_id", "请先选择银行");
                if (bankTitle(c.card_id) == null) {
                    throw new Fail("不支持该银行");
                }
                c.card_number = need(p, "card_number", "银行卡号不能为空").replace(" ", "");
                if (!c.card_number.matches("\\d{12,19}")) {
                    throw new Fail("银行卡号格式不正确");
                }
                c.account_branch = need(p, "account_branch", "支行名称不能为空");
                c.card_user_name = need(p, "card_user_name", "真实姓名不能为空");
                s.card = c;
                return new Ok(add ? "绑定成功" : "修改成功", map());
            }
            case "Balance/apply_for_withdrawals": {
                Store s = store(p);
                String type = Objects.requireNonNullElse(p.get("extract_type"), "");
                if (!type.matches("[123]")) {
                    throw new Fail("请选择提现方式");
                }
                if (type.equals("3") && s.card == null) {
                    throw new Fail("请先绑定银行卡");
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(need(p, "extract_price", "提现金额不能为空"));
                } catch (NumberFormatException e) {
                    throw new Fail("提现金额格式不正确");
                }
                if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
                    throw new Fail("提现金额格式不正确");
                }
                BigDecimal balance = new BigDecimal(s.overage);
                if (amount.compareTo(balance) > 0) {
                    throw new Fail("提现金额不能大于可提现余额");
                }
                s.overage = money(balance.subtract(amount));
                Withdraw w = new Withdraw();
                w.store_id = s.store_id;
                w.extract_type = type;
                w.extract_price = money(amount);
                w.update_time = LocalDateTime.now().format(TIME);
                seed.withdraws.add(w);
                return new Ok("提现申请已提交", map());
            }
            case "Balance/transaction_record": {
                // a trade is a paid order: the buyer, the time paid and the amount
                List<Order> paid = orders(store(p)).filter(StoreServer::paid)
                        .sorted(Comparator.comparing(StoreServer::paidAt).reversed()).toList();
                return new Ok("获取成功", page(paid, p, "count_page", o -> map("user_name", o.receiver,
                        "add_time", unix(paidAt(o)), "transaction_price", money(total(o)))));
            }
            case "Balance/extract_record": {
                String storeId = store(p).store_id;
                List<Withdraw> list = seed.withdraws.stream().filter(w -> w.store_id.equals(storeId))
                        .sorted(Comparator.comparing((Withdraw w) -> w.update_time).reversed()).toList();
                return new Ok("获取成功", page(list, p, "count_page", w -> map("extract_price", w.extract_price,
                        "update_time", unix(w.update_time))));
            }
            case "Filter/filter": {
                Store s = store(p);
                LocalDate from = date(p.get("starting_time")), to = date(p.get("end_time"));
                if (from.isAfter(to)) {
                    throw new Fail("开始日期不能晚于结束日期");
                }
                // per day, newest first: sales and number of paid orders
                TreeMap<String, List<Order>> days = new TreeMap<>(Comparator.reverseOrder());
                orders(s).filter(StoreServer::paid).forEach(o -> {
                    String day = o.add_time.substring(0, 10);
                    if (day.compareTo(from.toString()) >= 0 && day.compareTo(to.toString()) <= 0) {
                        days.computeIfAbsent(day, k -> new ArrayList<>()).add(o);
                    }
                });
                return new Ok("获取成功", page(new ArrayList<>(days.entrySet()), p, "total_page", d -> map("df", d.getKey(),
                        "sum_total_price", money(d.getValue().stream().map(this::total).reduce(BigDecimal.ZERO, BigDecimal::add)),
                        "total", String.valueOf(d.getValue().size()))));
            }
            case "Order/order_list": {
                String status = p.getOrDefault("order_status", "-1"), delivery = p.get("delivery_type");
                return new Ok("获取成功", orders(store(p))
                        .filter(o -> status.equals("-1") || status.equals(o.order_status))
                        .filter(o -> delivery == null || delivery.equals(o.delivery_type))
                        .sorted(Comparator.comparing((Order o) -> o.add_time).reversed())
                        .map(this::row).toList());
            }
            case "Order/order_detail": {
                Order o = order(p, false);
                Goods g = seed.goods.get(o.goods);
                Part plastic = seed.parts.get("plastic");
                return new Ok("获取成功", map(
                        "order_status", map("order_status", o.order_status),
                        "delivery_information", delivery(o),
                        "order_info", map("order_number", number(o), "add_time", o.add_time, "order_type", g.type),
                        "store_name", storeOf(o).store_name,
                        "goods_info", map("img", g.img, "img_info_title", g.title, "img_info_price", g.price, "img_info_size", g.size,
                                "total", String.valueOf(o.img_total), "is_hui", o.hui_status == null ? "0" : "1",
                                "hui_price", o.hui_status == null ? "0" : o.hui_price, "goods_price", money(total(o))),
                        "accessories", map(
                                "plastic", o.plastic == 0 ? map() : map("plastic_img", plastic.img, "plastic_price", plastic.price,
                                        "plastic_totla", String.valueOf(o.plastic)),
                                "frame", o.frames.entrySet().stream().map(e -> map("frame_img", seed.parts.get(e.getKey()).img,
                                        "frame_price", seed.parts.get(e.getKey()).price, "frame_total", String.valueOf(e.getValue()))).toList(),
                                "other_goods", o.others.entrySet().stream().map(e -> map("goods_img", seed.parts.get(e.getKey()).img,
                                        "goods_price", seed.parts.get(e.getKey()).price, "other_goods_total", String.valueOf(e.getValue()))).toList())));
            }
            case "HuiOrder/order_list": {
                String status = p.getOrDefault("hui_status", "-1");
                return new Ok("获取成功", orders(store(p))
                        .filter(o -> o.hui_status != null && (status.equals("-1") || status.equals(o.hui_status)))
                        .sorted(Comparator.comparing((Order o) -> o.add_time).reversed())
                        .map(o -> {
                            Map<String, Object> row = row(o);
                            row.put("hui_status", o.hui_status);
                            return row;
                        }).toList());
            }
            case "HuiOrder/examination": {
                Order o = order(p, true);
                String status = Objects.requireNonNullElse(p.get("hui_status"), "");
                if (!status.matches("[23]")) {
                    throw new Fail("审核状态不正确");
                }
                if (!o.hui_status.equals("1")) {
                    throw new Fail("该订单已审核");
                }
                o.hui_status = status;
                return new Ok(status.equals("2") ? "已通过回执" : "已驳回回执", map());
            }
            case "HuiOrder/order_detail": {
                Order o = order(p, true);
                Goods g = seed.goods.get(o.goods);
                return new Ok("获取成功", map(
                        "delivery_information", delivery(o),
                        "order_info", map("hui_status", o.hui_status, "order_number", number(o), "add_time", o.add_time,
                                "pay_time", Objects.requireNonNullElse(o.pay_time, ""), "send_time", Objects.requireNonNullElse(o.send_time, ""),
                                "order_type", g.type, "hui_price", o.hui_price),
                        "goods_info", map("img", g.img, "img_info_title", g.title, "img_info_price", g.price, "img_info_size", g.size,
                                "total", String.valueOf(o.img_total), "goods_price", money(total(o)))));
            }
            default:
                throw new Fail("接口不存在");
        }
    }

    // ---- helpers ----
    private static String need(Map<String, String> p, String key, String message) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(message);
        }
        return v.trim();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private Store store(Map<String, String> p) {
        String id = p.get("store_id");
        return seed.stores.stream().filter(s -> s.store_id.equals(id)).findFirst().orElseThrow(() -> new Fail("门店不存在，请重新登录"));
    }

    private Store storeOf(Order o) {
        return seed.stores.stream().filter(s -> s.store_id.equals(o.store_id)).findFirst().orElseThrow();
    }

    private Stream<Order> orders(Store s) {
        return seed.orders.stream().filter(o -> o.store_id.equals(s.store_id));
    }

    private Order order(Map<String, String> p, boolean receipt) {
        String id = p.get("order_id");
        return seed.orders.stream().filter(o -> o.order_id.equals(id) && (!receipt || o.hui_status != null))
                .findFirst().orElseThrow(() -> new Fail("订单不存在"));
    }

    private boolean phoneUsed(String phone) {
        return seed.stores.stream().anyMatch(s -> phone.equals(s.store_phone) || phone.equals(s.store_account));
    }

    private String bankTitle(String cardId) {
        return seed.banks.stream().filter(b -> b.get("card_id").equals(cardId)).map(b -> b.get("title")).findFirst().orElse(null);
    }

    /** Paid orders (awaiting shipment, awaiting receipt or pickup, completed) count as sales. */
    private static boolean paid(Order o) {
        return o.order_status.matches("[234]");
    }

    private static String paidAt(Order o) {
        return o.pay_time != null ? o.pay_time : o.add_time;
    }

    /** Photos, lamination, frames, other goods, receipt and shipping. */
    private BigDecimal total(Order o) {
        BigDecimal sum = new BigDecimal(seed.goods.get(o.goods).price).multiply(BigDecimal.valueOf(o.img_total))
                .add(new BigDecimal(seed.parts.get("plastic").price).multiply(BigDecimal.valueOf(o.plastic)))
                .add(new BigDecimal(o.delivery_price));
        for (Map.Entry<String, Integer> e : o.frames.entrySet()) {
            sum = sum.add(new BigDecimal(seed.parts.get(e.getKey()).price).multiply(BigDecimal.valueOf(e.getValue())));
        }
        for (Map.Entry<String, Integer> e : o.others.entrySet()) {
            sum = sum.add(new BigDecimal(seed.parts.get(e.getKey()).price).multiply(BigDecimal.valueOf(e.getValue())));
        }
        return o.hui_status == null ? sum : sum.add(new BigDecimal(o.hui_price));
    }

    private Map<String, Object> row(Order o) {
        Goods g = seed.goods.get(o.goods);
        return map("order_id", o.order_id, "number", number(o), "order_status", o.order_status, "img_src", g.img,
                "img_info_title", g.title, "img_price", g.price, "img_info_size", g.size, "img_total", String.valueOf(o.img_total),
                "total_price", money(total(o)), "delivery_price", o.delivery_price);
    }

    private Map<String, Object> delivery(Order o) {
        boolean ship = o.delivery_type.equals("1");
        return map("receiver", o.receiver, "phone", o.phone, "address", ship ? o.address : storeOf(o).store_address,
                "delivery_type", ship ? "快递配送" : "到店自提", "delivery_price", o.delivery_price);
    }

    /** Order number: time of ordering and the order id. */
    private static String number(Order o) {
        return o.add_time.replaceAll("\\D", "") + o.order_id;
    }

    private static <T> Map<String, Object> page(List<T> all, Map<String, String> p, String pagesKey, Function<T, Object> row) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("p", "1")));
        } catch (NumberFormatException e) {
            throw new Fail("页码不正确");
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return map(pagesKey, String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                "list", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)).stream().map(row).toList());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String unix(String time) {
        return String.valueOf(LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            throw new Fail("日期格式不正确");
        }
    }
}
