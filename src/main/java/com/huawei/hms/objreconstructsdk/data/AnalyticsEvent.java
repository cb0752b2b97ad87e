package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * Base for analytics events. Subclasses add fields through getExtraParams. Until set, result and
 * costTime are "0", statusCode is 0 and apiName is empty.
 */
public abstract class AnalyticsEvent {
   protected String result = "0";
   protected String apiName = "";
   protected String costTime = "0";
   protected int statusCode = 0;
   public abstract LinkedHashMap<String, String> getExtraParams();

   /**
    * Common fields go in first and extras after. An extra key equal to a common one replaces its
    * value but keeps its original position.
    */
   public final LinkedHashMap<String, String> buildParams(Context appContext) {
      LinkedHashMap<String, String> map = new LinkedHashMap();
      Bundle busdle = ReconstructApplication.getInstance().toBundle();
      // This key is read back by parseAppInfo and reported under "version".
      busdle.putString("com.huawei.hms.client.service.name:modeling3d-reconstruct-obj", "1.7.0.301");
      ModelFileInfo appInfo = AppInfoParser.parseAppInfo(appContext, busdle);
      LinkedHashMap<String, String> cpInfo = new LinkedHashMap<>();
      cpInfo.put("package", appInfo.getPackageName());
      cpInfo.put("appid", appInfo.getAppId());
      cpInfo.put("appName", appInfo.getAppName());
      cpInfo.put("version", appInfo.getVersion());
      cpInfo.put("service", "3DModelingKit");

      Context appContext1 = appContext.getApplicationContext();
      TelephonyManager telephonyManager = appContext1 == null ? null : (TelephonyManager)appContext1.getSystemService("phone");
      // getNetworkOperator gives the numeric operator code, not a display name.
      String operatorName = appContext1 == null ? "" : telephonyManager.getNetworkOperator();
      cpInfo.put("operator", operatorName);

      String networkType = null;
      Context appContext2 = appContext.getApplicationContext();
      if (appContext2 == null) {
         networkType = "Unknown";
      } else {
         PackageManager pm = appContext2.getPackageManager();
         // 0 is PackageManager.PERMISSION_GRANTED. Without ACCESS_NETWORK_STATE the type is
         // reported as "Unknown".
         boolean isPermission =
                 pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", appContext2.getPackageName()) == 0;
         if (isPermission) {
            try {
               networkType = "Unknown";
               ConnectivityManager connectivityManager = (ConnectivityManager)appContext2.getSystemService("connectivity");
               NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
               // Connection types 1 and 0 are TYPE_WIFI and TYPE_MOBILE. Any other active network,
               // or none, stays "Unknown".
               if (networkInfo != null && networkInfo.getType() == 1) {
                  networkType = "wifi";
               } else if (networkInfo != null && networkInfo.getType() == 0) {
                  networkType = networkInfo.getSubtypeName();
                  int netGen = telephonyManager.getNetworkType();
                  // TelephonyManager network type codes grouped by generation. For example, 13 is
                  // LTE and is reported as "4G".
                  switch (netGen) {
                     case 1:
                     case 2:
                     case 4:
                     case 7:
                     case 11:
                        networkType = "2G";
                        break;
                     case 3:
                     case 5:
                     case 6:
                     case 8:
                     case 9:
                     case 10:
                     case 12:
                     case 14:
                     case 15:
                        networkType = "3G";
                        break;
                     case 13:
                        networkType = "4G";
                        break;
                     default:
                        // Unlisted codes keep the subtype name unless it names a 3G technology.
                        // For example, subtype "WCDMA" with an unlisted code becomes "3G".
                        if (!networkType.equalsIgnoreCase("TD-SCDMA") && !networkType.equalsIgnoreCase("WCDMA")) {
                           if (networkType.equalsIgnoreCase("CDMA2000")) {
                              networkType = "3G";
                           }
                        } else {
                           networkType = "3G";
                        }
                  }
               }
            } catch (Exception e) {
               // Any failure while detecting the type reports "Unknown".
               ModelingLog.logError("com.huawei.hms.objreconstructsdk.t.o", "getNetworkType failed");
               networkType = "Unknown";
            }
         } else {
            networkType = "Unknown";
            ModelingLog.logError("com.huawei.hms.objreconstructsdk.t.o", "need permission ACCESS_NETWORK_STATE");
         }
      }

      cpInfo.put("networkType", networkType);
      cpInfo.put("country", appInfo.getCountryCode());
      cpInfo.put("model", Build.MODEL);

      String emui;
      if (!TextUtils.isEmpty("android.os.SystemProperties") && !TextUtils.isEmpty("ro.build.version.emui")) {
         try {
            // SystemProperties is a hidden platform class reached by reflection. A missing
            // property or any failure leaves the value empty.
            Class loadClass = Class.forName("android.os.SystemProperties");
            Method declaredMethod = loadClass.getDeclaredMethod("get", String.class);
            emui = (String)declaredMethod.invoke(loadClass, "ro.build.version.emui");
         } catch (Exception e) {
            emui = "";
         }
      } else {
         emui = "";
      }

      cpInfo.put("EMUIVersion", emui);
      cpInfo.put("androidVersion", Build.VERSION.RELEASE);
      cpInfo.put("deviceCategory", isTablet(appContext) ? "pad" : "phone");
      cpInfo.put("costTime", costTime);
      cpInfo.put("callTime", String.valueOf(System.currentTimeMillis()));

      Context context = appContext.getApplicationContext();

      String versionName = "";
      try {
         // Host app's own version. It stays empty when its package cannot be found.
         versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         ModelingLog.logVerbose("com.huawei.hms.objreconstructsdk.t.o", e.getMessage());
      }

      cpInfo.put("cpAppVersion", versionName);
      cpInfo.put("statusCode", String.valueOf(statusCode));
      cpInfo.put("result", result);
      cpInfo.put("apiName", apiName);
      map.putAll(cpInfo);
      map.putAll(getExtraParams());

      return map;
   }

   public void setCostTime(String costTime) {
      this.costTime = costTime;
   }

   public void setResult(String result) {
      this.result = result;
   }

   public void setApiName(String apiName) {
      this.apiName = apiName;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   public String getTimeout() {
      return "60000";
   }

   /**
    * 15 is SCREENLAYOUT_SIZE_MASK. Sizes 3 (large) and 4 (xlarge) count as pad.
    */
   private boolean isTablet(Context context) {
      Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
      int screenLayout = 15 & configuration.screenLayout;
      return screenLayout >= 3;
   }
}
