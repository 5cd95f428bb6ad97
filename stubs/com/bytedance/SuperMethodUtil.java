// Stand-in for the maker's helper that calls a superclass's own implementation of an overridden
// method on an object (a non-virtual call), through a special method handle.
package com.bytedance;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SuperMethodUtil {
    public static Object c(Method method, Object target, Object... args) throws InvocationTargetException {
        try {
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(target.getClass(), MethodHandles.lookup());
            MethodHandle handle = lookup.findSpecial(method.getDeclaringClass(), method.getName(),
                    MethodType.methodType(method.getReturnType(), method.getParameterTypes()), target.getClass());
            Object[] all = new Object[args.length + 1];
            all[0] = target;
            System.arraycopy(args, 0, all, 1, args.length);
            return handle.invokeWithArguments(all);
        } catch (Throwable e) {
            throw new InvocationTargetException(e);
        }
    }
}
