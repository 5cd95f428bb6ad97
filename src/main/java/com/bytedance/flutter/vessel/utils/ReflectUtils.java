/*
 * invokeMethodWithException performs the method search; the other two forms wrap it, and the short
 * form passes empty type and argument arrays.
 */
package com.bytedance.flutter.vessel.utils;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;

import java.lang.reflect.Method;

/**
 * Calls a method found by name on a class or its superclasses. invokeMethod swallows failures and
 * answers null; invokeMethodWithException throws them as VesselRuntimeException.
 */
public class ReflectUtils {
    public static Object invokeMethod(Class<?> clazz, String name, Object target) {
        return invokeMethod(clazz, name, new Class[0], new Object[0], target);
    }

    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] types, Object[] args, Object... target) {
        try {
            // With no target given the call uses null, which only works for a static method;
            // otherwise the first element is used and any further ones are not used.
            return invokeMethodWithException(clazz, name, types, args, target.length > 0 ? target[0] : null);
        } catch (VesselRuntimeException e) {
            return null;
        }
    }

    public static Object invokeMethodWithException(Class<?> clazz, String name, Class<?>[] types, Object[] args, Object target) {
        // Walks from clazz up to Object using declared methods, so private and inherited methods
        // are found; the nearest class that declares the method wins.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                // setAccessible lets private methods be called; an exception thrown inside the
                // method is caught by the Throwable clause below.
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Throwable e) {
                throw new VesselRuntimeException(e);
            }
        }
        // Reached when no class in the chain declares the method, for example when clazz is
        // Object.class.
        throw new VesselRuntimeException("no method " + name + " in " + clazz);
    }
}
