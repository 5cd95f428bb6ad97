/*
 * Resolves a drawable resource id from its name in two steps. First it reflects on the given
 * package's R class and its nested drawable class; then it falls back to a helper class found by
 * name at run time. Resolved ids and found classes are kept in static HashMaps so repeated lookups
 * skip reflection. -1 means no id was found.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import monitorhook.CollectionUtils2;

public class ImageHelper {
    private static HashMap<String, Integer> drawableMap = new HashMap<>();
    private static HashMap<String, Integer> cacheDrawable = new HashMap<>();
    private static HashMap<String, Class> cacheClass = new HashMap<>();


    private static Method method;
    private static Class clz;
    private static boolean isFind = false;

    /**
     * Every cache write goes through here, so CollectionUtils2.checkCollection sees the map before
     * the put.
     */
    public static Object hashMapPut(HashMap map, Object key, Object value) {
        CollectionUtils2.checkCollection(null, map);
        return map.put(key, value);
    }

    /**
     * Return drawable resource directly
     * @param resourcePackageName App resource packageName
     * @param resourceName App resource name
     * @return resource id
     */
    private static int getDrawableByReflection(String resourcePackageName, String resourceName) {
        // The cache is keyed by resource name alone and is checked before the package name is
        // validated, so a cached name returns its id for any package.
        if (cacheDrawable.containsKey(resourceName)) {
            return cacheDrawable.get(resourceName);
        }
        if (TextUtils.isEmpty(resourcePackageName) || TextUtils.isEmpty(resourceName)) {
            return -1;
        }
        String className = resourcePackageName + ".R";
        Class drawableClass = null;
        // Only a found drawable class is cached; when the R class is missing, the lookup runs
        // again on each call.
        if (cacheClass.containsKey(className)) {
            drawableClass = cacheClass.get(className);
        } else {
            try {
                Class[] rClasses = Class.forName(className).getDeclaredClasses();
                for (Class cla : rClasses) {
                    if (cla != null && "drawable".equals(cla.getSimpleName())) {
                        drawableClass = cla;
                        hashMapPut(cacheClass, className, drawableClass);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (drawableClass != null) {
            try {
                Field field = drawableClass.getField(resourceName);
                // R drawable fields are static, so the object passed to getInt is ignored.
                int id = field.getInt(drawableClass);
                hashMapPut(cacheDrawable, resourceName, id);
                return id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }
    
    public static int getDrawableId(String resourcePackageName, String resourceName) {
        int id = getDrawableByReflection(resourcePackageName, resourceName);
        // Ids of 0 or below from the reflection path fall through to the fallback.
        if (id > 0) {
            return id;
        }
        if (drawableMap.containsKey(resourceName)) {
            return drawableMap.get(resourceName);
        }

        // isFind is set before the lookup, so the helper class is searched for only once, even
        // when it is missing.
        if (!isFind) {
            try {
                isFind = true;
                clz = Class.forName("com.bytedance.flutter.defaultimage.ImageHelper");
                method = clz.getMethod("getDrawableId", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (clz!= null && method != null) {
            try {
                int dId = (int) method.invoke(clz, resourceName);
                // Only positive ids are cached, but any result, including zero or a negative
                // value, is returned to the caller.
                if (dId > 0) {
                    hashMapPut(drawableMap, resourceName, dId);
                }
                return dId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }
}
