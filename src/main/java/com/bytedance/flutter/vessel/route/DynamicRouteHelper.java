/*
 * Turns a flutter route URL into an Intent for the configured route Activity. createIntent accepts
 * two schemes. For local-flutter it takes the host as the view token and asks the
 * KernelAppPathGetter for a dill file that must exist. The path, token, dill path and merged
 * parameters become extras, and the IntentInterceptor is called last so it can add or override
 * them.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import monitor.CollectionUtils2;

public class DynamicRouteHelper {
    public DynamicRouteHelper(Class<? extends Activity> routeActivityClass, IntentInterceptor intentInterceptor,
                              KernelAppPathGetter kernelAppPathGetter) {
        mRouteActivityClass = routeActivityClass;
        mIntentInterceptor = intentInterceptor;
        mKernelAppPathGetter = kernelAppPathGetter;
    }

    private HashMap<String, Object> createParams(Uri uri, Map<String, Object> params) {
        HashMap<String, Object> paramsMap = null;
        if (params != null) {
            paramsMap = new HashMap<>(params);
        }
        for (String name : uri.getQueryParameterNames()) {
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            CollectionUtils2.checkSize(null, paramsMap);
            String value = uri.getQueryParameter(name);
            paramsMap.put(name, value);
        }
        return paramsMap;
    }

    public Intent createIntent(Context context, String url, Map<String, Object> params) {
        try {
            Uri uri = Uri.parse(url);
            // Any other scheme yields null.
            if (!"default-flutter".equals(uri.getScheme())
                    && !"local-flutter".equals(uri.getScheme())) {
                return null;
            }
            String viewToken = null;
            String dartEntry = null;
            if ("local-flutter".equals(uri.getScheme())) {
                viewToken = uri.getHost();
                // The host is the lookup key; an empty path or a missing file returns null instead
                // of an intent without its code.
                dartEntry = mKernelAppPathGetter.getKernelAppPath(viewToken);
                if (TextUtils.isEmpty(dartEntry)) {
                    return null;
                }
                File f = new File(dartEntry);
                if (!f.exists()) {
                    return null;
                }
            }
            Intent intent = new Intent(context, mRouteActivityClass);
            // For the example above the route extra is "/home"; default-flutter URLs carry no view
            // token or dill path extras.
            String route = uri.getPath();
            if (!TextUtils.isEmpty(route)) {
                intent.putExtra("route", route);
            }
            if (!TextUtils.isEmpty(viewToken)) {
                intent.putExtra("viewToken", viewToken);
            }
            if (!TextUtils.isEmpty(dartEntry)) {
                intent.putExtra("package_dill_path", dartEntry);
            }
            HashMap<String, Object> paramsMap = createParams(uri, params);
            if (paramsMap != null) {
                intent.putExtra("params", paramsMap);
            }
            IntentInterceptor interceptor = mIntentInterceptor;
            if (interceptor != null) {
                interceptor.interceptIntent(intent, context, viewToken, route, paramsMap);
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Class<? extends Activity> mRouteActivityClass;
    private IntentInterceptor mIntentInterceptor;
    private KernelAppPathGetter mKernelAppPathGetter;

    public interface KernelAppPathGetter {
        /**
         * 返回路由对应的dill路径，将该dill路径保存在intent中并供flutter侧读取
         * */
        public String getKernelAppPath(String route);
    }

    public interface IntentInterceptor {
        /**
         * 设置一些自定义的数据
         * */
        void interceptIntent(Intent intent, Context context, String viewToken, String route, Map<String, Object> params);
    }
}
