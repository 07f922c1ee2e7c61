/*
 * Launches the external pay app for an order. toPay checks the merchant and the amount, and
 * isAvilible confirms the app is installed at a high enough version. The fields are then packed
 * into JSON, URL-encoded into the data parameter of the launch URI, and goScheme starts whatever
 * activity resolves it. The result comes back later as a broadcast, so the overload that takes a
 * receiver records the order id first.
 */
package com.pay.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import org.json.JSONObject;

public class YunPayUtils {



    public static void toPay(Context context, String putFrom, String putMerchantLoginName, String putMoney, String putOrderId, String putTradeTime, String putTimeoutTime, String putOrderDesc
                                , String putExtData, String putSign, String clientId, String act, String versionName,ReceiverPaySuc receiverPaySuc) {
        // Must run before the launch so that the receiver already holds the order id when the
        // result broadcast arrives.
        receiverPaySuc.setOrderId(putOrderId);
        toPay(context,putFrom, putMerchantLoginName, putMoney, putOrderId, putTradeTime, putTimeoutTime, putOrderDesc
                , putExtData, putSign, clientId, act, versionName);
    }

    public static void toPay(Context context, String putFrom, String putMerchantLoginName, String putMoney, String putOrderId, String putTradeTime, String putTimeoutTime, String putOrderDesc
            , String putExtData, String putSign, String clientId, String act, String versionName) {
        
        // Checks run in order, and each failure shows one toast and stops, so an empty merchant is
        // reported before an empty amount. No other field is checked, and a null value is left out
        // of the JSON because JSONObject.put with null removes the key.
        if (TextUtils.isEmpty(putMerchantLoginName)) {
            Toast.makeText(context, "请输入商户", Toast.LENGTH_LONG).show();

        }else if (TextUtils.isEmpty(putMoney)) {
            Toast.makeText(context, "请输入金额", Toast.LENGTH_LONG).show();

        }else if (isAvilible(context, "com.justep.yunpay")) {
            // 和云付通交互，通过Scheme调起支付，支付结果以广播返回
            try {
                JSONObject jo = new JSONObject();

                jo.put(ConstantsOther.FROM_LOGINNAME, putFrom);
                jo.put(ConstantsOther.AMOUNT, putMoney);
                jo.put(ConstantsOther.MERCHANT_LOGIN_NAME, putMerchantLoginName);
                jo.put(ConstantsOther.ORDERID, putOrderId);

                jo.put(ConstantsOther.CLIENT_ID, clientId);
                jo.put(ConstantsOther.TRADE_TIME, putTradeTime);
                jo.put(ConstantsOther.TIME_OUT_TIME, putTimeoutTime);
                jo.put(ConstantsOther.ORDER_DESC, putOrderDesc);
                jo.put(ConstantsOther.EXT_DATA, putExtData);
                jo.put(ConstantsOther.SIGN, putSign);
                jo.put(ConstantsOther.ACT, act);
                jo.put(ConstantsOther.VERSIONNAME, versionName);
                jo.put(ConstantsOther.PACKAGE_NAME, context.getPackageName());

                String jsonStr = jo.toString();
                // Uri.encode percent-escapes the JSON so it survives as one query value; for
                // example, {"a":"b"} becomes %7B%22a%22%3A%22b%22%7D.
                String parameterStr = ConstantsOther.URI_INTENT + ConstantsOther.DATA + "=" + Uri.encode(jsonStr);

               goScheme(context,parameterStr);
            } catch (Exception e) {
                // Any exception from building the JSON or from starting the activity ends in this
                // one generic toast.
                Toast.makeText(context, "操作失败！", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * 检测手机里是否安装了指定包名的应用
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 已安装且版本满足要求时为true
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {
                PackageInfo packageInfo = pinfo.get(i);
                String pn = packageInfo.packageName;
                // The first package with a matching name decides the result. A versionCode of
                // 201096 or higher returns true; a lower one shows the upgrade toast and returns
                // false without reaching the install toast below.
                if (pn.equals(packageName)) {
                    if(packageInfo.versionCode>=201096){
                        return true;
                    }else{
                        Toast.makeText(context, "请先升级云付通APP至3.7.0版本及以上！", Toast.LENGTH_LONG).show();
                        return false;
                    }

                }
            }
        }
        // Reached when no package name matches or when the list is null.
        Toast.makeText(context, "请先安装云付通APP！", Toast.LENGTH_LONG).show();
        return false;
    }

    public static void goScheme(Context context,String schemeStr) {
        boolean isValid = false;

        final PackageManager packageManager = context.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeStr));
        // The intent is started only if at least one activity resolves it, so a URI that nothing
        // handles shows a toast instead of throwing.
        List<ResolveInfo> list = packageManager.queryIntentActivities(action, 0);
        if (list.isEmpty()) {
            isValid = false;
        } else {
            isValid = true;
        }
        if (isValid) {
            context.startActivity(action);
        } else {
            Toast.makeText(context, "操作失败，无效Scheme！", Toast.LENGTH_LONG).show();
        }

    }
}
