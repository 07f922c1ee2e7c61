/*
 * Declares the app's backend HTTP calls as a Retrofit service, covering sign-in and account
 * settings, banners and rankings, goods, cart and collect lists, addresses, orders and refunds,
 * fund records and withdrawals, coupons and file uploads. Retrofit turns each annotated method
 * into a request on a path relative to the client's base URL, and each returns an RxJava
 * Observable of BaseResponse wrapping the typed result. Callers supply data as form fields from a
 * map, query parameters from a map or typed arguments, a JSON RequestBody they serialize
 * themselves, or multipart parts.
 */
package com.lannofen.www;

import com.lannofen.base.BaseResponse;
import com.lannofen.user.UserInfo;
import com.lannofen.www.entity.req.THQPayBean;
import com.lannofen.www.entity.resp.AddressBean;
import com.lannofen.www.entity.resp.AddressResp;
import com.lannofen.www.entity.resp.BalanceInResp;
import com.lannofen.www.entity.resp.BalanceOutResp;
import com.lannofen.www.entity.resp.BonuslogResp;
import com.lannofen.www.entity.resp.CartListResp;
import com.lannofen.www.entity.resp.CollectWatchResp;
import com.lannofen.www.entity.resp.CommissionIncomeResp;
import com.lannofen.www.entity.resp.ConfirmOrderResp;
import com.lannofen.www.entity.resp.ConfirmOrderThqResp;
import com.lannofen.www.entity.resp.GoodsBean;
import com.lannofen.www.entity.resp.GoodsCategoryResp;
import com.lannofen.www.entity.resp.GoodsDetailResp;
import com.lannofen.www.entity.resp.GoodsPageResp;
import com.lannofen.www.entity.resp.InvitelRecordResp;
import com.lannofen.www.entity.resp.ModifyHeadResp;
import com.lannofen.www.entity.resp.NewMsgResp;
import com.lannofen.www.entity.resp.OrderConfigResp;
import com.lannofen.www.entity.resp.OrderListResp;
import com.lannofen.www.entity.resp.OrderNoPayBean;
import com.lannofen.www.entity.resp.OrderPayResp;
import com.lannofen.www.entity.resp.OrderResp;
import com.lannofen.www.entity.resp.OrderStatusListResp;
import com.lannofen.www.entity.resp.OrderThqBean;
import com.lannofen.www.entity.resp.OrderWuLiuBean;
import com.lannofen.www.entity.resp.PayAuthResp;
import com.lannofen.www.entity.resp.PayInfoResp;
import com.lannofen.www.entity.resp.PolyBonuslogResp;
import com.lannofen.www.entity.resp.PolyResp;
import com.lannofen.www.entity.resp.PushorderBean;
import com.lannofen.www.entity.resp.RankResp;
import com.lannofen.www.entity.resp.RatioResp;
import com.lannofen.www.entity.resp.RebateIncomeResp;
import com.lannofen.www.entity.resp.RebateOutResp;
import com.lannofen.www.entity.resp.ReceivingResp;
import com.lannofen.www.entity.resp.RefundDetail;
import com.lannofen.www.entity.resp.RefundResp;
import com.lannofen.www.entity.resp.SmsCodeResp;
import com.lannofen.www.entity.resp.TeamIncomeResp;
import com.lannofen.www.entity.resp.ThqDetailBean;
import com.lannofen.www.entity.resp.ThqOtherBean;
import com.lannofen.www.entity.resp.VersionResp;
import com.lannofen.www.entity.resp.WithdrawCashExplainResp;
import com.lannofen.www.ui.banners.Banner;
import com.lannofen.www.ui.banners.ImageBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Only declarations: a Retrofit instance supplies the implementation, and it rejects these
 * Observable return types unless an RxJava 2 call adapter is registered, and needs a converter
 * able to produce BaseResponse. Each Observable is cold, so nothing is sent until subscription and
 * every new subscription sends the request again. Map-based methods leave key names and value
 * types wholly to callers and nothing here checks them, while the coupon order queries near the
 * end take typed int or String arguments instead.
 */
public interface MainApi {
    /**
     * 登陆
     */
    @POST("member/signin")
    @FormUrlEncoded
    Observable<BaseResponse<UserInfo>> signin(@FieldMap Map<String, Object> map);

    @HTTP(hasBody = true, method = "DELETE", path = "mall/collect_clear_all")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> clearAllCollect(@Body RequestBody body);
    /**
     * 获取收藏列表
     * mall/collect
     */
    @GET("mall/collect")
    Observable<BaseResponse<CollectWatchResp>> collectList(@QueryMap Map<String, Object> map);

    /**
     * Every PATCH in this interface has this shape: a JSON Content-Type header and a RequestBody
     * whose JSON the caller builds. With BaseResponse<Object> the data part has no declared type,
     * so whatever it holds is not mapped to an app class.
     */
    @Headers({"Content-Type:application/json"})
    @PATCH("member/find_paypassword")
    Observable<BaseResponse<Object>> modifyPayPsw(@Body RequestBody body);

    /**
     * 魅力排行
     * welcome/rankings
     */
    @GET("welcome/rankings")
    Observable<BaseResponse<RankResp>> getRankings();
    //第三方平台登录
    @POST("member/signin_ex")
    @FormUrlEncoded
    Observable<BaseResponse<UserInfo>> thirdLogin(@FieldMap Map<String, Object> map);

    //绑定第三方平台
    @POST("member/third_binding")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> thirdBinding(@FieldMap Map<String, Object> map);

    //解绑第三方平台
    @Headers({"Content-Type:application/json"})
    @PATCH("member/unbundled")
    Observable<BaseResponse<Object>> unbundledThird(@Body RequestBody body);

    /**
     * 获取banner
     * 用于：头部轮播图
     */
    @GET("welcome/banner")
    Observable<BaseResponse<List<Banner>>> getBanner();


    /**
     * Takes no arguments, so every call sends the same request; anything user-specific, such as a
     * session header, comes from how the client is built rather than from this declaration. The
     * same holds for the GETs whose paths carry a fixed query such as ?Id=34, ?Id=28 or
     * ?Default=1: Retrofit sends such a query as written, and it cannot vary per call.
     */
    @GET("welcome/poly")
    Observable<BaseResponse<PolyResp>> getPoly();

    /**
     * member/first_reset_password, member/reset_password, member/find_password and
     * member/find_paypassword are four distinct routes used by firstSetPsw, modifyPsw, findPsw and
     * modifyPayPsw; each takes an opaque JSON body, so the compiler cannot catch a body passed to
     * the wrong one of them.
     */
    @Headers({"Content-Type:application/json"})
    @PATCH("member/first_reset_password")
    Observable<BaseResponse<Object>> firstSetPsw(@Body RequestBody body);
    /**
     * 验证码
     * 用于：登录和注册 发送验证码
     */
    @POST("member/send_sms")
    @FormUrlEncoded
    Observable<BaseResponse<SmsCodeResp>> sendSms(@FieldMap Map<String, Object> map);


    /**
     * 注册
     * 用于：注册
     */
    @POST("member/signup")
    @FormUrlEncoded
    Observable<BaseResponse<UserInfo>> signup(@FieldMap Map<String, Object> map);

    /**
     * Because the Observable is cold, subscribing twice, for example through a retry operator or
     * from two observers, sends the password change twice.
     */
    @Headers({"Content-Type:application/json"})
    @PATCH("member/reset_password")
    Observable<BaseResponse<Object>> modifyPsw(@Body RequestBody body);

    /**
     * A DELETE on member_fund/unbundled, which is a different route and verb from unbundledThird's
     * PATCH on member/unbundled; the two cannot be swapped.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "member_fund/unbundled")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deletePayAuth(@Body RequestBody body);

    /**
     * Each map entry becomes one query parameter using the value's string form, so {A=1, B=x} adds
     * ?A=1&B=x and an empty map adds nothing. Retrofit throws when the map is null or holds a null
     * key or value, so callers must leave out absent parameters instead of putting null.
     */
    @GET("member_fund/auth_ex")
    Observable<BaseResponse<PayAuthResp>> payAuth_ex(@QueryMap Map<String, Object> map);

    /**
     * 获取热门推荐
     * 用于：首页热门推荐
     */
    @GET("welcome/hotgoods")
    Observable<BaseResponse<List<GoodsBean>>> hotGoods();

    /**
     * 获取优惠券页面图片
     */
    @GET("other/pagepic?Id=34")
    Observable<BaseResponse<ThqOtherBean>> getThqPic();

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("mall/goods")
    Observable<BaseResponse<GoodsPageResp>> getThqList(@FieldMap Map<String, Object> map);

    /**
     * 获取滚动图片
     */
    @GET("other/pagepic?Id=28")
    Observable<BaseResponse<ImageBean>> pagepic();

    /**
     * 获取商品
     * 用于：获取商品列表
     */
    @FormUrlEncoded
    @POST("mall/goods")
    Observable<BaseResponse<GoodsPageResp>> goodsList(@FieldMap Map<String, Object> map);

    /**
     * 获取商品分类
     * 用于：商品模块分类浏览
     */
    @GET("mall/goods_category")
    Observable<BaseResponse<List<GoodsCategoryResp>>> goodsCategory();

    /**
     * 获取商品-商品标签列表
     * 用于：商品分类页面筛选选择
     */
    @GET("mall/goods_tag")
    Observable<BaseResponse<List<String>>> goodsTag();

    /**
     * 购物车列表
     * mall/cart
     */
    @GET("mall/cart")
    Observable<BaseResponse<List<CartListResp>>> getCartList();

    /**
     * 商品详情
     * 用于：获取商品详情数据
     */
    @GET("mall/goods")
    Observable<BaseResponse<GoodsDetailResp>> goodsDetail(@QueryMap Map<String, Object> map);

    /**
     * 地址表
     * member/address
     */
    @GET("member/address")
    Observable<BaseResponse<AddressResp>> addressList(@QueryMap Map<String, Object> map);

    /**
     * 选择红包
     * member_buy/poly_bonuslog
     */
    @Headers({"Content-Type:application/json"})
    @PATCH("member_buy/poly_bonuslog")
    Observable<BaseResponse<Object>> choseBonus(@Body RequestBody body);

    /**
     * 余额支出列表
     * orderfund/balance_out
     */
    @GET("orderfund/balance_out")
    Observable<BaseResponse<BalanceOutResp>> balanceOutList(@QueryMap Map<String, Object> map);

    /**
     * 邀请列表
     * member_buy/invitelist
     */
    @GET("member_buy/invitelist")
    Observable<BaseResponse<InvitelRecordResp>> inviteList(@QueryMap Map<String, Object> map);

    @PATCH("member/show")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> showMoney(@Body RequestBody body);

    /**
     * mall/cart carries four operations told apart only by verb: GET in getCartList, PATCH here,
     * DELETE with a body in deleteCart, and form POST in addCart. Likewise member/address is read
     * by addressList and getDefaultAddress, changed by modifyAddress, removed by deleAddress and
     * added to by addAddress.
     */
    @PATCH("mall/cart")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> editCart(@Body RequestBody body);

    /**
     * As with the other JSON PATCH calls, the body's field names exist only in the caller's JSON,
     * so renaming one there changes what reaches member/phone without any compile error.
     */
    @PATCH("member/phone")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> modifyPhone(@Body RequestBody body);

    /**
     * member/info is read by personInfo with GET and written here with PATCH, so the verb alone
     * decides whether the request changes the account.
     */
    @PATCH("member/info")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> modifyPersonInfo(@Body RequestBody body);

    /**
     * order/index works the same way: getOrderList reads it, order posts a form to it, cancelOrder
     * patches it and deleOrder deletes with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "mall/cart")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deleteCart(@Body RequestBody body);

    @POST("mall/cart")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> addCart(@FieldMap Map<String, Object> map);

    /**
     * 下单
     */
    @POST("order/index")
    @FormUrlEncoded
    Observable<BaseResponse<OrderResp>> order(@FieldMap Map<String, Object> map);

    /**
     * 确认收货
     */
    @POST("order/receiving")
    @FormUrlEncoded
    Observable<BaseResponse<ReceivingResp>> orderReceiving(@FieldMap Map<String, Object> map);

    /**
     * 支付订单
     */
    @POST("order/pay")
    @FormUrlEncoded
    Observable<BaseResponse<OrderPayResp>> pay(@FieldMap Map<String, Object> map);

    /**
     * 支付信息
     */
    @GET("order/pay")
    Observable<BaseResponse<PayInfoResp>> payInfo(@QueryMap Map<String, Object> map);

    /**
     * 开保险
     */
    @POST("order/safe")
    @FormUrlEncoded
    Observable<BaseResponse<OrderPayResp>> openSafe(@FieldMap Map<String, Object> map);


    /**
     * 是否有新消息
     */
    @GET("member/msg_read")
    Observable<BaseResponse<NewMsgResp>> hasNewMsg();

    /**
     * 订单状态列表
     */
    @GET("member/order_pay")
    Observable<BaseResponse<OrderStatusListResp>> order_pay();

    /**
     * 提交第三方支付申请
     */
    @POST("member_fund/bankcard_ex")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> bindAlipay(@FieldMap Map<String, Object> map);

    /**
     * 检查版本
     */
    @GET("other/version")
    Observable<BaseResponse<VersionResp>> checkVersion();

    /**
     * 获取用户信息
     * 用于：初始化自己
     */
    @GET("member/info")
    Observable<BaseResponse<UserInfo>> personInfo();

    /**
     * 修改头像
     */
    @Multipart
    @POST("fileupload/photo")
    Observable<BaseResponse<ModifyHeadResp>> uploadFile(
            @PartMap Map<String, RequestBody> map);

    /**
     * Each map entry becomes one multipart part named by its key, with the RequestBody giving the
     * content and its media type; Retrofit throws on a null map, key or value. This route is
     * fileupload/files and returns a list, whereas uploadFile posts to fileupload/photo and
     * returns a single result.
     */
    @Multipart
    @POST("fileupload/files")
    Observable<BaseResponse<List<ModifyHeadResp>>> uploadFiles(
            @PartMap Map<String, RequestBody> map);


    /**
     * 默认地址
     * member/address
     */

    @GET("member/address?Default=1")
    Observable<BaseResponse<AddressBean>> getDefaultAddress();

    //修改地址
    @PATCH("member/address")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> modifyAddress(@Body RequestBody body);

    //删除地址
    @HTTP(hasBody = true, method = "DELETE", path = "member/address")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deleAddress(@Body RequestBody body);

    //收藏删除
    @HTTP(hasBody = true, method = "DELETE", path = "mall/collect")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deleteCollectView(@Body RequestBody body);

    //清除收藏
    @HTTP(hasBody = true, method = "DELETE", path = "mall/collect_clear")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> clearCollect(@Body RequestBody body);

    //添加收藏
    @POST("mall/collect")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> addCollectView(@FieldMap Map<String, Object> map);

    //添加地址
    @POST("member/address")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> addAddress(@FieldMap Map<String, Object> map);

    //订单列表
    @GET("order/index")
    Observable<BaseResponse<OrderListResp>> getOrderList(@QueryMap Map<String, Object> map);

    //订单详情
    @GET("order/info")
    Observable<BaseResponse<OrderWuLiuBean>> getOrderInfo(@QueryMap Map<String, Object> map);

    //收益明细
    @GET("orderfund/commission_income")
    Observable<BaseResponse<CommissionIncomeResp>> commissionIncome(@QueryMap Map<String, Object> map);

    //团队收益明细
    @GET("orderfund/commission_team_income")
    Observable<BaseResponse<TeamIncomeResp>> teamIncome(@QueryMap Map<String, Object> map);

    //营利系数
    @GET("orderfund/td_ratio")
    Observable<BaseResponse<RatioResp>> tdRatio();

    //退款列表
    @GET("order/refund_list")
    Observable<BaseResponse<RefundResp>> refundList(@QueryMap Map<String, Object> map);

    //订单退款
    @FormUrlEncoded
    @POST("order/refund")
    Observable<BaseResponse<Object>> orderRefund(@FieldMap Map<String, Object> map);

    //订单退货
    @FormUrlEncoded
    @POST("order/refundshipping")
    Observable<BaseResponse<Object>> refundshipping(@FieldMap Map<String, Object> map);

    //订单退款信息
    @GET("order/refund")
    Observable<BaseResponse<RefundDetail>> orderRefundDetail(@QueryMap Map<String, Object> map);

    //查询订单确认信息
    @FormUrlEncoded
    @POST("order/confirm")
    Observable<BaseResponse<ConfirmOrderResp>> confirmOrder(@FieldMap Map<String, Object> map);

    //删除订单
    @HTTP(hasBody = true, method = "DELETE", path = "order/index")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deleOrder(@Body RequestBody body);

    //取消订单
    @Headers({"Content-Type:application/json"})
    @PATCH("order/index")
    Observable<BaseResponse<Object>> cancelOrder(@Body RequestBody body);

    //取消退款
    @Headers({"Content-Type:application/json"})
    @PATCH("order/refund")
    Observable<BaseResponse<Object>> refundRevocation(@Body RequestBody body);

    //订单评价
    @FormUrlEncoded
    @POST("order/evaluate")
    Observable<BaseResponse<Object>> orderEvaluate(@FieldMap Map<String, Object> map);

    //订单催单
    @FormUrlEncoded
    @POST("order/remind")
    Observable<BaseResponse<Object>> orderRemind(@FieldMap Map<String, Object> map);

    //排队聚餐列表
    @GET("member_buy/poly_bonuslog")
    Observable<BaseResponse<PolyBonuslogResp>> polyBonuslog(@QueryMap Map<String, Object> map);

    //订单参数配置
    @GET("order/order_config")
    Observable<BaseResponse<OrderConfigResp>>orderConfig();

    //聚餐红包
    @GET("member_buy/bonuslog")
    Observable<BaseResponse<BonuslogResp>>bonuslogList(@QueryMap Map<String, Object> map);

    //返利收入
    @GET("orderfund/rebate_income")
    Observable<BaseResponse<RebateIncomeResp>> rebateIncome(@QueryMap Map<String, Object> map);

    //返利提现
    @GET("orderfund/rebate_out")
    Observable<BaseResponse<RebateOutResp>> rebateOut(@QueryMap Map<String, Object> map);

    //余额收入
    @GET("orderfund/balance_income")
    Observable<BaseResponse<BalanceInResp>> incomeList(@QueryMap Map<String, Object> map);

    //找回密码
    @Headers({"Content-Type:application/json"})
    @PATCH("member/find_password")
    Observable<BaseResponse<Object>> findPsw(@Body RequestBody body);

    //添加银行卡
    @FormUrlEncoded
    @POST("member_fund/bankcard")
    Observable<BaseResponse<Object>> addBankcard(@FieldMap Map<String, Object> map);

    //提现说明
    @GET("other/page?Id=27")
    Observable<BaseResponse<WithdrawCashExplainResp>> withdrawCashExplain();

    //优惠券未支付订单
    @GET("coupons/order_nopay")
    Observable<BaseResponse<OrderNoPayBean>>getorderNoPay(@Query("PageNo")int page, @Query("Limit")int Limit);

    //优惠券订单
    @GET("coupons/order")
    Observable<BaseResponse<OrderThqBean>>getorderThqPay(@Query("PageNo")int page, @Query("Limit")int Limit,@Query("Type")int Type);

    //优惠券详情
    @GET("coupons/info")
    Observable<BaseResponse<List<ThqDetailBean>>> getThqDetail(@Query("Id") String id);

    //上报推单
    @FormUrlEncoded
    @POST("coupons/pushorder")
    Observable<BaseResponse<PushorderBean>>pushorder(@FieldMap Map<String, Object> map);

    //优惠券确认订单
    @FormUrlEncoded
    @POST("coupons/confirm")
    Observable<BaseResponse<ConfirmOrderThqResp>>confirmOrderTHQ(@FieldMap Map<String, Object> map);

    //优惠券支付
    @FormUrlEncoded
    @POST("coupons/pay")
    Observable<BaseResponse<THQPayBean>>payThq(@FieldMap Map<String, Object> map);
    //完善第三方登录 用户信息
    @FormUrlEncoded
    @POST("member/signup_ex")
    Observable<BaseResponse<UserInfo>> perfectThirdLoginInfo(@FieldMap Map<String, Object> map);

    //提现
    @FormUrlEncoded
    @POST("member_fund/cash")
    Observable<BaseResponse<Object>> withdrawCash(@FieldMap Map<String, Object> map);

    //返利提现
    @FormUrlEncoded
    @POST("member_fund/rebate")
    Observable<BaseResponse<Object>> withdrawRebateCash(@FieldMap Map<String, Object> map);

    //提货券转赠：Id, Phone, Pwd 的 JSON，由调用方做好
    @Headers({"Content-Type:application/json"})
    @POST("mall/present")
    Observable<BaseResponse<Object>> present(@Body RequestBody body);

    //实名认证
    @FormUrlEncoded
    @POST("member/verify")
    Observable<BaseResponse<Object>> verfity(@FieldMap Map<String, Object> map);

}
