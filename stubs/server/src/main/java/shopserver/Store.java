// Stand-in for the shop server that can't be had: the in-memory state of the stand-in shop server,
// seeded from shopserver/seed.json, with the shared business rules and the plain read/seed methods
// the app's tests use (account, cart, orders, last SMS code, seedUser, login, ship, approveRefund, setOnShelf).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Store {
    /** Same constant as the app's ServerConfig.SECRET_KEY; the SMS phone is AES-encrypted with its MD5. */
    public static final String SECRET_KEY = "shop-sms-secret";
    static final long SMS_TTL = 5 * 60 * 1000L;
    static final long DAY = 24 * 3600 * 1000L;

    final String base;
    final Seed seed;
    final Map<String, Goods> goods = new LinkedHashMap<>();
    /** Region names by id, from shopserver/city.json: the app's region table (its assets/city.json), whose ids its address picker sends. */
    final Map<String, String> regions = new HashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Refund> refunds = new LinkedHashMap<>();
    public final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    public final Map<String, CouponOrder> couponOrders = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store(String base) {
        this.base = base;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("shopserver/seed.json missing from the class path", e);
        }
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/city.json"), StandardCharsets.UTF_8)) {
            for (JsonElement p : JsonParser.parseReader(r).getAsJsonArray()) regionNames(p.getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("shopserver/city.json missing from the class path", e);
        }
        long t = now() - 90 * DAY;
        for (Goods g : seed.goods) {
            g.created = t += DAY;
            goods.put(g.id, g);
        }
        for (SeedMember m : seed.members) {
            Account a = newAccount(m.phone, m.password, "");
            a.payPassword = m.payPassword == null ? "" : m.payPassword;
            a.nickName = m.nickName;
            a.reCode = m.reCode;
            a.memberType = m.memberType;
            a.balanceCents = cents(m.balance);
        }
    }

    // ---------------------------------------------------------------- model

    static final class Seed {
        Config config;
        ReturnAddress returnAddress;
        List<Category> categories;
        List<String> tags;
        List<Goods> goods;
        List<Banner> banners;
        Poly poly;
        List<Rank> rankings;
        Map<String, PagePic> pagepics;
        Map<String, Page> pages;
        Map<String, Page> h5;
        Version version;
        List<Choice> bookReceiptTypes, bookInstallTypes;
        List<SeedMember> members;
    }

    static final class Config {
        String voucherCid, activityCid, rebateRatio, withdrawRatio, tdRatio, commissionRatio, teamRatio, polyRatio,
                polyBonusRatio, safePrice;
        int payMinutes, rebateDays, commissionDays;
        List<String> remoteProvinces;
    }

    static final class ReturnAddress { String name, phone, address; }
    static final class Category { String id, name, image; }
    static final class Banner { String id, name, goodsId, image, content; }
    static final class Poly { String goodsId, image; }
    static final class Rank { String nickName, phone, bonus; Map<String, String> sales; }
    static final class PagePic { String image, link, content; }
    static final class Page { String title, content; }
    static final class Version { String androidVersion, androidUrl, iosVersion, iosUrl, audit; }
    static final class Choice { int id; String title; }
    static final class SeedMember { String phone, password, payPassword, nickName, reCode, balance, memberType; }

    public static final class Goods {
        public String id, cid, name, shopPrice, faceValue, freight = "0.00", content, audit = "1";
        public int stock, buyNum, saleCount, install;
        public boolean isNew, hot;
        public List<String> tags = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
        public long created;

        String image() { return "goods_" + id; }
    }

    public static final class Spec { public String id, name, shopPrice; }

    public static final class Account {
        public String id, phone, password = "", payPassword = "", nickName = "", sex = "0", birthday = "", cardId = "",
                trueName = "", province = "", city = "", district = "", avatar = "", reCode, leader = "",
                memberType = "0", isSafe = "0";
        public String wxId = "0", qqId = "0", yftId = "0", yftName = "", bindingAl = "0", bindingBank = "0", bindingBankno = "";
        public String showBalance = "1", showRebate = "1", showCommission = "1", showCommissionTeam = "1";
        /** false for accounts made by third-party sign-up, whose login password is still unset. */
        public boolean passwordSet = true;
        public long balanceCents, created;
        public final List<Address> addresses = new ArrayList<>();
        public final List<CartLine> cart = new ArrayList<>();
        /** Type "0" favourites and type "1" footprints. */
        public final List<Collect> collects = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<Rec> balanceIn = new ArrayList<>(), balanceOut = new ArrayList<>(), rebates = new ArrayList<>(),
                rebateOuts = new ArrayList<>(), commissions = new ArrayList<>(), teamIncomes = new ArrayList<>(),
                bonuslogs = new ArrayList<>(), polyBonuses = new ArrayList<>();

        public String getBalance() { return money(balanceCents); }
    }

    public static final class Address {
        public String id, contact, phone, province, city, district, address;
        public boolean isDefault;
    }

    public static final class CartLine {
        public String id, goodsId, specId;
        public int num;
        public long time;
    }

    public static final class Collect {
        public String id, goodsId, type;
        public long time;
    }

    public static final class Message {
        public String id, title, content;
        public long time;
        public boolean read;
    }

    /** One wallet record: balance in/out, rebate, rebate withdrawal, commission, team income, bonus logs. */
    public static final class Rec {
        public String id, title = "", content = "", status = "0", type = "0", orderId = "", orderTitle = "",
                goodsName = "", payType = "", cardName = "", ratio = "0", nickName = "";
        public long amount, amountOut, time, expire;
    }

    public static final class Order {
        public String id, orderNo, aid, memo = "", logistics = "1", contact = "", phone = "", address = "",
                bookReceipt = "", bookInstall = "", shippingName = "", shippingCode = "", shippingNo = "",
                payType = "", refundStatus = "0", evaluateStatus = "0", refundId = "";
        /** 1 unpaid, 2 to ship, 3 to receive, 4 received, 5 after-sales, 6 closed. */
        public int status = 1, statusBeforeRefund;
        public boolean paid, freightOnDelivery, deleted;
        public long goodsCents, freightCents, payFeeCents, balanceCents, couponsCents, thirdCents, created,
                balanceTime, couponsTime, payTime, shipTime;
        public int reminds;
        public final List<Line> lines = new ArrayList<>();
        /** voucher id -> cents taken from it. */
        public final Map<String, Long> coupons = new LinkedHashMap<>();
        public final List<Map<String, Object>> evaluations = new ArrayList<>();

        public long dueCents() { return payFeeCents - balanceCents - couponsCents - thirdCents; }
    }

    public static final class Line {
        public String goodsId, specId, name, spec, image;
        public int qty;
        public long price, freight;
    }

    public static final class Refund {
        public String id, orderId, aid, type, audit, reason, logisticsName = "", logisticsCode = "", remark = "";
        public List<String> photos = new ArrayList<>();
        public long amount, time;
    }

    public static final class Voucher {
        public String id, no, aid, orderId, goodsId, proinfo;
        public long face, used, time;
        public boolean active;
        /** Usage records (ThqDetailBean): type "0" spent, "1" given back, "2" transferred. */
        public final List<Rec> uses = new ArrayList<>();

        public long surplus() { return face - used; }
    }

    public static final class CouponOrder {
        public String id, no, aid, goodsId, memo;
        public int qty;
        public long amount, balanceCents, time;
        public boolean paid;
        public final List<String> voucherIds = new ArrayList<>();
    }

    static final class Upload { String id, name, type; byte[] data; }

    static final class Sms { String code; long time; }

    // ---------------------------------------------------------------- read and seed access for tests

    public synchronized Account account(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    /** Creates (or resets) an account with the given password, pay password (may be empty) and balance ("12.50"). */
    public synchronized Account seedUser(String phone, String password, String payPassword, String balance) {
        Account a = account(phone);
        if (a == null) a = newAccount(phone, password, "888888");
        a.password = password;
        a.payPassword = payPassword == null ? "" : payPassword;
        a.balanceCents = cents(balance == null || balance.isEmpty() ? "0" : balance);
        return a;
    }

    /** Issues a token for the account with this phone, as a sign-in would. */
    public synchronized String login(String phone) {
        Account a = account(phone);
        if (a == null) throw new IllegalArgumentException("no account with phone " + phone);
        return issueToken(a);
    }

    /** Makes every token of this phone unknown, so the app gets "0002" on its next call. */
    public synchronized void expireTokens(String phone) {
        Account a = account(phone);
        tokens.values().removeIf(id -> a != null && id.equals(a.id));
    }

    public synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }

    /** Publishes a new Android version; audit "0" is an optional update, anything else a forced one. */
    public synchronized void publishVersion(String androidVersion, String audit) {
        seed.version.androidVersion = androidVersion;
        seed.version.audit = audit;
    }

    public synchronized List<CartLine> cart(String phone) { return new ArrayList<>(account(phone).cart); }

    public synchronized List<Order> orders(String phone) {
        List<Order> list = new ArrayList<>();
        Account a = account(phone);
        for (Order o : orders.values()) if (a != null && o.aid.equals(a.id)) list.add(o);
        return list;
    }

    public synchronized List<Voucher> vouchers(String phone) {
        List<Voucher> list = new ArrayList<>();
        Account a = account(phone);
        for (Voucher v : vouchers.values()) if (a != null && v.aid.equals(a.id)) list.add(v);
        return list;
    }

    public synchronized Order order(String id) { return orders.get(id); }

    /** The stand-in merchant ships a paid order (status 2 -> 3). */
    public synchronized void ship(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status != 2) throw new IllegalStateException("order " + orderId + " is not waiting for shipment");
        o.status = 3;
        o.shipTime = now();
        o.shippingName = "顺丰速运";
        o.shippingCode = "SF";
        o.shippingNo = "SF" + (1000000000L + Long.parseLong(o.id) * 7919L);
        message(accounts.get(o.aid), "订单已发货", "您的订单" + o.orderNo + "已由" + o.shippingName + "发出，运单号" + o.shippingNo + "。");
    }

    /** The stand-in merchant takes goods off the shelf (favourites then show them as invalid) or puts them back. */
    public synchronized void setOnShelf(String goodsId, boolean on) { goods.get(goodsId).audit = on ? "1" : "0"; }

    /** The stand-in merchant sets a goods' price as the shop sends it, "69" as well as "69.00"; returns the old one. */
    public synchronized String setPrice(String goodsId, String price) {
        String old = goods.get(goodsId).shopPrice;
        goods.get(goodsId).shopPrice = price;
        return old;
    }

    /**
     * The stand-in merchant finishes the open after-sales request of an order: a refund gives the
     * money and vouchers back (refund status 3), a return does so once the goods came back (status 4),
     * an exchange is accepted (status 9).
     */
    public synchronized void approveRefund(String orderId) {
        Order o = orders.get(orderId);
        Refund r = o == null ? null : refunds.get(o.refundId);
        if (r == null || "3".equals(r.audit) || "4".equals(r.audit) || "9".equals(r.audit) || "7".equals(r.audit))
            throw new IllegalStateException("order " + orderId + " has no open after-sales request");
        Account a = accounts.get(o.aid);
        if ("2".equals(r.type)) {
            r.audit = "9";
        } else {
            if ("1".equals(r.type) && !"6".equals(r.audit))
                throw new IllegalStateException("the returned goods of order " + orderId + " have not been sent back");
            r.audit = "0".equals(r.type) ? "3" : "4";
            giveBack(o, a, "订单退款");
        }
        o.refundStatus = r.audit;
        message(a, "售后处理完成", "您的订单" + o.orderNo + "售后申请已处理完成。");
    }

    // ---------------------------------------------------------------- accounts, tokens, SMS

    synchronized String nextId() { return String.valueOf(++seq); }

    Account newAccount(String phone, String password, String leader) {
        Account a = new Account();
        a.id = nextId();
        a.phone = phone;
        a.password = password;
        a.leader = leader;
        a.created = now();
        a.reCode = String.valueOf(600000 + Integer.parseInt(a.id));
        accounts.put(a.id, a);
        return a;
    }

    Account byToken(String token) {
        String id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    Account byReCode(String code) {
        for (Account a : accounts.values()) if (a.reCode.equals(code)) return a;
        return null;
    }

    String issueToken(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), a.id);
        return sb.toString();
    }

    String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        Sms s = new Sms();
        s.code = code;
        s.time = now();
        sms.put(phone + "#" + type, s);
        lastSms.put(phone, code);
        System.out.println("[shop-server] SMS code " + code + " to " + phone + " (type " + type + ")");
        return code;
    }

    void checkSms(String phone, String type, String code) {
        if (code == null || code.isEmpty()) throw ShopServer.fail("请输入短信验证码");
        Sms s = sms.get(phone + "#" + type);
        if (s == null) throw ShopServer.fail("请先获取短信验证码");
        if (now() - s.time > SMS_TTL) throw ShopServer.fail("验证码已过期，请重新获取");
        if (!s.code.equals(code)) throw ShopServer.fail("验证码错误");
        sms.remove(phone + "#" + type);
    }

    static String decryptPhone(String encrypted) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(SECRET_KEY).getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] raw = Base64.getMimeDecoder().decode(encrypted.replace(' ', '+'));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw ShopServer.fail("手机号解密失败");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw ShopServer.fail("请输入正确的手机号");
        return phone;
    }

    static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) throw ShopServer.fail("密码长度为6-20位");
        return password;
    }

    static String checkPayPassword(String password) {
        if (!password.matches("\\d{6}")) throw ShopServer.fail("支付密码为6位数字");
        return password;
    }

    static void verifyPayPassword(Account a, String password) {
        if (a.payPassword.isEmpty()) throw ShopServer.fail("您还未设置支付密码");
        if (password.isEmpty()) throw ShopServer.fail("请输入支付密码");
        if (!a.payPassword.equals(password)) throw ShopServer.fail("支付密码错误");
    }

    void message(Account a, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.title = title;
        m.content = content;
        m.time = now();
        a.messages.add(0, m);
    }

    // ---------------------------------------------------------------- wallet

    Rec rec(List<Rec> list, long amount, String title, String content) {
        Rec r = new Rec();
        r.id = nextId();
        r.amount = amount;
        r.amountOut = amount;
        r.title = title;
        r.content = content;
        r.time = now();
        list.add(0, r);
        return r;
    }

    /** Credits the balance: amount less the fee at ratio; records it as balance income of the type. */
    void credit(Account a, long amount, String typeId, String title, String content, String feeRatio) {
        Rec r = rec(a.balanceIn, amount, title, content);
        r.type = typeId;
        r.ratio = feeRatio;
        a.balanceCents += amount - mul(amount, feeRatio);
    }

    Rec debit(Account a, long amount, String ctype, String title, String content) {
        a.balanceCents -= amount;
        Rec r = rec(a.balanceOut, amount, title, content);
        r.type = ctype;
        r.status = "2";
        return r;
    }

    /** Rebates, commissions and team income whose date came move into the balance (status 1). */
    void settle(Account a) {
        long t = now();
        String fee = seed.config.tdRatio;
        for (Rec r : a.rebates) if ("0".equals(r.status) && r.expire <= t) {
            r.status = "1";
            credit(a, r.amount, "0", r.orderTitle, "返利到期转入余额", fee);
        }
        for (Rec r : a.commissions) if ("0".equals(r.status) && r.expire <= t) {
            r.status = "1";
            credit(a, r.amount, "1", r.orderTitle, "奖金到期转入余额", fee);
        }
        for (Rec r : a.teamIncomes) if ("0".equals(r.status) && r.expire <= t) {
            r.status = "1";
            credit(a, r.amount, "3", r.orderTitle, "团队收益到期转入余额", fee);
        }
    }

    static long pending(List<Rec> list) {
        long s = 0;
        for (Rec r : list) if ("0".equals(r.status)) s += r.amount;
        return s;
    }

    // ---------------------------------------------------------------- regions

    private void regionNames(JsonObject area) {
        regions.put(area.get("areaId").getAsString(), area.get("areaName").getAsString());
        for (String k : new String[]{"cities", "counties"})
            if (area.has(k)) for (JsonElement e : area.getAsJsonArray(k)) regionNames(e.getAsJsonObject());
    }

    /** The name of a region id; a value that is no known id (a name already) as it is. */
    String region(String id) {
        String name = regions.get(id);
        return name == null ? id : name;
    }

    String regionName(Address d) { return region(d.province) + region(d.city) + region(d.district); }

    // ---------------------------------------------------------------- goods

    Goods goodsOrFail(String id) {
        Goods g = goods.get(id);
        if (g == null) throw ShopServer.fail("商品不存在");
        return g;
    }

    static Spec spec(Goods g, String specId) {
        for (Spec s : g.specs) if (s.id.equals(specId)) return s;
        return null;
    }

    static long price(Goods g, Spec s) { return cents(s == null ? g.shopPrice : s.shopPrice); }

    boolean onShelf(Goods g) { return "1".equals(g.audit); }

    String categoryName(String cid) {
        for (Category c : seed.categories) if (c.id.equals(cid)) return c.name;
        return "";
    }

    // ---------------------------------------------------------------- orders

    /** Payment completed: the order waits for shipment; sales counts go up. */
    void markPaid(Order o, String payType) {
        o.paid = true;
        o.status = 2;
        o.payTime = now();
        o.payType = payType;
        for (Line l : o.lines) {
            Goods g = goods.get(l.goodsId);
            if (g != null) g.saleCount += l.qty;
        }
        message(accounts.get(o.aid), "订单支付成功", "您的订单" + o.orderNo + "已支付成功，我们将尽快为您发货。");
    }

    /** Takes up to `want` cents from the vouchers, in the given order; returns the cents taken. */
    long spendVouchers(Order o, List<Voucher> list, long want) {
        long taken = 0;
        for (Voucher v : list) {
            long use = Math.min(v.surplus(), want - taken);
            if (use <= 0) continue;
            Rec r = rec(v.uses, use, v.no, "下单抵扣");
            r.type = "0";
            r.orderId = o.id;
            r.orderTitle = o.orderNo;
            r.amountOut = v.surplus();
            v.used += use;
            o.coupons.put(v.id, use);
            taken += use;
        }
        return taken;
    }

    /** Money and vouchers paid for an order go back to the buyer (cancel or refund); stock returns. */
    void giveBack(Order o, Account a, String why) {
        long back = o.balanceCents + o.thirdCents;
        if (back > 0) credit(a, back, "2", o.orderNo, why, "0");
        for (Map.Entry<String, Long> e : o.coupons.entrySet()) {
            Voucher v = vouchers.get(e.getKey());
            if (v == null) continue;
            Rec r = rec(v.uses, e.getValue(), v.no, why + "退回");
            r.type = "1";
            r.orderId = o.id;
            r.orderTitle = o.orderNo;
            r.amountOut = v.surplus();
            v.used -= e.getValue();
        }
        for (Line l : o.lines) {
            Goods g = goods.get(l.goodsId);
            if (g != null) g.stock += l.qty;
        }
    }

    /** Receipt confirmed: the buyer gets a rebate and becomes a seller; the leaders get commission. */
    boolean received(Order o) {
        Account a = accounts.get(o.aid);
        Config c = seed.config;
        o.status = 4;
        long base = o.payFeeCents;
        Rec r = rec(a.rebates, mul(base, c.rebateRatio), "购物返利", "购物返利");
        r.orderId = o.id;
        r.orderTitle = o.orderNo;
        r.goodsName = o.lines.isEmpty() ? "" : o.lines.get(0).name;
        r.ratio = c.withdrawRatio;
        r.expire = now() + c.rebateDays * DAY;
        Account leader = byReCode(a.leader);
        if (leader != null && !leader.id.equals(a.id)) {
            String who = a.nickName.isEmpty() ? maskPhone(a.phone) : a.nickName;
            Rec cm = rec(leader.commissions, mul(base, c.commissionRatio), o.orderNo, "好友" + who + "购物奖金");
            cm.orderTitle = o.orderNo;
            cm.expire = now() + c.commissionDays * DAY;
            Rec b = rec(leader.bonuslogs, cm.amount, o.orderNo, "确认收货，您获得奖金");
            b.nickName = who;
            Rec p = rec(leader.polyBonuses, mul(base, c.polyRatio), o.orderNo, "的订单产生奖金，请选择返还方式");
            p.nickName = who;
            p.ratio = c.polyBonusRatio;
            p.orderTitle = o.orderNo;
            Account top = byReCode(leader.leader);
            if (top != null && !top.id.equals(leader.id)) {
                Rec t = rec(top.teamIncomes, mul(base, c.teamRatio), o.orderNo, "团队成员" + who + "购物收益");
                t.orderTitle = o.orderNo;
                t.amountOut = base;
                t.expire = now() + c.commissionDays * DAY;
            }
        }
        if ("0".equals(a.memberType)) {
            a.memberType = "1";
            message(a, "恭喜成为消费商", "您已成为消费商，快去邀请好友吧！");
            return true;
        }
        return false;
    }

    long salesOf(Account a, long since) {
        long s = 0;
        for (Order o : orders.values())
            if (o.aid.equals(a.id) && o.paid && o.payTime >= since && !"3".equals(o.refundStatus) && !"4".equals(o.refundStatus))
                s += o.payFeeCents;
        return s;
    }

    int count(Account a, int status, String evaluate) {
        int n = 0;
        for (Order o : orders.values())
            if (o.aid.equals(a.id) && !o.deleted && o.status == status && (evaluate == null || evaluate.equals(o.evaluateStatus))
                    && (status != 5 || !"3 4 9".contains(o.refundStatus))) n++;
        return n;
    }

    // ---------------------------------------------------------------- views (JSON keys = the app's bean fields)

    String img(String name) { return base + "img/" + name + ".png"; }

    String uploadUrl(String id) {
        Upload u = uploads.get(id);
        if (u != null) return base + "upload/" + u.id + "/" + u.name;
        return id.startsWith("http") ? id : "";
    }

    Map<String, Object> image(String id, String name) { return m("Id", id, "RelativePath", img(name)); }

    Map<String, Object> goodsBean(Goods g) {
        return m("Id", g.id, "Cid", g.cid, "Name", g.name, "ShopPrice", g.shopPrice, "SaleCount", String.valueOf(g.saleCount),
                "Image", image(g.id, g.image()), "GoodsTag", g.tags);
    }

    Map<String, Object> userInfo(Account a, String token) {
        settle(a);
        String avatar = a.avatar.isEmpty() ? img("avatar_default") : uploadUrl(a.avatar);
        return m("Id", a.id, "Phone", a.phone, "NickName", a.nickName, "Avatar", m("Id", a.avatar, "RelativePath", avatar),
                "Token", token, "RyToken", "", "Birthday", a.birthday, "Sex", a.sex, "Province", a.province, "City", a.city,
                "District", a.district, "CardId", a.cardId, "TrueName", a.trueName, "QqId", a.qqId, "WxId", a.wxId, "WbId", "0",
                "YftId", a.yftId, "BindingWx", a.wxId.equals("0") ? "0" : "1", "BindingAl", a.bindingAl,
                "BindingBank", a.bindingBank, "BindingBankno", a.bindingBankno, "BindingYft", a.yftId.equals("0") ? "0" : "1",
                "IsFirstResetPassword", a.passwordSet ? "1" : "0", "IsFirstResetPaypassword", a.payPassword.isEmpty() ? "0" : "1",
                "Leader", a.leader, "ReCode", a.reCode, "Timeline", String.valueOf(a.created), "IsSafe", a.isSafe,
                "IsShowBalance", a.showBalance, "IsShowRebate", a.showRebate, "IsShowCommission", a.showCommission,
                "IsShowCommissionTeam", a.showCommissionTeam, "MemberType", a.memberType,
                "Balance", money(a.balanceCents), "Rebate", money(pending(a.rebates)), "Commission", money(pending(a.commissions)),
                "CommissionTeam", money(pending(a.teamIncomes)), "CommissionPoly", money(pending(a.polyBonuses)),
                "CommissionPolyTeam", "0.00", "SalesAmount", money(salesOf(a, 0)),
                "IsOrderPay", String.valueOf(count(a, 1, null)), "IsShipStatus", String.valueOf(count(a, 2, null)),
                "IsReceiptStatus", String.valueOf(count(a, 3, null)), "IsEvaluateStatus", String.valueOf(count(a, 4, "0")),
                "IsReturnStatus", String.valueOf(count(a, 5, null)));
    }

    long countdown(Order o) {
        if (o.status != 1) return 0;
        return Math.max(0, (o.created + seed.config.payMinutes * 60000L - now()) / 1000);
    }

    Map<String, Object> orderBean(Order o) {
        List<Object> goods = new ArrayList<>();
        for (Line l : o.lines)
            goods.add(m("GoodsId", l.goodsId, "SingleGoodsId", l.specId, "Quantity", String.valueOf(l.qty), "Name", l.name,
                    "Spec", l.spec, "Price", money(l.price), "ShippingFee", money(l.freight), "Image", image(l.goodsId, l.image)));
        Map<String, Object> b = m("Id", o.id, "OrderNo", o.orderNo, "OrderStatus", String.valueOf(o.status),
                "PayStatus", o.paid ? "1" : "0", "ShippingStatus", o.status >= 3 && o.shipTime > 0 ? "1" : "0",
                "EvaluateStatus", o.evaluateStatus, "RefundStatus", o.refundStatus, "ShippingFee", money(o.freightCents),
                "GoodsAmount", money(o.goodsCents), "PayFee", money(o.payFeeCents), "Contact", o.contact, "Address", o.address,
                "Phone", o.phone, "ShippingName", o.shippingName, "ShippingCode", o.shippingCode, "ShippingNo", o.shippingNo,
                "ShippingTime", o.shipTime == 0 ? null : String.valueOf(o.shipTime), "Memo", o.memo,
                "CreateTime", String.valueOf(o.created), "RefundRemark", "", "LogisticsStatus", o.logistics,
                "Countdown", countdown(o), "BookReceiptType", o.bookReceipt, "BookInstallType", o.bookInstall,
                "IsPayBalance", o.balanceCents > 0 ? "1" : "0", "PayTimeBalance", o.balanceTime == 0 ? "" : String.valueOf(o.balanceTime),
                "BalanceAmount", money(o.balanceCents), "IsPayCoupons", o.couponsCents > 0 ? "1" : "0",
                "CouponsAmount", money(o.couponsCents), "PaytimeCoupons", o.couponsTime == 0 ? "" : String.valueOf(o.couponsTime),
                "PayType", o.payType);
        b.put("OrderGoods", goods);
        return b;
    }

    // ---------------------------------------------------------------- helpers

    static long now() { return System.currentTimeMillis(); }

    static long cents(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            throw ShopServer.fail("金额格式不正确");
        }
    }

    static String money(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static double dmoney(long cents) { return cents / 100.0; }

    static long mul(long cents, String ratio) {
        return new BigDecimal(cents).multiply(new BigDecimal(ratio)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static String maskPhone(String p) { return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p; }

    String serialNo(String id) { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page of a list (PageNo from 1, Limit the page size) in the {PageNo, Count, <key>} shape. */
    static Map<String, Object> page(ShopServer.Req r, List<?> all, String key, boolean countAsString) {
        int pageNo = Math.max(1, r.i("PageNo", 1));
        int limit = r.i("Limit", 10);
        if (limit <= 0) limit = 10;
        int from = Math.min(all.size(), (pageNo - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        return m("PageNo", String.valueOf(pageNo), "Count", countAsString ? (Object) String.valueOf(all.size()) : all.size(),
                key, new ArrayList<>(all.subList(from, to)));
    }
}
