/*
 * Carries one user's profile, account bindings, balances and order-status fields as a mutable bean
 * with a getter and setter for nearly every field. Every field except Avatar is a String, so
 * amounts, flags and counts arrive and leave as text, and callers must parse them. Avatar nests a
 * HeadImg object that holds the avatar path. Nothing is validated or defaulted, so any field left
 * unset reads back as null.
 */
package com.lannofen.user;

public class UserInfo {

	/**
	 * If this bean is filled by a default Gson, as in GsonUtil, JSON keys must match these
	 * capitalized field names exactly, for example NickName and not nickName.
	 */
	private String Birthday;//生日
	private String Sex;//性别
	private String City;
	private String QqId;//qq id
	private String WxId;//微信 id
	private String WbId;//微博 id
	/**
	 * The binding fields are raw strings; this class does not define which values mean bound or
	 * unbound.
	 */
	private String BindingWx;//绑定微信
	private String BindingAl;//绑定支付宝
	private String BindingBank;//绑定银行
	private String BindingYft;//绑定云付通
	private String NickName;//昵称
	/**
	 * Held as a nested object rather than a path string.
	 */
	private HeadImg Avatar;//头像
	private String Phone;// 电话
	private String Token;//用户的 令牌
	/**
	 * Like the other Is* fields, these reset markers are strings, so callers compare text instead
	 * of testing a boolean.
	 */
	private String IsFirstResetPassword;
	private String IsFirstResetPaypassword;
	private String RyToken;
	private String Leader;
	private String Timeline;//经历（在此行业从业几年）;
	private String YftId;//云付通 id
	private String CardId;//身份证号码
	private String TrueName;//实名认证的姓名
	/**
	 * A null value means the field was never set, which differs from the empty string that marks a
	 * complete profile; callers must split non-empty values on commas to get each missing item.
	 */
	private String IsSafe;//用户的安全信息 如果用户已完善个人信息则是空， 否则则是需要完善哪些信息，逗号分隔
	private String IsShowRebate;
	private String IsShowBalance;
	private String IsShowCommission;
	private String IsOrderPay;//是否需要确认支付密码
	private String BindingBankno;//小f商城的银行账号
	/**
	 * Money values such as Rebate and Balance are text, so convert them to a decimal type before
	 * arithmetic and handle null or empty input.
	 */
	private String Rebate;    //商户专享通用币余额
	
	private String Balance;
	private String ReCode;  //推荐码
	
	/**
	 * Commission, CommissionTeam, CommissionPoly and CommissionPolyTeam are four independent
	 * strings; none is computed from another here.
	 */
	private String CommissionTeam;
	private String Commission;
	/**
	 * These four order-status fields are plain text with no link to any order data inside this
	 * class.
	 */
	private String IsShipStatus;//待发货
	private String IsReceiptStatus;//待收货
	private String IsEvaluateStatus;//待评价
	private String IsReturnStatus;//待返利
	private String MemberType;
	/**
	 * Because the identifier is a string, leading zeros or non-numeric ids pass through unchanged.
	 */
	private String Id;
	private String SalesAmount;
	
	private String CommissionPoly;
	private String CommissionPolyTeam;
	
	public String getBindingBankno() {
		return BindingBankno;
	}

	public void setBindingBankno(String bindingBankno) {
		BindingBankno = bindingBankno;
	}

	/**
	 * TrueName has no setter, so within this class it can only be filled by field-level access,
	 * such as Gson's reflection while parsing JSON.
	 */
	public String getTrueName() {
		return TrueName;
	}

	public String getCardId() {
		return CardId;
	}

	public void setCardId(String cardId) {
		CardId = cardId;
	}

	public String getPhone() {
		return Phone;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getIsShowBalance() {
		return IsShowBalance;
	}

	public void setIsShowBalance(String isShowBalance) {
		IsShowBalance = isShowBalance;
	}

	public String getIsShowCommission() {
		return IsShowCommission;
	}

	public void setIsShowCommission(String isShowCommission) {
		IsShowCommission = isShowCommission;
	}

	public String getIsOrderPay() {
		return IsOrderPay;
	}

	public void setIsOrderPay(String isOrderPay) {
		IsOrderPay = isOrderPay;
	}

	public String getIsFirstResetPassword() {
		return IsFirstResetPassword;
	}

	public void setIsFirstResetPassword(String isFirstResetPassword) {
		IsFirstResetPassword = isFirstResetPassword;
	}

	public String getYftId() {
		return YftId;
	}

	public void setYftId(String yftId) {
		YftId = yftId;
	}
	
	public String getCommissionPolyTeam() {
		return CommissionPolyTeam;
	}

	public void setCommissionPolyTeam(String commissionPolyTeam) {
		CommissionPolyTeam = commissionPolyTeam;
	}

	public String getBindingYft() {
		return BindingYft;
	}

	public void setBindingYft(String bindingYft) {
		BindingYft = bindingYft;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	
	public String getCommissionPoly() {
		return CommissionPoly;
	}

	public void setCommissionPoly(String commissionPoly) {
		CommissionPoly = commissionPoly;
	}

	public HeadImg getAvatar() {
		return Avatar;
	}

	/**
	 * Stores the given HeadImg instance itself, so later changes to that object show through
	 * getAvatar.
	 */
	public void setAvatar(HeadImg head) {
		this.Avatar = head;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public String getLeader() {
		return Leader;
	}

	public void setLeader(String leader) {
		Leader = leader;
	}

	public String getRebate() {
		return Rebate;
	}

	public void setRebate(String rebate) {
		Rebate = rebate;
	}

	public String getIsFirstResetPaypassword() {
		return IsFirstResetPaypassword;
	}

	public void setIsFirstResetPaypassword(String isFirstResetPaypassword) {
		IsFirstResetPaypassword = isFirstResetPaypassword;
	}
	
	public String getTimeline() {
		return Timeline;
	}

	public void setTimeline(String timeline) {
		Timeline = timeline;
	}

	public String getCommissionTeam() {
		return CommissionTeam;
	}

	public void setCommissionTeam(String commissionTeam) {
		CommissionTeam = commissionTeam;
	}

	public String getCommission() {
		return Commission;
	}

	public void setCommission(String commission) {
		Commission = commission;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		this.Birthday = birthday;
	}

	
	public String getSalesAmount() {
		return SalesAmount;
	}

	public void setSalesAmount(String salesAmount) {
		SalesAmount = salesAmount;
	}

	public String getIsShowRebate() {
		return IsShowRebate;
	}

	public void setIsShowRebate(String isShowRebate) {
		IsShowRebate = isShowRebate;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	public String getMemberType() {
		return MemberType;
	}

	public void setMemberType(String memberType) {
		this.MemberType = memberType;
	}

	public String getQqId() {
		return QqId;
	}

	public void setQqId(String qqId) {
		this.QqId = qqId;
	}

	public String getWbId() {
		return WbId;
	}

	public void setWbId(String wbId) {
		this.WbId = wbId;
	}

	public String getWxId() {
		return WxId;
	}

	public void setWxId(String wxId) {
		this.WxId = wxId;
	}

	public String getBindingBank() {
		return BindingBank;
	}

	public void setBindingBank(String bindingBank) {
		this.BindingBank = bindingBank;
	}

	public String getBindingWx() {
		return BindingWx;
	}

	public void setBindingWx(String bindingWx) {
		this.BindingWx = bindingWx;
	}

	public String getBindingAl() {
		return BindingAl;
	}

	public void setBindingAl(String bindingAl) {
		this.BindingAl = bindingAl;
	}

	/**
	 * Returns the raw comma-separated text without splitting or trimming it.
	 */
	public String getIsSafe() {
		return IsSafe;
	}

	public void setIsSafe(String isSafe) {
		IsSafe = isSafe;
	}
	
	

	public String getRyToken() {
		return RyToken;
	}

	public void setRyToken(String ryToken) {
		RyToken = ryToken;
	}

	public String getReCode() {
		return ReCode;
	}

	public void setReCode(String reCode) {
		ReCode = reCode;
	}

	public String getIsShipStatus() {
		return IsShipStatus;
	}

	public void setIsShipStatus(String isShipStatus) {
		IsShipStatus = isShipStatus;
	}

	public String getIsReceiptStatus() {
		return IsReceiptStatus;
	}

	public void setIsReceiptStatus(String isReceiptStatus) {
		IsReceiptStatus = isReceiptStatus;
	}

	public String getIsEvaluateStatus() {
		return IsEvaluateStatus;
	}

	public void setIsEvaluateStatus(String isEvaluateStatus) {
		IsEvaluateStatus = isEvaluateStatus;
	}

	public String getIsReturnStatus() {
		return IsReturnStatus;
	}

	/**
	 * Like every setter here, it accepts null or any text without checking it.
	 */
	public void setIsReturnStatus(String isReturnStatus) {
		IsReturnStatus = isReturnStatus;
	}


	
}
