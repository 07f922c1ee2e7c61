// Stand-in for the shop server that can't be had: member endpoints (sign-in and sign-up, SMS codes,
// passwords, phone, profile, third-party login and binding, addresses, real-name check, messages).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Address;

import static shopserver.ShopServer.fail;
import static shopserver.Store.m;

final class MemberApi {
    private final Store st;

    MemberApi(Store st) { this.st = st; }

    void register(ShopServer s) {
        s.on("POST", "member/signin", this::signin);
        s.on("POST", "member/signup", this::signup);
        s.on("POST", "member/send_sms", this::sendSms);
        s.on("POST", "member/signin_ex", this::thirdLogin);
        s.on("POST", "member/signup_ex", this::thirdSignup);
        s.on("POST", "member/third_binding", this::thirdBinding);
        s.on("PATCH", "member/unbundled", this::unbundle);
        s.on("PATCH", "member/find_password", this::findPassword);
        s.on("PATCH", "member/find_paypassword", this::findPayPassword);
        s.on("PATCH", "member/first_reset_password", this::firstPassword);
        s.on("PATCH", "member/reset_password", this::resetPassword);
        s.on("PATCH", "member/phone", this::modifyPhone);
        s.on("GET", "member/info", r -> st.userInfo(r.user(), r.token));
        s.on("PATCH", "member/info", this::modifyInfo);
        s.on("PATCH", "member/show", this::showMoney);
        s.on("GET", "member/msg_read", this::msgRead);
        s.on("GET", "member/order_pay", this::orderCounts);
        s.on("POST", "member/verify", this::verify);
        s.on("GET", "member/address", this::addressList);
        s.on("POST", "member/address", this::addAddress);
        s.on("PATCH", "member/address", this::modifyAddress);
        s.on("DELETE", "member/address", this::deleteAddress);
    }

    private Account byPhone(String phone) {
        for (Account a : st.accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    private Object signin(Req r) {
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String password = r.need("Password", "请输入密码");
        Account a = byPhone(phone);
        if (a == null) throw fail("该手机号未注册");
        if (!a.passwordSet || !a.password.equals(password)) throw fail("手机号或密码错误");
        return st.userInfo(a, st.issueToken(a));
    }

    private Account leader(String code, boolean required) {
        if (code.isEmpty()) {
            if (required) throw fail("请输入邀请码");
            return null;
        }
        Account l = st.byReCode(code);
        if (l == null) throw fail("邀请码不存在");
        return l;
    }

    private Object signup(Req r) {
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String password = Store.checkPassword(r.need("Password", "请输入密码"));
        String code = r.need("SmsCode", "请输入短信验证码");
        if (byPhone(phone) != null) throw fail("该手机号已注册");
        Account leader = leader(r.s("Leader"), true);
        st.checkSms(phone, "0", code);
        Account a = st.newAccount(phone, password, leader.reCode);
        st.message(a, "注册成功", "欢迎加入云返家居，祝您购物愉快！");
        return st.userInfo(a, st.issueToken(a));
    }

    private Object sendSms(Req r) {
        String phone = Store.checkPhone(Store.decryptPhone(r.need("Phone", "请输入手机号")));
        String type = r.need("Type", "短信类型错误");
        Account a = byPhone(phone);
        Account me = st.byToken(r.token);
        switch (type) {
            case "0":
                if (a != null) throw fail("该手机号已注册");
                break;
            case "1": case "6": case "7": case "8":
                if (a == null) throw fail("该手机号未注册");
                break;
            case "2": case "4":
                if (a != null && (me == null || a != me)) throw fail("该手机号已被其他账号使用");
                break;
            case "3": case "5":
                break;
            default:
                throw fail("短信类型错误");
        }
        st.sendSms(phone, type);
        return m();
    }

    private static String thirdField(String type) {
        switch (type) {
            case "1": return "wx";
            case "2": return "qq";
            case "4": return "yft";
            default: throw fail("不支持的第三方平台");
        }
    }

    private Account byOpenId(String type, String openId) {
        String f = thirdField(type);
        for (Account a : st.accounts.values())
            if (openId.equals(f.equals("wx") ? a.wxId : f.equals("qq") ? a.qqId : a.yftId)) return a;
        return null;
    }

    private void bind(Account a, String type, String openId, String name) {
        Account other = byOpenId(type, openId);
        if (other != null && other != a) throw fail("该第三方账号已绑定其他用户");
        String f = thirdField(type), now = f.equals("wx") ? a.wxId : f.equals("qq") ? a.qqId : a.yftId;
        if (!now.equals("0") && !now.equals(openId)) throw fail("该账号已绑定其他第三方账号，请先解绑");
        switch (f) {
            case "wx": a.wxId = openId; break;
            case "qq": a.qqId = openId; break;
            default: a.yftId = openId; a.yftName = name;
        }
    }

    private Object thirdLogin(Req r) {
        String type = r.need("Type", "请选择登录方式");
        String openId = r.need("Open_Id", "授权信息缺失");
        Account a = byOpenId(type, openId);
        if (a == null) throw new ShopServer.ApiError("0012", "该账号尚未绑定手机号");
        return st.userInfo(a, st.issueToken(a));
    }

    private Object thirdSignup(Req r) {
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String type = r.need("Type", "请选择登录方式");
        String openId = r.need("Open_Id", "授权信息缺失");
        String code = r.need("SmsCode", "请输入短信验证码");
        thirdField(type);
        Account a = byPhone(phone);
        Account leader = a == null ? leader(r.s("Leader"), false) : null;
        st.checkSms(phone, "5", code);
        if (a == null) {
            a = st.newAccount(phone, "", leader == null ? "" : leader.reCode);
            a.passwordSet = false;
            a.nickName = r.s("WName");
            st.message(a, "注册成功", "欢迎加入云返家居，请在账户安全中设置登录密码。");
        }
        bind(a, type, openId, r.s("WName"));
        return st.userInfo(a, st.issueToken(a));
    }

    private Object thirdBinding(Req r) {
        Account a = r.user();
        bind(a, r.need("Type", "请选择绑定平台"), r.need("Open_Id", "授权信息缺失"), r.s("WName"));
        return null;
    }

    private Object unbundle(Req r) {
        Account a = r.user();
        switch (thirdField(r.need("Type", "请选择解绑平台"))) {
            case "wx":
                if (a.wxId.equals("0")) throw fail("尚未绑定微信");
                a.wxId = "0";
                break;
            case "qq":
                if (a.qqId.equals("0")) throw fail("尚未绑定QQ");
                a.qqId = "0";
                break;
            default:
                if (a.yftId.equals("0")) throw fail("尚未绑定云付通");
                a.yftId = "0";
                a.yftName = "";
        }
        return null;
    }

    private Object findPassword(Req r) {
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String password = Store.checkPassword(r.need("Password", "请输入新密码"));
        String code = r.need("SmsCode", "请输入短信验证码");
        Account a = byPhone(phone);
        if (a == null) throw fail("该手机号未注册");
        st.checkSms(phone, "1", code);
        a.password = password;
        a.passwordSet = true;
        return null;
    }

    private Object findPayPassword(Req r) {
        Account a = r.user();
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String password = Store.checkPayPassword(r.need("Password", "请输入支付密码"));
        String code = r.need("SmsCode", "请输入短信验证码");
        if (!phone.equals(a.phone)) throw fail("请使用绑定的手机号");
        st.checkSms(phone, "6", code);
        a.payPassword = password;
        return null;
    }

    private Object firstPassword(Req r) {
        Account a = r.user();
        String password = Store.checkPassword(r.need("NewPassword", "请输入新密码"));
        if (a.passwordSet) throw fail("您已设置过登录密码，请使用修改密码");
        a.password = password;
        a.passwordSet = true;
        return null;
    }

    private Object resetPassword(Req r) {
        Account a = r.user();
        String old = r.need("Password", "请输入原密码");
        String password = Store.checkPassword(r.need("NewPassword", "请输入新密码"));
        if (!a.passwordSet) throw fail("您还未设置登录密码");
        if (!a.password.equals(old)) throw fail("原密码错误");
        if (old.equals(password)) throw fail("新密码不能与原密码相同");
        a.password = password;
        return null;
    }

    private Object modifyPhone(Req r) {
        Account a = r.user();
        String phone = Store.checkPhone(r.need("Phone", "请输入原手机号"));
        String code = r.need("SmsCode", "请输入原手机验证码");
        String newPhone = Store.checkPhone(r.need("NewPhone", "请输入新手机号"));
        String newCode = r.need("NewSmsCode", "请输入新手机验证码");
        if (!phone.equals(a.phone)) throw fail("原手机号不正确");
        if (newPhone.equals(phone)) throw fail("新手机号不能与原手机号相同");
        if (byPhone(newPhone) != null) throw fail("该手机号已注册");
        st.checkSms(phone, "2", code);
        // the new number's code is of type 2 (two-step change) or 4 (bind phone, one-screen change)
        st.checkSms(newPhone, st.sms.containsKey(newPhone + "#4") ? "4" : "2", newCode);
        a.phone = newPhone;
        return null;
    }

    private Object modifyInfo(Req r) {
        Account a = r.user();
        if (r.p.isEmpty()) throw fail("没有需要修改的资料");
        if (r.p.containsKey("Photo")) {
            if (!st.uploads.containsKey(r.s("Photo"))) throw fail("头像不存在，请重新上传");
            a.avatar = r.s("Photo");
        }
        if (r.p.containsKey("NickName")) {
            String n = r.need("NickName", "请输入昵称");
            if (n.length() > 10) throw fail("昵称不能超过10个字");
            a.nickName = n;
        }
        if (r.p.containsKey("Sex")) {
            if (!r.s("Sex").matches("[012]")) throw fail("性别参数错误");
            a.sex = r.s("Sex");
        }
        if (r.p.containsKey("Birthday")) a.birthday = r.s("Birthday");
        if (r.p.containsKey("CardId")) {
            if (!r.s("CardId").matches("\\d{15}|\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
            a.cardId = r.s("CardId");
        }
        // the app sends region ids; the profile keeps their names
        if (r.p.containsKey("Province")) a.province = st.region(r.s("Province"));
        if (r.p.containsKey("City")) a.city = st.region(r.s("City"));
        if (r.p.containsKey("District")) a.district = st.region(r.s("District"));
        return null;
    }

    private Object showMoney(Req r) {
        Account a = r.user();
        boolean any = false;
        for (String k : new String[]{"isShowBalance", "isShowRebate", "isShowCommission", "isShowCommissionTeam"}) {
            if (!r.p.containsKey(k)) continue;
            String v = r.s(k);
            if (!v.equals("0") && !v.equals("1")) throw fail("参数错误");
            any = true;
            if (k.equals("isShowBalance")) a.showBalance = v;
            else if (k.equals("isShowRebate")) a.showRebate = v;
            else if (k.equals("isShowCommission")) a.showCommission = v;
            else a.showCommissionTeam = v;
        }
        if (!any) throw fail("参数错误");
        return null;
    }

    private Object msgRead(Req r) {
        Account a = r.user();
        boolean unread = false;
        for (Store.Message msg : a.messages) unread |= !msg.read;
        return m("IsRead", unread ? "1" : "0");
    }

    private Object orderCounts(Req r) {
        Account a = r.user();
        int all = 0;
        for (Store.Order o : st.orders.values()) if (o.aid.equals(a.id) && !o.deleted) all++;
        return m("IsOrderPay", st.count(a, 1, null), "IsShipStatus", st.count(a, 2, null), "IsReceiptStatus", st.count(a, 3, null),
                "IsEvaluateStatus", st.count(a, 4, "0"), "IsReturnStatus", st.count(a, 5, null), "IsOrderAll", all);
    }

    private Object verify(Req r) {
        Account a = r.user();
        String phone = Store.checkPhone(r.need("Phone", "请输入手机号"));
        String code = r.need("Code", "请输入短信验证码");
        String name = r.need("Name", "请输入姓名");
        String number = r.need("Number", "请输入证件号码");
        if (!phone.equals(a.phone)) throw fail("请使用绑定的手机号");
        if (!number.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
        st.checkSms(phone, "8", code);
        a.trueName = name;
        a.cardId = number.toUpperCase();
        return null;
    }

    // ---------------------------------------------------------------- addresses

    private Map<String, Object> addressBean(Address d) {
        return m("Id", d.id, "Contact", d.contact, "Phone", d.phone, "Province", d.province, "City", d.city, "District", d.district,
                "RegionName", st.regionName(d), "Address", d.address, "IsDefault", d.isDefault ? "1" : "0");
    }

    private Object addressList(Req r) {
        Account a = r.user();
        if ("1".equals(r.s("Default"))) {
            for (Address d : a.addresses) if (d.isDefault) return addressBean(d);
            return null;
        }
        List<Object> all = new ArrayList<>();
        for (Address d : a.addresses) all.add(addressBean(d));
        return Store.page(r, all, "List", false);
    }

    private Address fill(Req r, Address d, Account a) {
        d.contact = r.need("Contact", "请输入收货人姓名");
        d.phone = r.need("Phone", "请输入联系电话");
        if (!d.phone.matches("1\\d{10}|[\\d-]{7,13}")) throw fail("请输入正确的联系电话");
        d.address = r.need("Address", "请输入详细地址");
        d.province = r.s("Province");
        d.city = r.s("City");
        d.district = r.s("District");
        boolean def = "1".equals(r.s("IsDefault")) || a.addresses.isEmpty() || (a.addresses.size() == 1 && a.addresses.contains(d));
        if (def) for (Address o : a.addresses) o.isDefault = false;
        d.isDefault = def || (d.isDefault && !"0".equals(r.s("IsDefault")));
        return d;
    }

    private Object addAddress(Req r) {
        Account a = r.user();
        if (a.addresses.size() >= 20) throw fail("最多只能保存20个收货地址");
        Address d = fill(r, new Address(), a);
        d.id = st.nextId();
        a.addresses.add(0, d);
        return null;
    }

    private Address own(Account a, String id) {
        for (Address d : a.addresses) if (d.id.equals(id)) return d;
        throw fail("地址不存在");
    }

    private Object modifyAddress(Req r) {
        Account a = r.user();
        Address d = own(a, r.need("Id", "请选择地址"));
        Address copy = new Address();
        copy.isDefault = d.isDefault;
        fill(r, copy, a);
        d.contact = copy.contact;
        d.phone = copy.phone;
        d.address = copy.address;
        d.province = copy.province;
        d.city = copy.city;
        d.district = copy.district;
        d.isDefault = copy.isDefault;
        return null;
    }

    private Object deleteAddress(Req r) {
        Account a = r.user();
        Address d = own(a, r.need("Id", "请选择地址"));
        a.addresses.remove(d);
        if (d.isDefault && !a.addresses.isEmpty()) a.addresses.get(0).isDefault = true;
        return null;
    }
}
