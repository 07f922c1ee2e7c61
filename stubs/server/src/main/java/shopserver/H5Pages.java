// Stand-in for the shop server that can't be had: the plain HTML pages the app opens under
// h5/<name>.html (static texts from the seed, and pages built from state: product info, activity,
// evaluations, messages, seller centre, invitation share) and the scanned product check under
// geli/html/views/.
package shopserver;

import java.util.Map;

import shopserver.Store.Account;

final class H5Pages {
    private H5Pages() {}

    /** The page, or null when there is no such page. Query keys are matched without case. */
    static String render(Store st, String name, ShopServer.Req r) {
        switch (name) {
            case "about": case "help": case "rule": case "regist_protocol": case "aqx": case "htq": case "yft": {
                Store.Page p = st.seed.h5.get(name);
                return html(p.title, "<p>" + esc(p.content) + "</p>");
            }
            case "productInfo": {
                Store.Goods g = st.goods.get(q(r, "Id"));
                if (g == null) return html("商品详情", "<p>商品不存在</p>");
                StringBuilder b = new StringBuilder("<h3>" + esc(g.name) + "</h3><p class='price'>¥" + g.shopPrice + "</p>");
                b.append("<p>").append(esc(g.content != null ? g.content : g.name + "，" + st.categoryName(g.cid) + "精选好物，正品保障，全国联保。")).append("</p>");
                for (int i = 1; i <= 3; i++) b.append("<img src='").append(st.img(i == 1 ? g.image() : g.image() + "_" + i)).append("'/>");
                return html(g.name, b.toString());
            }
            case "product_validation": {
                Store.Goods g = st.goods.get(q(r, "Id"));
                if (g == null) return html("正品验证", "<p>未查询到该商品，请谨慎购买</p>");
                return html("正品验证", "<h3>" + esc(g.name) + "</h3><p>" + esc(st.categoryName(g.cid)) + "</p><p class='price'>本商品为正品</p>");
            }
            case "active": {
                for (Store.Banner b : st.seed.banners)
                    if (b.id.equals(q(r, "Id")))
                        return html(b.name, "<img src='" + st.img(b.image) + "'/><p>" + esc(b.content == null ? b.name : b.content) + "</p>");
                return html("活动", "<p>活动已结束</p>");
            }
            case "look_eva": {
                Account a = user(st, r);
                Store.Order o = st.orders.get(q(r, "Id"));
                if (a == null || o == null || !o.aid.equals(a.id)) return html("查看评价", "<p>评价不存在</p>");
                StringBuilder b = new StringBuilder();
                for (Map<String, Object> e : o.evaluations) {
                    Store.Goods g = st.goods.get(e.get("GoodsId"));
                    b.append("<div class='eva'><h4>").append(esc(g == null ? "" : g.name)).append("</h4><p>评分：").append(e.get("Score"))
                            .append("</p><p>").append(esc(String.valueOf(e.get("Content")))).append("</p>");
                    for (Object u : (Iterable<?>) e.get("Photos")) b.append("<img src='").append(u).append("'/>");
                    b.append("</div>");
                }
                return html("查看评价", b.length() == 0 ? "<p>暂无评价</p>" : b.toString());
            }
            case "message": {
                Account a = user(st, r);
                if (a == null) return html("消息管理", "<p>请先登录</p>");
                StringBuilder b = new StringBuilder();
                for (Store.Message m : a.messages) {
                    b.append("<div class='msg").append(m.read ? "" : " unread").append("'><h4>").append(esc(m.title))
                            .append("</h4><p>").append(esc(m.content)).append("</p></div>");
                    m.read = true;
                }
                return html("消息管理", b.length() == 0 ? "<p>暂无消息</p>" : b.toString());
            }
            case "toSeller": {
                Account a = user(st, r);
                if (a == null) return html("消费商中心", "<p>请先登录</p>");
                st.settle(a);
                int invited = 0;
                for (Account x : st.accounts.values()) if (x.leader.equals(a.reCode) && x != a) invited++;
                return html("消费商中心", "<p>邀请码：" + a.reCode + "</p><p>已邀请用户：" + invited + "</p><p>待返奖金：¥"
                        + Store.money(Store.pending(a.commissions)) + "</p><ul><li><a href='yaoqing.html'>邀请好友</a></li>"
                        + "<li><a href='dingdan.html'>奖金订单</a></li><li><a href='jiangjin.html'>我的奖金</a></li></ul>");
            }
            case "saller_share": {
                Account leader = st.byReCode(q(r, "ReCode"));
                String code = leader == null ? "" : leader.reCode;
                return html("邀请注册", "<p>" + esc(leader == null ? "邀请码无效" : "好友邀请您加入云返家居，邀请码：" + code)
                        + "</p><a href='" + st.base + "html/views/reg.html?Leader=" + code + "'>立即注册</a>");
            }
            default:
                return null;
        }
    }

    private static String q(ShopServer.Req r, String key) {
        for (Map.Entry<String, String> e : r.p.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue().trim();
        return "";
    }

    private static Account user(Store st, ShopServer.Req r) {
        Account a = st.byToken(q(r, "Token"));
        return a != null ? a : st.byToken(r.token);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%;display:block;margin:6px 0}"
                + ".price{color:#c8161d}.unread h4{color:#c8161d}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
