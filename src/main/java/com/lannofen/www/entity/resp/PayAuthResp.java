/*
 * Pairs an int payment type with a Sign kept as Object, so callers cast Sign before use; an unset
 * Type reads 0.
 */
package com.lannofen.www.entity.resp;

/*
* 服务器返回支付签名信息,进行支付
* */
public class PayAuthResp {

  /*
  * 数据类型 1=微信支付，2=支付宝支付
  * */
  private int Type;


  private Object Sign;

  public int getType() {
    return Type;
  }

  public void setType(int type) {
    Type = type;
  }

  public Object getSign() {
    return Sign;
  }

  public void setSign(Object sign) {
    Sign = sign;
  }
}
