// Stand-in for the shop server that can't be had: home page (banners, rankings, poly, hot goods),
// page pictures and pages, version, goods categories, tags, lists and detail, cart, favourites and
// footprints.
package shopserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.CartLine;
import shopserver.Store.Collect;
import shopserver.Store.Goods;
import shopserver.Store.Spec;

import static shopserver.ShopServer.fail;
import static shopserver.Store.m;

final class MallApi {
    private final Store st;

    MallApi(Store st) { this.st = st; }

    void register(ShopServer s) {
        s.on("GET", "welcome/banner", this::banners);
        s.on("GET", "welcome/poly", this::poly);
        s.on("GET", "welcome/hotgoods", this::hotGoods);
        s.on("GET", "welcome/rankings", this::rankings);
        s.on("GET", "other/pagepic", this::pagepic);
        s.on("GET", "other/page", this::page);
        s.on("GET", "other/version", this::version);
        s.on("GET", "mall/goods_category", this::categories);
        s.on("GET", "mall/goods_tag", r -> st.seed.tags);
        s.on("POST", "mall/goods", this::goodsList);
        s.on("GET", "mall/goods", this::goodsDetail);
        s.on("GET", "mall/cart", this::cart);
        s.on("POST", "mall/cart", this::addCart);
        s.on("PATCH", "mall/cart", this::editCart);
        s.on("DELETE", "mall/cart", this::deleteCart);
        s.on("GET", "mall/collect", this::collectList);
        s.on("POST", "mall/collect", this::addCollect);
        s.on("DELETE", "mall/collect", this::deleteCollect);
        s.on("DELETE", "mall/collect_clear", r -> clearCollect(r, false));
        s.on("DELETE", "mall/collect_clear_all", r -> clearCollect(r, true));
    }

    // ---------------------------------------------------------------- home and pages

    private Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Banner b : st.seed.banners) {
            Map<String, Object> img = st.image(b.id, b.image);
            img.put("Link", b.goodsId.isEmpty() ? st.base + "h5/active.html?Id=" + b.id : "");
            list.add(m("Id", b.id, "Name", b.name, "GoodsId", b.goodsId, "Image", img));
        }
        return list;
    }

    private Object poly(Req r) {
        Goods g = st.goods.get(st.seed.poly.goodsId);
        if (g == null || !st.onShelf(g)) return null;
        return m("Id", g.id, "Name", g.name, "Image", st.image(g.id, st.seed.poly.image));
    }

    private Object hotGoods(Req r) {
        List<Goods> hot = new ArrayList<>();
        for (Goods g : st.goods.values()) if (g.hot && st.onShelf(g) && !g.cid.equals(st.seed.config.voucherCid)) hot.add(g);
        hot.sort((a, b) -> b.saleCount - a.saleCount);
        List<Object> list = new ArrayList<>();
        for (Goods g : hot.subList(0, Math.min(6, hot.size()))) list.add(st.goodsBean(g));
        return list;
    }

    /** Seeded sellers plus the app's own users, ranked by paid sales in each period. */
    private Object rankings(Req r) {
        Map<String, Object> resp = m();
        String[] periods = {"Day", "Week", "Month", "Season", "Year"};
        int[] fields = {Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, -1, Calendar.YEAR};
        for (int i = 0; i < periods.length; i++) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (fields[i] == Calendar.WEEK_OF_YEAR) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (fields[i] == Calendar.MONTH || fields[i] == -1 || fields[i] == Calendar.YEAR) c.set(Calendar.DAY_OF_MONTH, 1);
            if (fields[i] == -1) c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
            if (fields[i] == Calendar.YEAR) c.set(Calendar.MONTH, 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            int n = 0;
            for (Store.Rank k : st.seed.rankings)
                rows.add(m("Id", "s" + ++n, "Aid", "0", "Audit", "1", "NickName", k.nickName, "Phone", Store.maskPhone(k.phone),
                        "Sales", k.sales.get(periods[i]), "Bonus", k.bonus, "Avatar", st.image("0", "avatar_rank" + n)));
            for (Account a : st.accounts.values()) {
                long sales = st.salesOf(a, c.getTimeInMillis());
                if (sales > 0)
                    rows.add(m("Id", a.id, "Aid", a.id, "Audit", "1", "NickName", a.nickName.isEmpty() ? Store.maskPhone(a.phone) : a.nickName,
                            "Phone", Store.maskPhone(a.phone), "Sales", Store.money(sales), "Bonus", Store.money(Store.pending(a.commissions)),
                            "Avatar", m("Id", a.avatar, "RelativePath", a.avatar.isEmpty() ? st.img("avatar_default") : st.uploadUrl(a.avatar))));
            }
            rows.sort(Comparator.comparing((Map<String, Object> x) -> Store.cents((String) x.get("Sales"))).reversed());
            List<Map<String, Object>> top = new ArrayList<>(rows.subList(0, Math.min(10, rows.size())));
            for (int k = 0; k < top.size(); k++) top.get(k).put("Ranking", String.valueOf(k + 1));
            resp.put(periods[i], top);
        }
        return resp;
    }

    private Object pagepic(Req r) {
        String id = r.need("Id", "参数错误");
        Store.PagePic p = st.seed.pagepics.get(id);
        if (p == null) throw fail("图片不存在");
        String link = p.link.isEmpty() || p.link.startsWith("http") ? p.link : st.base + p.link;
        String content = p.content;
        if (id.equals("34")) content = st.categoryName(st.seed.config.voucherCid);
        return m("Id", id.equals("34") ? st.seed.config.voucherCid : id, "RelativePath", st.img(p.image), "Link", link, "Content", content);
    }

    private Object page(Req r) {
        Store.Page p = st.seed.pages.get(r.need("Id", "参数错误"));
        if (p == null) throw fail("页面不存在");
        return m("Title", p.title, "Content", p.content);
    }

    private Object version(Req r) {
        Store.Version v = st.seed.version;
        return m("AndroidVersion", v.androidVersion, "AndroidUrl", st.base + v.androidUrl, "IosVersion", v.iosVersion,
                "IosUrl", v.iosUrl, "Audit", v.audit);
    }

    // ---------------------------------------------------------------- goods

    private Object categories(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Category c : st.seed.categories)
            if (!c.id.equals(st.seed.config.voucherCid)) list.add(m("Id", c.id, "Name", c.name, "Image", st.image(c.id, c.image)));
        return list;
    }

    private Object goodsList(Req r) {
        String cid = r.s("Cid").isEmpty() ? r.s("CategoryId") : r.s("Cid");
        String key = r.s("KeyWord"), tag = r.s("GoodsTag"), type = r.s("Type"), sort = r.s("SortType");
        List<Goods> found = new ArrayList<>();
        for (Goods g : st.goods.values()) {
            if (!st.onShelf(g)) continue;
            if (!cid.isEmpty() && !cid.equals("0") && !g.cid.equals(cid)) continue;
            if (!key.isEmpty() && !g.name.contains(key) && !st.categoryName(g.cid).contains(key)) continue;
            // the filter sends the chosen tags joined by commas: the goods carry every one
            if (!tag.isEmpty() && !g.tags.containsAll(java.util.Arrays.asList(tag.split(",")))) continue;
            if (type.equals("New") && !g.isNew) continue;
            if (type.equals("Hot") && !g.hot) continue;
            found.add(g);
        }
        if (type.equals("New")) found.sort((a, b) -> Long.compare(b.created, a.created));
        if (type.equals("Hot")) found.sort((a, b) -> b.saleCount - a.saleCount);
        if (sort.equals("1")) found.sort(Comparator.comparingLong(g -> Store.cents(g.shopPrice)));
        if (sort.equals("2")) found.sort((a, b) -> Long.compare(Store.cents(b.shopPrice), Store.cents(a.shopPrice)));
        List<Object> beans = new ArrayList<>();
        for (Goods g : found) beans.add(st.goodsBean(g));
        return Store.page(r, beans, "Goods", false);
    }

    private Object goodsDetail(Req r) {
        Goods g = st.goodsOrFail(r.need("Id", "请选择商品"));
        Account a = st.byToken(r.token);
        int collected = 0;
        if (a != null) for (Collect c : a.collects) if (c.type.equals("0") && c.goodsId.equals(g.id)) collected = 1;
        List<Object> pics = new ArrayList<>(), singles = new ArrayList<>(), more = new ArrayList<>();
        for (int i = 1; i <= 3; i++) pics.add(st.image(g.id + "0" + i, i == 1 ? g.image() : g.image() + "_" + i));
        StringBuilder spec = new StringBuilder();
        for (Spec s : g.specs) {
            singles.add(m("Id", s.id, "ShopPrice", s.shopPrice, "Attrid", s.id));
            more.add(m("Id", s.id, "Name", s.name));
            spec.append(spec.length() == 0 ? "" : ",").append(s.name);
        }
        List<Object> attrs = new ArrayList<>();
        if (!g.specs.isEmpty()) attrs.add(m("Id", g.id + "00", "Name", "规格", "More", more));
        String content = g.content != null ? g.content : g.name + "，" + st.categoryName(g.cid) + "精选好物，正品保障，全国联保。";
        return m("Id", g.id, "Cid", g.cid, "TypeId", g.cid, "Name", g.name, "ShopPrice", g.shopPrice,
                "Stock", String.valueOf(g.stock), "BuyNum", String.valueOf(g.buyNum > 0 ? g.buyNum : g.stock),
                "SaleCount", String.valueOf(g.saleCount), "Video", "", "Photo", g.id + "01", "Photoinfo", "", "Spec", spec.toString(),
                "Content", content, "Image", st.image(g.id, g.image()), "IsCollect", collected, "Audit", g.audit,
                "ImageInfo", pics, "SingleGoods", singles, "Arrtibutes", attrs);
    }

    // ---------------------------------------------------------------- cart

    private boolean valid(CartLine c) {
        Goods g = st.goods.get(c.goodsId);
        return g != null && st.onShelf(g) && g.stock > 0 && (g.specs.isEmpty() || Store.spec(g, c.specId) != null);
    }

    private Object cart(Req r) {
        Account a = r.user();
        List<Object> list = new ArrayList<>();
        for (CartLine c : a.cart) {
            Goods g = st.goods.get(c.goodsId);
            Spec s = Store.spec(g, c.specId);
            list.add(m("Id", c.id, "Aid", a.id, "GoodsId", g.id, "SingleGoodsId", c.specId, "GoodsAttr", c.specId,
                    "GoodsAttribute", s == null ? "" : s.name, "Num", String.valueOf(c.num), "Timeline", String.valueOf(c.time),
                    "GoodsName", g.name, "Image", st.image(g.id, g.image()), "ShopPrice", Store.money(Store.price(g, s)),
                    "Status", valid(c) ? 0 : -1));
        }
        return list;
    }

    private int quantity(Req r) {
        int q = r.i("Quantity", 0);
        if (q < 1) throw fail("请填写正确的数量");
        return q;
    }

    private Object addCart(Req r) {
        Account a = r.user();
        Goods g = st.goodsOrFail(r.need("GoodsId", "请选择商品"));
        String specId = r.s("SingleGoodsId").isEmpty() ? "0" : r.s("SingleGoodsId");
        int q = quantity(r);
        if (!st.onShelf(g)) throw fail("该商品已下架");
        if (g.cid.equals(st.seed.config.voucherCid)) throw fail("提货券不能加入购物车");
        if (!g.specs.isEmpty() && Store.spec(g, specId) == null) throw fail("请先选择规格/属性");
        if (g.specs.isEmpty()) specId = "0";
        CartLine line = null;
        for (CartLine c : a.cart) if (c.goodsId.equals(g.id) && c.specId.equals(specId)) line = c;
        int total = q + (line == null ? 0 : line.num);
        if (total > g.stock) throw fail("库存不足，当前库存为" + g.stock);
        if (g.buyNum > 0 && total > g.buyNum) throw fail("每个用户最多可以购买" + g.buyNum + "个");
        if (line == null) {
            line = new CartLine();
            line.id = st.nextId();
            line.goodsId = g.id;
            line.specId = specId;
            a.cart.add(0, line);
        }
        line.num = total;
        line.time = Store.now();
        return null;
    }

    private CartLine line(Account a, String id) {
        for (CartLine c : a.cart) if (c.id.equals(id)) return c;
        throw fail("购物车商品不存在");
    }

    private Object editCart(Req r) {
        Account a = r.user();
        CartLine c = line(a, r.need("CartId", "请选择商品"));
        int q = quantity(r);
        Goods g = st.goods.get(c.goodsId);
        if (q > g.stock) throw fail("库存不足，当前库存为" + g.stock);
        if (g.buyNum > 0 && q > g.buyNum) throw fail("每个用户最多可以购买" + g.buyNum + "个");
        c.num = q;
        return null;
    }

    private Object deleteCart(Req r) {
        Account a = r.user();
        List<CartLine> gone = new ArrayList<>();
        for (String id : r.need("CartId", "请选择您要删除的商品").split(",")) if (!id.trim().isEmpty()) gone.add(line(a, id.trim()));
        a.cart.removeAll(gone);
        return null;
    }

    // ---------------------------------------------------------------- favourites and footprints

    private String collectType(Req r) {
        String t = r.s("Type").isEmpty() ? "0" : r.s("Type");
        if (!t.equals("0") && !t.equals("1")) throw fail("参数错误");
        return t;
    }

    private Object collectList(Req r) {
        Account a = r.user();
        String type = collectType(r);
        List<Object> list = new ArrayList<>();
        for (Collect c : a.collects) {
            if (!c.type.equals(type)) continue;
            Goods g = st.goods.get(c.goodsId);
            list.add(m("CollectId", c.id, "Id", g.id, "GoodsId", g.id, "Name", g.name, "Image", st.image(g.id, g.image()),
                    "Ctype", type, "ShopPrice", g.shopPrice, "SaleCount", String.valueOf(g.saleCount),
                    "Timeline", String.valueOf(c.time), "Aid", a.id, "Status", st.onShelf(g) ? "0" : "-1"));
        }
        return Store.page(r, list, "Goods", false);
    }

    private Object addCollect(Req r) {
        Account a = r.user();
        Goods g = st.goodsOrFail(r.need("GoodsId", "请选择商品"));
        String type = collectType(r);
        for (Collect c : a.collects)
            if (c.type.equals(type) && c.goodsId.equals(g.id)) {
                if (type.equals("0")) throw fail("您已收藏过该商品");
                a.collects.remove(c);
                break;
            }
        Collect c = new Collect();
        c.id = st.nextId();
        c.goodsId = g.id;
        c.type = type;
        c.time = Store.now();
        a.collects.add(0, c);
        return null;
    }

    private Object deleteCollect(Req r) {
        Account a = r.user();
        String type = collectType(r), goodsId = r.s("GoodsId");
        int before = a.collects.size();
        a.collects.removeIf(c -> c.type.equals(type) && (goodsId.isEmpty() || c.goodsId.equals(goodsId)));
        if (a.collects.size() == before && !goodsId.isEmpty()) throw fail(type.equals("0") ? "您还未收藏该商品" : "浏览记录不存在");
        return null;
    }

    private Object clearCollect(Req r, boolean all) {
        Account a = r.user();
        String type = collectType(r);
        a.collects.removeIf(c -> c.type.equals(type) && (all || !st.onShelf(st.goods.get(c.goodsId))));
        return null;
    }
}
