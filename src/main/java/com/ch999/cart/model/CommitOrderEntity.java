/*
 * Collects the values for an order submission from the cart in public mutable fields that callers
 * fill in directly. Most string fields start as empty strings, but id and actualFee have no
 * initializer and start as null. isPhoneNum checks the pickup phone in appointToShopPhone by first
 * requiring exactly 11 characters and then applying StringUtils.isPhoneNumber.
 */
package com.ch999.cart.model;

import com.scorpio.mylib.Tools.StringUtils;

public class CommitOrderEntity {

    public boolean isPhoneNum() {
      // The length test runs first, so the empty default or any value that is not 11 characters
      // long returns false without calling StringUtils.
      if (appointToShopPhone.length()!=11) {
        return false;
      }
      return StringUtils.isPhoneNumber(appointToShopPhone);
    }

    //购物车id列表
    public String id;
    //配送类型
    public String type = "";
    //配送详情
    public String distribution = "";
    //收货地址
    public String address = "";

    public String store = "";
    //拆分订单类型，默认0
    public int splitOrder = 0;
    //期望收货时间
    public String appointArriveTime = "";
    //期望到店时间
    public String appointToShopTime = "";
    //期望取货电话
    public String appointToShopPhone = "";
    //期望取货联系人
    public String appointToShopName = "";

    public String backup = "";
    //优惠券id列表
    public String coupon = "";

    public String jiujiCorn = "";
    //余额支付金额
    public String balance = "";
    //验证串
    public String verify = "";
    //实际金额
    public String actualFee;
    //是否使用开户优惠金额
    public boolean useMemberInterest;
    //是否使用快速通道
    public boolean selectExpedited;
    public boolean selectRecover;
    public boolean selectFastSend;
    public boolean selectStreetPickUp;
    //以旧换新类型
    public int selectTradeInTheOld;

    public int integralUse;

    public double integral;

    public String stockPosition = "";
    //支付密码
    public String payPwd = "";

    public String ch999_id = "";

    //支付方式
    public int pay;
}
