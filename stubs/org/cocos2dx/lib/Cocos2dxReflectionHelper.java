// Stand-in for the cocos2d-x engine's reflection helper (org.cocos2dx.lib, not served by any
// registry): reads a static constant and calls an instance method by name.
package org.cocos2dx.lib;

import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {

    /**
     * Returns Object, unlike the engine's generic version, so callers cast the constant
     * themselves.
     */
    public static Object getConstantValue(Class<?> aClass, String constantName) {
        try {
            return aClass.getDeclaredField(constantName).get(aClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return (T) method.invoke(instance, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
