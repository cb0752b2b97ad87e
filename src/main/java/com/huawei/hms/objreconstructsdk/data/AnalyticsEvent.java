/*
 * Base for analytics events: a subclass sets the API name, result, status code and elapsed time
 * through the setters and supplies its own fields through getExtraParams. buildParams then turns
 * the event into one ordered map for HianalyticsReporter. It first reads the caller app's identity
 * from ReconstructApplication's bundle through AppInfoParser. It then adds device facts read at
 * call time: operator, network type, country, model, EMUI and Android versions, screen class, call
 * time and app version name. The map keeps insertion order, with the common keys first and the
 * subclass keys last.
 */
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

public abstract class AnalyticsEvent {
   protected String result = "0";
   protected String apiName = "";
   protected String costTime = "0";
   /**
    * Subclasses set this to 0 when result equals "0" and to 1 otherwise; result starts as "0" and
    * costTime as "0" until the setters run.
    */
   protected int statusCode = 0;
   /**
    * Subclass-specific keys, appended after the common ones; a key that repeats a common name
    * replaces its value in the final map.
    */
   public abstract LinkedHashMap<String, String> getExtraParams();

   public final LinkedHashMap<String, String> buildParams(Context appContext) {
      LinkedHashMap<String, String> map = new LinkedHashMap();
      Bundle bundle = ReconstructApplication.getInstance().toBundle();
      // This entry is put into the bundle before parsing so that AppInfoParser reads it back as
      // the version field.
      bundle.putString("com.huawei.hms.client.service.name:modeling3d-reconstruct-obj", "1.7.0.301");
      ModelFileInfo appInfo = AppInfoParser.parseAppInfo(appContext, bundle);
      LinkedHashMap<String, String> cpInfo = new LinkedHashMap<>();
      cpInfo.put("package", appInfo.getPackageName());
      cpInfo.put("appid", appInfo.getAppId());
      cpInfo.put("appName", appInfo.getAppName());
      cpInfo.put("version", appInfo.getVersion());
      cpInfo.put("service", "3DModelingKit");

      Context applicationContext = appContext.getApplicationContext();
      TelephonyManager telephonyManager = applicationContext == null
              ? null : (TelephonyManager)applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
      // getNetworkOperator gives the numeric MCC+MNC code of the registered network, not a display
      // name; the operator is left empty when there is no application context.
      String operatorName = applicationContext == null ? "" : telephonyManager.getNetworkOperator();
      cpInfo.put("operator", operatorName);

      String networkType = null;
      if (applicationContext == null) {
         networkType = "Unknown";
      } else {
         PackageManager pm = applicationContext.getPackageManager();
         // Without ACCESS_NETWORK_STATE the type is reported as "Unknown".
         boolean isPermission = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE",
                 applicationContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
         if (isPermission) {
            try {
               networkType = "Unknown";
               ConnectivityManager connectivityManager =
                       (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
               NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
               // Any other active network, or none, stays "Unknown".
               if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                  networkType = "wifi";
               } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                  // The subtype name is the fallback label when the generation switch below does
                  // not map the type.
                  networkType = networkInfo.getSubtypeName();
                  int netGen = telephonyManager.getNetworkType();
                  // Network types grouped by generation.
                  switch (netGen) {
                     case TelephonyManager.NETWORK_TYPE_GPRS:
                     case TelephonyManager.NETWORK_TYPE_EDGE:
                     case TelephonyManager.NETWORK_TYPE_CDMA:
                     case TelephonyManager.NETWORK_TYPE_1xRTT:
                     case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                     case TelephonyManager.NETWORK_TYPE_UMTS:
                     case TelephonyManager.NETWORK_TYPE_EVDO_0:
                     case TelephonyManager.NETWORK_TYPE_EVDO_A:
                     case TelephonyManager.NETWORK_TYPE_HSDPA:
                     case TelephonyManager.NETWORK_TYPE_HSUPA:
                     case TelephonyManager.NETWORK_TYPE_HSPA:
                     case TelephonyManager.NETWORK_TYPE_EVDO_B:
                     case TelephonyManager.NETWORK_TYPE_EHRPD:
                     case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                     case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                     default:
                        // Types not listed, such as NETWORK_TYPE_NR, keep the subtype name unless
                        // it reads TD-SCDMA, WCDMA or CDMA2000 (case ignored), all of which map to
                        // 3G.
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
               // Any exception from the system services is logged and ends as "Unknown" rather
               // than failing the whole event.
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
            // SystemProperties is hidden API, so it is reached by reflection; a missing class, a
            // missing method or a failed invoke gives an empty string.
            Class loadClass = Class.forName("android.os.SystemProperties");
            Method declaredMethod = loadClass.getDeclaredMethod("get", String.class);
            // The first invoke argument is ignored because get is a static method.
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
      // Epoch milliseconds taken at build time, so each buildParams call stamps its own time.
      cpInfo.put("callTime", String.valueOf(System.currentTimeMillis()));

      String versionName = "";
      try {
         // Version name of the host app from its package info; a NameNotFoundException leaves it
         // empty and is only logged verbosely.
         versionName = applicationContext.getPackageManager()
                 .getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         ModelingLog.logVerbose("com.huawei.hms.objreconstructsdk.t.o", e.getMessage());
      }

      cpInfo.put("cpAppVersion", versionName);
      cpInfo.put("statusCode", String.valueOf(statusCode));
      cpInfo.put("result", result);
      cpInfo.put("apiName", apiName);
      // Common keys go in first and the extras after them, so LinkedHashMap iteration order puts
      // the subclass fields at the end.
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

   /**
    * This is the same string that HianalyticsReporter passes as the second argument of each report
    * call.
    */
   public String getTimeout() {
      return "60000";
   }

   /**
    * Large and xlarge screens count as pad.
    */
   private boolean isTablet(Context context) {
      Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
      // The mask keeps only the screen-size bits, dropping the other layout flags packed into the
      // same int.
      int screenLayout = Configuration.SCREENLAYOUT_SIZE_MASK & configuration.screenLayout;
      return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
   }
}
