// Stand-in for the shop server that can't be had: order confirmation and creation (balance and
// vouchers), payment, the order states (cancel, remind, receive, evaluate, delete), after-sales,
// account-safety insurance, and pickup vouchers (buy, pay, list, usage records, transfer).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Address;
import shopserver.Store.CouponOrder;
import shopserver.Store.Goods;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.Rec;
import shopserver.Store.Refund;
import shopserver.Store.Spec;
import shopserver.Store.Voucher;

import static shopserver.ShopServer.fail;
import static shopserver.Store.m;
import static shopserver.Store.money;

final class OrderApi {
    private final Store st;

    OrderApi(Store st) { this.st = st; }

    void register(ShopServer s) {
        s.on("GET", "order/order_config", this::orderConfig);
        s.on("POST", "order/confirm", this::confirm);
        s.on("POST", "order/index", this::create);
        s.on("GET", "order/index", this::list);
        s.on("PATCH", "order/index", this::cancel);
        s.on("DELETE", "order/index", this::delete);
        s.on("GET", "order/info", this::info);
        s.on("POST", "order/pay", this::pay);
        s.on("GET", "order/pay", this::payInfo);
        s.on("POST", "order/safe", this::openSafe);
        s.on("POST", "order/remind", this::remind);
        s.on("POST", "order/receiving", this::receive);
        s.on("POST", "order/evaluate", this::evaluate);
        s.on("POST", "order/refund", this::applyRefund);
        s.on("GET", "order/refund", this::refundDetail);
        s.on("PATCH", "order/refund", this::revokeRefund);
        s.on("POST", "order/refundshipping", this::refundShipping);
        s.on("GET", "order/refund_list", this::refundList);
        s.on("POST", "coupons/confirm", this::couponConfirm);
        s.on("POST", "coupons/pushorder", this::couponOrder);
        s.on("POST", "coupons/pay", this::couponPay);
        s.on("GET", "coupons/order_nopay", this::couponUnpaid);
        s.on("GET", "coupons/order", this::couponList);
        s.on("GET", "coupons/info", this::couponUses);
        s.on("POST", "mall/present", this::present);
    }

    private static ApiError disabled(String msg) { return new ApiError("0013", msg); }

    private Object orderConfig(Req r) {
        List<Object> receipt = new ArrayList<>(), install = new ArrayList<>();
        for (Store.Choice c : st.seed.bookReceiptTypes) receipt.add(m("Id", c.id, "Title", c.title));
        for (Store.Choice c : st.seed.bookInstallTypes) install.add(m("Id", c.id, "Title", c.title));
        return m("BookReceiptType", receipt, "BookInstallType", install);
    }

    // ---------------------------------------------------------------- confirmation and creation

    private Line line(Account a, String goodsId, String specId, int qty) {
        Goods g = st.goods.get(goodsId);
        if (g == null || !st.onShelf(g)) throw disabled("商品已下架，请重新选择");
        if (g.cid.equals(st.seed.config.voucherCid)) throw fail("提货券请单独购买");
        Spec s = Store.spec(g, specId);
        if (!g.specs.isEmpty() && s == null) throw fail("请先选择规格/属性");
        if (qty < 1) throw fail("请填写正确的数量");
        if (qty > g.stock) throw disabled(g.name + "库存不足，当前库存为" + g.stock);
        if (g.buyNum > 0) {
            int bought = qty;
            for (Order o : st.orders.values())
                if (o.aid.equals(a.id) && o.status != 6) for (Line l : o.lines) if (l.goodsId.equals(g.id)) bought += l.qty;
            if (bought > g.buyNum) throw fail("每个用户最多可以购买" + g.buyNum + "个");
        }
        Line l = new Line();
        l.goodsId = g.id;
        l.specId = s == null ? "0" : s.id;
        l.name = g.name;
        l.spec = s == null ? "" : s.name;
        l.image = g.image();
        l.qty = qty;
        l.price = Store.price(g, s);
        l.freight = Store.cents(g.freight);
        return l;
    }

    private static List<String> ids(String raw) {
        List<String> list = new ArrayList<>();
        for (String x : raw.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!x.isEmpty() && !x.equals("null")) list.add(x);
        return list;
    }

    private List<Line> confirmLines(Req r, Account a) {
        List<Line> lines = new ArrayList<>();
        if ("1".equals(r.s("Type"))) {
            for (String id : ids(r.s("ShopcartIds"))) {
                Store.CartLine c = null;
                for (Store.CartLine x : a.cart) if (x.id.equals(id)) c = x;
                if (c == null) throw disabled("购物车商品已失效，请重新选择");
                lines.add(line(a, c.goodsId, c.specId, c.num));
            }
        } else {
            lines.add(line(a, r.need("GoodsId", "请选择商品"), r.s("SingleGoodsId"), r.i("Quantity", 0)));
        }
        if (lines.isEmpty()) throw fail("请选择至少一种商品");
        return lines;
    }

    private Address address(Account a, String id, boolean required) {
        for (Address d : a.addresses) if (d.id.equals(id)) return d;
        if (required) throw fail(id.isEmpty() || id.equals("0") ? "请选择收货地址" : "收货地址不存在");
        return null;
    }

    private boolean remote(Address d) {
        if (d == null) return false;
        for (String p : st.seed.config.remoteProvinces) if (st.region(d.province).contains(p)) return true;
        return false;
    }

    private Map<String, Object> infoBean(Voucher v) {
        return m("Id", v.id, "SortId", "0", "Aid", v.aid, "OrderId", v.orderId, "Title", v.no, "GoodsId", v.goodsId,
                "Proinfo", v.proinfo, "GoodsPrice", money(v.face), "GoodsPriceUse", money(v.used),
                "GoodsPriceSurplus", money(v.surplus()), "Timeline", String.valueOf(v.time));
    }

    private List<Voucher> usable(Account a) {
        List<Voucher> list = new ArrayList<>();
        for (Voucher v : st.vouchers.values()) if (v.aid.equals(a.id) && v.active && v.surplus() > 0) list.add(v);
        return list;
    }

    private Object confirm(Req r) {
        Account a = r.user();
        List<Line> lines = confirmLines(r, a);
        boolean mail = !"0".equals(r.s("LogisticsStatus"));
        Address d = mail ? address(a, r.s("AddressId"), false) : null;
        long goods = 0, freight = 0;
        int number = 0, install = 0;
        List<Object> beans = new ArrayList<>();
        for (Line l : lines) {
            goods += l.price * l.qty;
            freight += mail ? l.freight : 0;
            number += l.qty;
            install |= st.goods.get(l.goodsId).install;
            beans.add(m("GoodsId", l.goodsId, "SingleGoodsId", l.specId, "Quantity", String.valueOf(l.qty),
                    "GoodsFreight", Store.dmoney(mail ? l.freight : 0), "GoodsName", l.name + (l.spec.isEmpty() ? "" : " " + l.spec),
                    "Price", money(l.price), "Image", st.image(l.goodsId, l.image)));
        }
        boolean onDelivery = remote(d);
        List<Object> coupons = new ArrayList<>();
        for (Voucher v : usable(a)) coupons.add(infoBean(v));
        return m("GoodsNumber", number, "GoodsAmount", Store.dmoney(goods + (onDelivery ? 0 : freight)),
                "FreightAmount", onDelivery ? -1.0 : Store.dmoney(freight), "AccountBalance", money(a.balanceCents),
                "IsProvideInstall", install, "Goods", beans, "AccountCoupons", coupons);
    }

    private static String choice(List<Store.Choice> list, String id) {
        if (id.isEmpty()) return "";
        for (Store.Choice c : list) if (String.valueOf(c.id).equals(id)) return c.title;
        throw fail("服务类型不存在");
    }

    private Object create(Req r) {
        Account a = r.user();
        JsonArray goods;
        try {
            goods = JsonParser.parseString(r.need("Goods", "请选择商品")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw e instanceof ApiError ? e : fail("商品参数错误");
        }
        if (goods.size() == 0) throw fail("请选择商品");
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            lines.add(line(a, str(g, "GoodsId"), str(g, "SingleGoodsId"), Integer.parseInt("0" + str(g, "Quantity").replaceAll("\\D", ""))));
        }
        boolean mail = !"0".equals(r.s("LogisticsStatus"));
        Address d = mail ? address(a, r.s("AddressId"), true) : null;
        List<Voucher> coupons = new ArrayList<>();
        for (String id : ids(r.s("Coupons"))) {
            Voucher v = st.vouchers.get(id);
            if (v == null || !v.aid.equals(a.id) || !v.active || v.surplus() <= 0) throw fail("提货券不可用");
            if (!coupons.contains(v)) coupons.add(v);
        }
        boolean useBalance = "1".equals(r.s("BalancePay"));
        if (useBalance || !coupons.isEmpty()) Store.verifyPayPassword(a, r.s("PayPassword"));
        boolean install = false;
        for (Line l : lines) install |= st.goods.get(l.goodsId).install == 1;

        Order o = new Order();
        o.id = st.nextId();
        o.orderNo = st.serialNo(o.id);
        o.aid = a.id;
        o.created = Store.now();
        o.memo = r.s("Memo");
        o.logistics = mail ? "1" : "0";
        o.bookReceipt = mail ? choice(st.seed.bookReceiptTypes, r.s("BookReceiptType")) : "";
        o.bookInstall = install ? choice(st.seed.bookInstallTypes, r.s("BookInstallType")) : "";
        if (d != null) {
            o.contact = d.contact;
            o.phone = d.phone;
            o.address = st.regionName(d) + d.address;
            o.freightOnDelivery = remote(d);
        } else {
            o.contact = a.nickName.isEmpty() ? Store.maskPhone(a.phone) : a.nickName;
            o.phone = a.phone;
            o.address = "到店自提";
        }
        for (Line l : lines) {
            o.lines.add(l);
            o.goodsCents += l.price * l.qty;
            if (mail && !o.freightOnDelivery) o.freightCents += l.freight;
            st.goods.get(l.goodsId).stock -= l.qty;
        }
        o.payFeeCents = o.goodsCents + o.freightCents;
        st.orders.put(o.id, o);
        if ("1".equals(r.s("Type")))
            a.cart.removeIf(c -> { for (Line l : lines) if (l.goodsId.equals(c.goodsId) && l.specId.equals(c.specId)) return true; return false; });
        if (!coupons.isEmpty()) {
            o.couponsCents = st.spendVouchers(o, coupons, o.payFeeCents);
            o.couponsTime = Store.now();
        }
        if (useBalance) payWithBalance(a, o);
        if (o.dueCents() == 0) st.markPaid(o, "0");
        return m("OrderId", Integer.parseInt(o.id), "ThirdPay", o.dueCents() == 0 ? 0 : 7, "BalancePay", o.balanceCents > 0 ? 1 : 0);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void payWithBalance(Account a, Order o) {
        long use = Math.min(a.balanceCents, o.dueCents());
        if (use <= 0) return;
        st.debit(a, use, "0", o.orderNo, "购物消费");
        o.balanceCents += use;
        o.balanceTime = Store.now();
    }

    // ---------------------------------------------------------------- lists and states

    private Order own(Account a, String id) {
        Order o = st.orders.get(id);
        if (o == null || !o.aid.equals(a.id) || o.deleted) throw fail("订单不存在");
        return o;
    }

    private Object list(Req r) {
        Account a = r.user();
        String type = r.s("OrderType"), key = r.s("KeyWord");
        List<Object> beans = new ArrayList<>();
        List<Order> mine = new ArrayList<>(st.orders.values());
        java.util.Collections.reverse(mine);
        for (Order o : mine) {
            if (!o.aid.equals(a.id) || o.deleted) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(String.valueOf(o.status))) continue;
            if (type.equals("4") && !o.evaluateStatus.equals("0")) continue;
            if (!key.isEmpty() && !o.orderNo.contains(key) && o.lines.stream().noneMatch(l -> l.name.contains(key))) continue;
            beans.add(st.orderBean(o));
        }
        Map<String, Object> page = Store.page(r, beans, "Orders", false);
        page.put("PageNo", Integer.parseInt((String) page.get("PageNo")));
        return page;
    }

    private Object cancel(Req r) {
        Account a = r.user();
        Order o = own(a, r.need("Id", "请选择订单"));
        if (o.status != 1) throw fail("当前订单状态不能取消");
        o.status = 6;
        st.giveBack(o, a, "订单取消");
        return null;
    }

    private Object delete(Req r) {
        Account a = r.user();
        Order o = own(a, r.need("Id", "请选择订单"));
        boolean ok = (o.status == 4 && o.evaluateStatus.equals("1")) || o.status == 6
                || (o.status == 5 && (o.refundStatus.equals("3") || o.refundStatus.equals("4")));
        if (!ok) throw fail("当前订单状态不能删除");
        o.deleted = true;
        return null;
    }

    private Object info(Req r) {
        Order o = own(r.user(), r.need("Id", "请选择订单"));
        Map<String, Object> b = st.orderBean(o);
        List<Object> express = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (o.status == 4 || (o.status == 5 && o.shipTime > 0))
            express.add(m("Time", f.format(new Date(o.shipTime + 3600000)), "Context", "快件已签收", "Location", "收货地址"));
        if (o.shipTime > 0)
            express.add(m("Time", f.format(new Date(o.shipTime)), "Context", "【佛山】" + o.shippingName + "已揽收", "Location", "佛山"));
        Map<String, Object> pack = m("Logisticscode", o.shippingName, "Logisticsnumber", o.shippingNo, "Price", Store.dmoney(o.payFeeCents),
                "Express", m("Message", "ok", "Nu", o.shippingNo, "Ischeck", o.status == 4 ? "1" : "0", "Condition", "F00",
                        "Com", o.shippingCode, "Status", "200", "State", o.status == 4 ? "3" : "0", "Comcontact", "95338", "Data", express),
                "Goods", b.get("OrderGoods"));
        b.put("OrderGoods", Arrays.asList(pack));
        return b;
    }

    private Object sign(Account a, String no, long amount, String thirdPay, String desc) {
        String t = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String digest = Store.md5(no + amount + t + Store.SECRET_KEY);
        switch (thirdPay) {
            case "1":
                // Alipay's app payment string must carry an RSA2 signature, made with the
                // merchant's private key over the sorted, URL-encoded parameters. This stub
                // instead fills sign with the Store.md5 result of the order number, amount, time
                // and Store.SECRET_KEY, and leaves the values unencoded, so it only copies
                // Alipay's layout.
                return "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + money(amount)
                        + "\",\"subject\":\"" + desc + "\"}&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + t
                        + "&version=1.0&sign=" + digest;
            case "2":
                return m("Appid", "wx0000000000000000", "Partnerid", "1900000000", "Prepayid", "wx" + t + no, "Package", "Sign=WXPay",
                        "Noncestr", digest.substring(0, 16), "Timestamp", (int) (Store.now() / 1000), "Sign", digest.toUpperCase());
            case "3":
                return t + no.substring(Math.max(0, no.length() - 6));
            case "7":
                if (a.yftId.equals("0")) throw fail("请先绑定云付通账号");
                return m("VersionName", "3.7.0", "ClientId", "lannofen-shop", "MerchantLoginName", "lannofen", "OrderId", no,
                        "LoginName", a.yftId, "Amount", money(amount), "TradeTime", t, "TimeoutTime", "30", "OrderDesc", desc,
                        "Act", "pay", "ExtData", no, "Sign", digest);
            default:
                throw fail("不支持的支付方式");
        }
    }

    private Object pay(Req r) {
        Account a = r.user();
        Order o = own(a, r.need("Id", "请选择订单"));
        if (o.status != 1) throw fail("订单状态已变更，无需支付");
        if (st.countdown(o) == 0) throw fail("订单已超时");
        if ("1".equals(r.s("BalancePay"))) payWithBalance(a, o);
        if (o.dueCents() == 0) {
            st.markPaid(o, "0");
            return m("ThirdPay", "0", "Sign", "");
        }
        String third = r.s("ThirdPay").isEmpty() ? "0" : r.s("ThirdPay");
        if (third.equals("0")) throw fail("余额不足，请选择其他支付方式");
        return m("ThirdPay", third, "Sign", sign(a, o.orderNo, o.dueCents(), third, o.lines.get(0).name));
    }

    private Object payInfo(Req r) {
        Account a = r.user();
        Order o = own(a, r.need("Id", "请选择订单"));
        return m("Id", o.id, "OrderNo", o.orderNo, "IsPayBalance", o.balanceCents > 0 ? "1" : "0", "BalanceAmount", money(o.balanceCents),
                "PayTimeBalance", o.balanceTime == 0 ? null : String.valueOf(o.balanceTime), "PayAmount", money(o.dueCents()),
                "PayType", r.s("ThirdPay"), "AccountBalance", money(a.balanceCents));
    }

    private Object openSafe(Req r) {
        Account a = r.user();
        if (a.isSafe.equals("1")) throw fail("您已开通账户安全险");
        long price = Store.cents(st.seed.config.safePrice);
        String type = r.s("SafeType");
        switch (type) {
            case "0":
                Store.verifyPayPassword(a, r.s("PayPassword"));
                if (a.balanceCents < price) throw fail("余额不足");
                st.debit(a, price, "0", st.serialNo(a.id), "开通账户安全险");
                a.isSafe = "1";
                return m("ThirdPay", "0", "Sign", "");
            case "1": case "2": case "3":
                return m("ThirdPay", type, "Sign", sign(a, st.serialNo(a.id), price, type, "账户安全险"));
            default:
                throw fail("请选择一种支付方式");
        }
    }

    private Object remind(Req r) {
        Order o = own(r.user(), r.need("Id", "请选择订单"));
        if (o.status != 2) throw fail("当前订单状态不能催单");
        o.reminds++;
        return null;
    }

    private Object receive(Req r) {
        Order o = own(r.user(), r.need("Id", "请选择订单"));
        if (o.status != 3) throw fail("当前订单状态不能确认收货");
        return m("MemberType", st.received(o) ? "1" : "0");
    }

    private Object evaluate(Req r) {
        Order o = own(r.user(), r.need("OrderId", "请选择订单"));
        if (o.status != 4 || !o.evaluateStatus.equals("0")) throw fail("当前订单不能评价");
        JsonArray items;
        try {
            items = JsonParser.parseString(r.need("EvaluateInfo", "请输入评价内容")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw e instanceof ApiError ? e : fail("评价参数错误");
        }
        if (items.size() == 0) throw fail("请输入评价内容");
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String goodsId = str(it, "GoodsId"), content = str(it, "Content").trim();
            if (o.lines.stream().noneMatch(l -> l.goodsId.equals(goodsId))) throw fail("评价的商品不在该订单中");
            if (content.isEmpty()) throw fail("请输入评价内容");
            int score = it.has("Score") ? it.get("Score").getAsInt() : 5;
            if (score < 1 || score > 5) throw fail("评分为1-5分");
            List<String> photos = new ArrayList<>();
            for (String p : ids(str(it, "Photo"))) photos.add(st.uploadUrl(p));
            all.add(m("GoodsId", goodsId, "Score", score, "Content", content, "Photos", photos));
        }
        o.evaluations.addAll(all);
        o.evaluateStatus = "1";
        return null;
    }

    // ---------------------------------------------------------------- after-sales

    private Object applyRefund(Req r) {
        Account a = r.user();
        Order o = own(a, r.need("OrderId", "请选择订单"));
        String type = r.need("Type", "请选择售后类型");
        String reason = r.need("Reason", "请输入原因");
        boolean ok = (type.equals("0") && (o.status == 2 || o.status == 3)) || (type.equals("1") && (o.status == 3 || o.status == 4))
                || (type.equals("2") && o.status == 4);
        if (!ok) throw fail("当前订单状态不能申请该售后");
        if (o.refundStatus.equals("7") || o.refundStatus.equals("8")) throw fail("该订单已申请过售后");
        Refund f = new Refund();
        f.id = st.nextId();
        f.orderId = o.id;
        f.aid = a.id;
        f.type = type;
        f.reason = reason;
        f.audit = type.equals("0") ? "1" : type.equals("1") ? "5" : "8";
        f.photos = ids(r.s("Photo"));
        f.amount = o.balanceCents + o.couponsCents + o.thirdCents;
        f.time = Store.now();
        st.refunds.put(f.id, f);
        o.statusBeforeRefund = o.status;
        o.status = 5;
        o.refundStatus = f.audit;
        o.refundId = f.id;
        if (type.equals("1")) st.message(a, "商家同意退货", "请将商品寄回：" + st.seed.returnAddress.address + "，并填写物流单号。");
        return null;
    }

    private Refund refundOf(Account a, String orderId) {
        Order o = own(a, orderId);
        Refund f = st.refunds.get(o.refundId);
        if (f == null) throw fail("售后信息不存在");
        return f;
    }

    private Object refundDetail(Req r) {
        Account a = r.user();
        Refund f = refundOf(a, r.need("OrderId", "请选择订单"));
        Order o = st.orders.get(f.orderId);
        List<String> photos = new ArrayList<>();
        for (String p : f.photos) photos.add(st.uploadUrl(p));
        boolean back = !f.type.equals("0");
        boolean done = f.audit.equals("3") || f.audit.equals("4");
        return m("Id", f.id, "Audit", f.audit, "Type", f.type, "Reason", f.reason, "Amount", money(f.amount), "Title", o.orderNo,
                "LogisticsName", f.logisticsName, "LogisticsCode", f.logisticsCode,
                "ReceiptName", back ? st.seed.returnAddress.name : "", "ReceiptPhone", back ? st.seed.returnAddress.phone : "",
                "ReceiptAddress", back ? st.seed.returnAddress.address : "", "CustomerName", o.contact, "CustomerPhone", o.phone,
                "CustomerAddress", o.address, "Refund", done ? money(f.amount) : null, "PayTime", o.payTime == 0 ? null : String.valueOf(o.payTime),
                "IsPay", o.paid ? "1" : "0", "Photo", photos, "Remark", f.remark);
    }

    private Object revokeRefund(Req r) {
        Account a = r.user();
        Refund f = refundOf(a, r.need("Id", "请选择订单"));
        if (!Arrays.asList("1", "2", "5", "8").contains(f.audit)) throw fail("当前售后状态不能撤销");
        Order o = st.orders.get(f.orderId);
        st.refunds.remove(f.id);
        o.status = o.statusBeforeRefund;
        o.refundStatus = "0";
        o.refundId = "";
        return null;
    }

    private Object refundShipping(Req r) {
        Account a = r.user();
        String name = r.need("ShippingName", "请输入物流公司"), no = r.need("ShippingNo", "请输入物流单号");
        Refund f = st.refunds.get(r.need("Id", "售后信息不存在"));
        if (f == null || !f.aid.equals(a.id)) throw fail("售后信息不存在");
        if (!f.audit.equals("5")) throw fail("当前售后状态不能填写单号");
        f.logisticsName = name;
        f.logisticsCode = no;
        f.audit = "6";
        st.orders.get(f.orderId).refundStatus = "6";
        return null;
    }

    private Object refundList(Req r) {
        Account a = r.user();
        List<Object> beans = new ArrayList<>();
        List<Refund> mine = new ArrayList<>(st.refunds.values());
        java.util.Collections.reverse(mine);
        for (Refund f : mine) {
            if (!f.aid.equals(a.id)) continue;
            List<String> photos = new ArrayList<>();
            for (String p : f.photos) photos.add(st.uploadUrl(p));
            beans.add(m("Id", f.id, "Audit", f.audit, "Reasons", f.reason, "Timeline", String.valueOf(f.time),
                    "OrderNo", st.orders.get(f.orderId).orderNo, "OrderId", f.orderId, "Image", photos));
        }
        return Store.page(r, beans, "ShoporderReturn", true);
    }

    // ---------------------------------------------------------------- pickup vouchers

    private Goods voucherGoods(Req r) {
        Goods g = st.goodsOrFail(r.need("GoodsId", "请选择提货券"));
        if (!g.cid.equals(st.seed.config.voucherCid)) throw fail("该商品不是提货券");
        if (!st.onShelf(g)) throw disabled("该提货券已下架");
        int q = r.i("Quantity", 0);
        if (q < 1) throw fail("请填写正确的数量");
        if (q > g.stock) throw fail("库存不足，当前库存为" + g.stock);
        return g;
    }

    private Object couponConfirm(Req r) {
        r.user();
        Goods g = voucherGoods(r);
        int q = r.i("Quantity", 1);
        long price = Store.cents(g.shopPrice);
        return m("Goods", m("GoodsId", Integer.parseInt(g.id), "GoodsName", g.name, "Price", Store.dmoney(price), "Quantity", q,
                "OriginalPrice", Store.dmoney(Store.cents(g.faceValue)), "Image", m("Id", Integer.parseInt(g.id), "RelativePath", st.img(g.image()))),
                "GoodsAmount", Store.dmoney(price * q), "GoodsNumber", q);
    }

    private Object couponOrder(Req r) {
        Account a = r.user();
        Goods g = voucherGoods(r);
        CouponOrder c = new CouponOrder();
        c.id = st.nextId();
        c.no = st.serialNo(c.id);
        c.aid = a.id;
        c.goodsId = g.id;
        c.qty = r.i("Quantity", 1);
        c.memo = r.s("Memo");
        c.amount = Store.cents(g.shopPrice) * c.qty;
        c.time = Store.now();
        g.stock -= c.qty;
        for (int i = 0; i < c.qty; i++) {
            Voucher v = new Voucher();
            v.id = st.nextId();
            v.no = "TH" + c.no.substring(2) + (i + 1);
            v.aid = a.id;
            v.orderId = c.id;
            v.goodsId = g.id;
            v.proinfo = g.name;
            v.face = Store.cents(g.faceValue);
            v.time = c.time;
            st.vouchers.put(v.id, v);
            c.voucherIds.add(v.id);
        }
        st.couponOrders.put(c.id, c);
        return m("OrderId", Integer.parseInt(c.id), "ThirdPay", 7);
    }

    private Object couponPay(Req r) {
        Account a = r.user();
        CouponOrder c = st.couponOrders.get(r.need("Id", "请选择订单"));
        if (c == null || !c.aid.equals(a.id)) throw fail("订单不存在");
        if (c.paid) throw fail("该订单已支付");
        if ("1".equals(r.s("BalancePay"))) {
            long use = Math.min(a.balanceCents, c.amount - c.balanceCents);
            if (use > 0) {
                st.debit(a, use, "0", c.no, "购买提货券");
                c.balanceCents += use;
            }
        }
        if (c.amount == c.balanceCents) {
            c.paid = true;
            for (String id : c.voucherIds) {
                Voucher v = st.vouchers.get(id);
                v.active = true;
                v.time = Store.now();
            }
            st.goods.get(c.goodsId).saleCount += c.qty;
            st.message(a, "提货券购买成功", "您购买的" + c.qty + "张提货券已到账。");
            return m("ThirdPay", 0, "Sign", "");
        }
        String third = r.s("ThirdPay").isEmpty() ? "0" : r.s("ThirdPay");
        if (third.equals("0")) throw fail("余额不足，请选择其他支付方式");
        Object sign = sign(a, c.no, c.amount - c.balanceCents, third, st.goods.get(c.goodsId).name);
        return m("ThirdPay", Integer.parseInt(third), "Sign", sign);
    }

    private Object couponUnpaid(Req r) {
        Account a = r.user();
        List<Object> beans = new ArrayList<>();
        List<CouponOrder> all = new ArrayList<>(st.couponOrders.values());
        java.util.Collections.reverse(all);
        for (CouponOrder c : all) {
            if (!c.aid.equals(a.id) || c.paid) continue;
            List<Object> info = new ArrayList<>();
            for (String id : c.voucherIds) info.add(infoBean(st.vouchers.get(id)));
            beans.add(m("Id", c.id, "Title", c.no, "PayAmount", money(c.amount - c.balanceCents), "Info", info));
        }
        return Store.page(r, beans, "List", false);
    }

    private Object couponList(Req r) {
        Account a = r.user();
        boolean usable = !"1".equals(r.s("Type"));
        List<Object> beans = new ArrayList<>();
        for (Voucher v : st.vouchers.values())
            if (v.aid.equals(a.id) && v.active && (v.surplus() > 0) == usable) beans.add(infoBean(v));
        return Store.page(r, beans, "List", false);
    }

    private Object couponUses(Req r) {
        Account a = r.user();
        Voucher v = st.vouchers.get(r.need("Id", "请选择提货券"));
        if (v == null || !v.aid.equals(a.id)) throw fail("信息不存在");
        List<Object> list = new ArrayList<>();
        for (Rec u : v.uses)
            list.add(m("Id", u.id, "Ctype", u.type, "CouponsId", v.id, "CouponsTitle", v.no, "OrderId", u.orderId,
                    "OrderTitle", u.orderTitle, "UsePrice", money(u.amount), "UseBeforePrice", money(u.amountOut), "Aid", v.aid,
                    "Timeline", String.valueOf(v.time), "UseTimeline", String.valueOf(u.time)));
        if (list.isEmpty()) throw fail("信息不存在");
        return list;
    }

    /** Gives a whole usable voucher to another registered user (JSON body Id, Phone, Pwd = pay password). */
    private Object present(Req r) {
        Account a = r.user();
        Voucher v = st.vouchers.get(r.need("Id", "请选择提货券"));
        String phone = Store.checkPhone(r.need("Phone", "请输入正确的手机号码"));
        if (v == null || !v.aid.equals(a.id) || !v.active || v.surplus() <= 0) throw fail("该提货券不可转赠");
        if (phone.equals(a.phone)) throw fail("不能转赠给自己");
        Account to = st.account(phone);
        if (to == null) throw fail("该手机号未注册");
        Store.verifyPayPassword(a, r.s("Pwd"));
        Rec u = st.rec(v.uses, v.surplus(), v.no, "转赠给" + Store.maskPhone(phone));
        u.type = "2";
        v.aid = to.id;
        st.message(to, "收到提货券转赠", Store.maskPhone(a.phone) + "转赠给您一张" + money(v.surplus()) + "元提货券。");
        return null;
    }
}
