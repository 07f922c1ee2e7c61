// Stand-in for the shop server that can't be had: wallet records (balance in/out, rebates, rebate
// transfers, commission, team income), withdrawals and withdrawal accounts, invitations and bonus
// orders, and file upload.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Rec;

import static shopserver.ShopServer.fail;
import static shopserver.Store.m;
import static shopserver.Store.money;

final class FundApi {
    private final Store st;

    FundApi(Store st) { this.st = st; }

    void register(ShopServer s) {
        s.on("GET", "orderfund/balance_income", this::balanceIn);
        s.on("GET", "orderfund/balance_out", this::balanceOut);
        s.on("GET", "orderfund/rebate_income", this::rebates);
        s.on("GET", "orderfund/rebate_out", this::rebateOuts);
        s.on("GET", "orderfund/commission_income", this::commissions);
        s.on("GET", "orderfund/commission_team_income", this::teamIncome);
        s.on("GET", "orderfund/td_ratio", r -> m("TdRatio", st.seed.config.tdRatio));
        s.on("POST", "member_fund/cash", this::withdraw);
        s.on("POST", "member_fund/rebate", this::withdrawRebate);
        s.on("POST", "member_fund/bankcard", this::addBankcard);
        s.on("POST", "member_fund/bankcard_ex", this::bindAlipay);
        s.on("GET", "member_fund/auth_ex", this::payAuth);
        s.on("DELETE", "member_fund/unbundled", this::unbind);
        s.on("GET", "member_buy/invitelist", this::invites);
        s.on("GET", "member_buy/bonuslog", this::bonuslog);
        s.on("GET", "member_buy/poly_bonuslog", this::polyBonuslog);
        s.on("PATCH", "member_buy/poly_bonuslog", this::chooseBonus);
        s.on("POST", "fileupload/photo", r -> upload(r, r.files.get("upload_file")));
        s.on("POST", "fileupload/files", this::uploadFiles);
    }

    private Account user(Req r) {
        Account a = r.user();
        st.settle(a);
        return a;
    }

    // ---------------------------------------------------------------- records

    private Object balanceIn(Req r) {
        List<Object> list = new ArrayList<>();
        for (Rec x : user(r).balanceIn)
            list.add(m("Id", x.id, "Title", x.title, "Content", x.content, "Amount", money(x.amount), "TdRatio", x.ratio,
                    "TypeId", x.type, "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", false);
    }

    private Object balanceOut(Req r) {
        List<Object> list = new ArrayList<>();
        for (Rec x : user(r).balanceOut)
            list.add(m("Id", x.id, "Title", x.title, "Content", x.content, "Amount", money(x.amount), "AmountOut", money(x.amountOut),
                    "Status", x.status, "Ctype", x.type, "RId", x.cardName, "RelatedTitle", x.title, "TradeNo", x.orderTitle,
                    "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", false);
    }

    private Object rebates(Req r) {
        List<Object> list = new ArrayList<>();
        for (Rec x : user(r).rebates)
            list.add(m("Id", x.id, "Status", x.status, "Amount", money(x.amount), "Expiretime", String.valueOf(x.expire),
                    "OrderId", x.orderId, "OrderTitle", x.orderTitle, "WithdrawRatio", x.ratio, "Content", x.content,
                    "Title", x.title, "GoodsName", x.goodsName, "Proinfo", x.goodsName, "AmountRs", money(Store.mul(x.amount, x.ratio)),
                    "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", false);
    }

    private Object rebateOuts(Req r) {
        List<Object> list = new ArrayList<>();
        Account a = user(r);
        for (Rec x : a.rebateOuts)
            list.add(m("Id", x.id, "Aid", a.id, "Amount", money(x.amount), "AmountOut", money(x.amountOut), "Ctype", "0",
                    "Status", x.status, "Title", x.title, "Content", x.content, "PayType", x.payType, "CardName", x.cardName,
                    "WithdrawRatio", x.ratio, "TdRatio", st.seed.config.tdRatio, "TradeNo", x.orderTitle, "RId", "", "Cid", "",
                    "Ccid", "", "SortId", "0", "IsdelAdmin", "0", "Remarks", "", "WithdrawInfo", x.content, "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", false);
    }

    private Object commissions(Req r) {
        List<Object> list = new ArrayList<>();
        for (Rec x : user(r).commissions)
            list.add(m("Id", x.id, "Amount", money(x.amount), "Title", x.content, "Content", x.content, "Status", x.status,
                    "Expiretime", String.valueOf(x.expire), "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", false);
    }

    private Object teamIncome(Req r) {
        Account a = user(r);
        List<Object> list = new ArrayList<>();
        long amount = 0, orders = 0;
        for (Rec x : a.teamIncomes) {
            amount += x.amount;
            orders += x.amountOut;
            list.add(m("Id", x.id, "Amount", money(x.amount), "Title", x.title, "Content", x.content, "Status", x.status,
                    "Expiretime", String.valueOf(x.expire), "Timeline", String.valueOf(x.time)));
        }
        Map<String, Object> page = Store.page(r, list, "List", true);
        page.put("Amount", money(amount));
        page.put("OrderAmount", money(orders));
        return page;
    }

    // ---------------------------------------------------------------- withdrawals and accounts

    private Object withdraw(Req r) {
        Account a = user(r);
        long cents = Store.cents(r.need("Money", "请输入提现金额"));
        String phone = r.need("Phone", "请输入正确手机号");
        String code = r.need("SmsCode", "请输入短信验证码");
        String type = r.s("Type");
        if (cents <= 0) throw fail("请输入正确的提现金额");
        String account;
        switch (type) {
            case "0": account = a.bindingAl.equals("0") ? null : "支付宝"; break;
            case "1": account = a.wxId.equals("0") ? null : "微信"; break;
            case "2": account = a.bindingBank.equals("0") ? null : a.bindingBank; break;
            default: throw fail("请选择提现方式");
        }
        if (account == null) throw fail("请先绑定提现账户");
        if (!phone.equals(a.phone)) throw fail("请使用绑定的手机号");
        if (cents > a.balanceCents) throw fail("余额不足");
        st.checkSms(phone, "7", code);
        Store.verifyPayPassword(a, r.s("PayPassword"));
        Rec x = st.debit(a, cents, "1", "", "提现到" + account);
        x.amount = cents - Store.mul(cents, st.seed.config.tdRatio);
        x.status = "0";
        x.cardName = account;
        return null;
    }

    private Object withdrawRebate(Req r) {
        Account a = user(r);
        String id = r.need("Id", "请选择要转出的折让");
        Rec x = null;
        for (Rec y : a.rebates) if (y.id.equals(id)) x = y;
        if (x == null) throw fail("返利记录不存在");
        if (!x.status.equals("0")) throw fail("该返利已转出");
        if (!r.s("Phone").isEmpty()) {
            st.checkSms(Store.checkPhone(r.s("Phone")), "7", r.s("SmsCode"));
            Store.verifyPayPassword(a, r.s("PayPassword"));
        }
        // Type 0 Alipay, 1 WeChat, 2 bank card; the rebate page names none (-1): the first bound account
        String type = r.s("Type");
        if (!type.matches("[012]")) type = !a.bindingAl.equals("0") ? "0" : !a.wxId.equals("0") ? "1" : "2";
        String account = type.equals("0") ? a.bindingAl : type.equals("1") ? a.wxId : a.bindingBank;
        if (account.equals("0")) throw fail("请先绑定提现账户");
        boolean early = Store.now() < x.expire;
        long value = early ? Store.mul(x.amount, x.ratio) : x.amount;
        x.status = "2";
        Rec out = st.rec(a.rebateOuts, value - Store.mul(value, st.seed.config.tdRatio), x.orderTitle, (early ? "返利提前转出到" : "返利转出到") + account);
        out.amountOut = x.amount;
        out.status = "2";
        out.ratio = early ? x.ratio : "1";
        out.payType = type;
        out.cardName = account;
        out.orderTitle = x.orderTitle;
        return null;
    }

    private Object addBankcard(Req r) {
        Account a = r.user();
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String code = r.need("SmsCode", "请输入短信验证码");
        String num = r.need("CardNum", "请输入银行卡号").replace(" ", "");
        String name = r.need("CardName", "请输入持卡人姓名");
        String idCard = r.need("CardId", "请输入身份证号");
        String bank = r.need("OpeningBank", "请输入开户银行");
        if (!num.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
        if (!idCard.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
        if (!phone.equals(a.phone)) throw fail("请使用绑定的手机号");
        st.checkSms(phone, "7", code);
        a.bindingBank = bank + "(尾号" + num.substring(num.length() - 4) + ")";
        a.bindingBankno = num;
        if (a.trueName.isEmpty()) a.trueName = name;
        return null;
    }

    private Object bindAlipay(Req r) {
        Account a = r.user();
        String remarks = r.need("Remarks", "支付宝授权信息缺失");
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("(?:user_id|alipay_open_id)=\"?(\\w+)").matcher(remarks);
        if (!remarks.contains("result_code=200") && !remarks.contains("success=true") && !id.find()) throw fail("支付宝授权失败");
        id.reset();
        a.bindingAl = id.find() ? id.group(1) : "已授权";
        return null;
    }

    private Object payAuth(Req r) {
        Account a = r.user();
        int type = r.i("Type", -1);
        if (type < 0 || type > 2) throw fail("请选择授权方式");
        String t = st.serialNo(a.id);
        return m("Type", type, "Sign", "apiname=com.alipay.account.auth&app_id=2021000000000000&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + t + "&sign_type=RSA2&sign=" + Store.md5(t + Store.SECRET_KEY));
    }

    private Object unbind(Req r) {
        Account a = r.user();
        switch (r.s("Type")) {
            case "0":
                if (a.bindingAl.equals("0")) throw fail("尚未绑定支付宝");
                a.bindingAl = "0";
                break;
            case "1":
                if (a.wxId.equals("0")) throw fail("尚未绑定微信");
                a.wxId = "0";
                break;
            case "2":
                if (a.bindingBank.equals("0")) throw fail("尚未绑定银行卡");
                a.bindingBank = "0";
                a.bindingBankno = "";
                break;
            default:
                throw fail("请选择解绑账户");
        }
        return null;
    }

    // ---------------------------------------------------------------- invitations and bonus orders

    private Object invites(Req r) {
        Account a = r.user();
        List<Object> list = new ArrayList<>();
        List<Account> all = new ArrayList<>(st.accounts.values());
        java.util.Collections.reverse(all);
        for (Account x : all)
            if (x.leader.equals(a.reCode) && x != a)
                list.add(m("Id", x.id, "NickName", x.nickName.isEmpty() ? Store.maskPhone(x.phone) : x.nickName,
                        "Avatar", m("Id", x.avatar, "RelativePath", x.avatar.isEmpty() ? st.img("avatar_default") : st.uploadUrl(x.avatar)),
                        "SalesAmount", money(st.salesOf(x, 0)), "MemberType", x.memberType, "Timeline", String.valueOf(x.created)));
        return Store.page(r, list, "List", true);
    }

    private Object bonuslog(Req r) {
        List<Object> list = new ArrayList<>();
        for (Rec x : r.user().bonuslogs)
            list.add(m("Id", x.id, "NickName", x.nickName, "Content", x.content, "Amount", money(x.amount), "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", true);
    }

    private Object polyBonuslog(Req r) {
        List<Object> list = new ArrayList<>();
        for (Rec x : r.user().polyBonuses)
            list.add(m("Id", x.id, "NickName", x.nickName, "Content", x.content, "Amount", money(x.amount), "Status", x.status,
                    "Ratio", x.ratio, "Timeline", String.valueOf(x.time)));
        return Store.page(r, list, "List", false);
    }

    /** Ctype 1: ratio of the bonus, due in 7 days; Ctype 2: the whole bonus, due in 5 years. */
    private Object chooseBonus(Req r) {
        Account a = r.user();
        String id = r.need("Id", "请选择奖金订单"), ctype = r.s("Ctype");
        Rec x = null;
        for (Rec y : a.polyBonuses) if (y.id.equals(id)) x = y;
        if (x == null) throw fail("奖金订单不存在");
        if (!x.status.equals("0")) throw fail("该奖金已选择返还方式");
        if (!ctype.equals("1") && !ctype.equals("2")) throw fail("请选择返还方式");
        x.status = "1";
        boolean week = ctype.equals("1");
        x.content = x.content.replace("请选择返还方式", week ? "7天后返" : "5年返");
        Rec c = st.rec(a.commissions, week ? Store.mul(x.amount, x.ratio) : x.amount, x.orderTitle,
                x.nickName + (week ? "奖金订单（7天后返）" : "奖金订单（5年返）"));
        c.orderTitle = x.orderTitle;
        c.expire = Store.now() + (week ? 7 : 5 * 365) * Store.DAY;
        x.amount = c.amount;
        return null;
    }

    // ---------------------------------------------------------------- upload

    private Object upload(Req r, ShopServer.Part part) {
        r.user();
        if (part == null || part.data.length == 0) throw fail("请选择要上传的图片");
        if (part.data.length > 10 * 1024 * 1024) throw fail("图片不能超过10M");
        Store.Upload u = new Store.Upload();
        u.id = st.nextId();
        String name = part.filename == null ? "" : part.filename.replaceAll("[^A-Za-z0-9._-]", "");
        u.name = name.isEmpty() ? u.id + ".jpg" : name;
        u.type = part.type.startsWith("image/") ? part.type : u.name.endsWith(".png") ? "image/png" : "image/jpeg";
        u.data = part.data;
        st.uploads.put(u.id, u);
        return m("Id", Integer.parseInt(u.id), "Imgurl", st.uploadUrl(u.id));
    }

    private Object uploadFiles(Req r) {
        if (r.files.isEmpty()) throw fail("请选择要上传的图片");
        List<Object> list = new ArrayList<>();
        for (ShopServer.Part p : r.files.values()) list.add(upload(r, p));
        return list;
    }
}
