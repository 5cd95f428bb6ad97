/*
 * Builds an Android Intent that opens an activity, named either by a Class or by a class name, and
 * carries optional extras: "route", "viewToken", "package_dill_path" and a Serializable "params".
 * Callers fill the fields through setters that return the same builder, so calls can be chained.
 * They then call build() or build(Context), and each extra is written only when its field is
 * non-null.
 */
package com.bytedance.flutter.vessel.route;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

public class FlutterRouteIntentBuilder {

    private String route;
    private String viewToken;
    private String dynamicDillPath;
    private Serializable params;

    /**
     * Either this or activityClassName must be set before build(); when both are set, build()
     * targets this class.
     */
    private Class<?> activityClass;
    private String activityClassName;

    /**
     * Stays null after the no-arg constructor, and only build() reads it; build(Context) takes its
     * context as an argument instead.
     */
    private Context context;


    public FlutterRouteIntentBuilder() {
    }

    public FlutterRouteIntentBuilder(Context context, Class<?> activityClass) {
        this.context = context;
        this.activityClass = activityClass;
    }

    public FlutterRouteIntentBuilder(Context context, String activityClassName) {
        this.context = context;
        this.activityClassName = activityClassName;
    }

    /**
     * Throws unless activityClass is set or activityClassName is non-empty, and gives
     * activityClass priority over the name. A builder made with a class name works here but not in
     * build(Context).
     */
    public Intent build() {

        if (activityClass == null && TextUtils.isEmpty(activityClassName)) {
            throw new IllegalArgumentException("Miss Activity Class");
        }

        Intent intent = new Intent();

        if (activityClass != null) {
            ComponentName componentName = new ComponentName(context, activityClass);
            intent.setComponent(componentName);

        } else if (!TextUtils.isEmpty(activityClassName)) {
            ComponentName componentName = new ComponentName(context, activityClassName);
            intent.setComponent(componentName);
        }

        if (route != null) {
            intent.putExtra("route", route);
        }

        if (viewToken != null) {
            intent.putExtra("viewToken", viewToken);
        }

        if (dynamicDillPath != null) {
            intent.putExtra("package_dill_path", dynamicDillPath);
        }

        if (params != null) {
            intent.putExtra("params", params);
        }

        return intent;
    }

    /**
     * Accepts only activityClass, so a builder made with the String constructor throws here; the
     * given context replaces the stored one.
     */
    public Intent build(Context context) {

        if (activityClass == null) {
            throw new IllegalArgumentException("Miss Activity Class");
        }

        Intent intent = new Intent(context, activityClass);

        if (route != null) {
            intent.putExtra("route", route);
        }

        if (viewToken != null) {
            intent.putExtra("viewToken", viewToken);
        }

        if (dynamicDillPath != null) {
            intent.putExtra("package_dill_path", dynamicDillPath);
        }

        if (params != null) {
            intent.putExtra("params", params);
        }

        return intent;
    }




    public FlutterRouteIntentBuilder setRoute(String route) {
        this.route = route;
        return this;
    }

    public FlutterRouteIntentBuilder setViewToken(String viewToken) {
        this.viewToken = viewToken;
        return this;
    }

    public FlutterRouteIntentBuilder setDynamicDillPath(String dynamicDillPath) {
        this.dynamicDillPath = dynamicDillPath;
        return this;
    }

    public FlutterRouteIntentBuilder setParams(Serializable params) {
        this.params = params;
        return this;
    }

    /**
     * There is no setter for activityClassName, so only this can change the target after
     * construction; it also overrides any class name passed to the constructor.
     */
    public FlutterRouteIntentBuilder setClass(Class<?> activityClass) {
        this.activityClass = activityClass;
        return this;
    }
}
