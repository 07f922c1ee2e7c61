/*
 * Starts authentication in another app and checks whether a given package is installed.
 * toAuthentication packs this app's package name with a suffix and the configured client id into
 * JSON. It appends that JSON as the data parameter of the fixed URI, and goScheme opens it with a
 * VIEW intent only if some activity can handle it. Any failure shows a toast. isAvilible scans
 * installed packages for an exact name match at or above a fixed minimum version code.
 */
package com.obterel.yunpaysdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

import org.json.JSONObject;

public class Utils {

    public static void toAuthentication(Context context) {
        if (context != null) {
            try {
                JSONObject json = new JSONObject();
                json.put(ConstantsOther.PACKAGE_NAME_ACTION, context.getPackageName() + "_AUTHENTICANTION");
                // Needs AuthorInit.init to have run; otherwise the exception is caught below and
                // the failure toast is shown.
                json.put(ConstantsOther.CLIENT_ID, AuthorInit.getClient_id());
                String jsonStr = json.toString();

                // The JSON text is appended as is, giving prefix, then "data=", then the JSON.
                String parameterStr = ConstantsOther.URI_INTENT + ConstantsOther.DATA + "=" + jsonStr;
                goScheme(context, parameterStr);
            } catch (Exception e) {
                Toast.makeText(context, "操作失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private static void goScheme(Context context, String schemeStr) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemeStr));
        // Querying first avoids calling startActivity with an intent that no installed activity
        // can handle.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isValid = !activities.isEmpty();

        if (isValid) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "操作失败，无效Scheme！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断指定app是否已安装且版本不低于最低版本
     *
     * @param context
     * @param packageName
     * @return boolean
     */
    public static boolean isAvilible(Context context, String packageName) {
        int versionCode = 20180308;//最低版本
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        boolean isAvilible = false;
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                PackageInfo pi = pinfo.get(i);
                String pn = pi.packageName;
                // Stops at the first entry with this package name, so a version below the minimum
                // returns false without further scanning.
                if (pn.equals(packageName)) {
                    int versioncode = pi.versionCode;
                    if (versioncode >= versionCode) {
                        isAvilible = true;
                    }
                    break;
                }
            }
        }
        return isAvilible;
    }
}
