package com.zenvinor.shared.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective calls and object creation for classes the player names only at run time. The
 * caller string names the calling method in error messages.
 *
 * A null target stands for the audio engine, the class that newInstance builds the .we audio
 * streams from (its static members StopCurrentAudioStat, enableAudio, disableAudio, exitThread,
 * exitAudioThread, init, putReturnValue, DEFAULT_BUFFER_SIZE). No such class is named anywhere
 * in the player, so these calls find no target: invoke returns null, getIntField -1 and
 * newInstance null.
 */
public class DynamicClassHelper {

    /**
     * Calls a public method of the target and returns its result, or null (with a message) when
     * there is no target or the call fails.
     */
    public static Object invoke(Object target, String methodName, Class[] types, Object[] args,
            String caller) {
        return call(target, methodName, types, args, caller, false);
    }

    /**
     * As invoke, without messages.
     */
    public static Object invokeQuietly(Object target, String methodName, Class[] types,
            Object[] args, String caller) {
        return call(target, methodName, types, args, caller, true);
    }

    private static Object call(Object target, String methodName, Class[] types, Object[] args,
            String caller, boolean quiet) {
        if (target == null) {
            if (!quiet && Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println(caller + ": no audio engine for " + methodName);
            }
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, types == null ? new Class[0] : types);
            open(method);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            if (!quiet) {
                System.out.println(caller + ": " + methodName + " failed: " + e.getTargetException());
            }
        } catch (Exception e) {
            if (!quiet) {
                System.out.println(caller + ": cannot call " + methodName + ": " + e);
            }
        }
        return null;
    }

    /**
     * Builds an object of the named class with the constructor taking the given types.
     * Returns null (with a message) when that fails.
     */
    public static Object createInstance(Class[] types, Object[] args, String className) {
        try {
            Constructor constructor = Class.forName(className).getDeclaredConstructor(types);
            open(constructor);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            System.out.println("DynamicClassHelper.createInstance(): " + className + ": "
                    + e.getTargetException());
        } catch (Exception e) {
            System.out.println("DynamicClassHelper.createInstance(): " + className + ": " + e);
        }
        return null;
    }

    /**
     * Gives the named class's single instance (its static getInstance()) when it has one, else a
     * new object built with its no-argument constructor. Returns null when that fails.
     */
    public static Object createInstance(String className, String caller) {
        try {
            Class type = Class.forName(className);
            try {
                Method getInstance = type.getMethod("getInstance", new Class[0]);
                if (java.lang.reflect.Modifier.isStatic(getInstance.getModifiers())
                        && type.isAssignableFrom(getInstance.getReturnType())) {
                    open(getInstance);
                    return getInstance.invoke(null, new Object[0]);
                }
            } catch (NoSuchMethodException e) {
            }
            Constructor constructor = type.getDeclaredConstructor(new Class[0]);
            open(constructor);
            return constructor.newInstance(new Object[0]);
        } catch (InvocationTargetException e) {
            System.out.println(caller + ": cannot create " + className + ": " + e.getTargetException());
        } catch (Exception e) {
            System.out.println(caller + ": cannot create " + className + ": " + e);
        }
        return null;
    }

    // Classes named at run time may be package-private; their public members are opened for the
    // call where the security policy allows it.
    private static void open(java.lang.reflect.AccessibleObject member) {
        try {
            member.setAccessible(true);
        } catch (SecurityException e) {
        }
    }

    /**
     * Builds an audio stream of the audio engine class. The player names no such class, so
     * there is nothing to build and the result is null.
     */
    public static Object newInstance(Class[] types, Object[] args) {
        return null;
    }

    /**
     * Reads an int field of the target, or -1 when there is no target or no such field.
     */
    public static int getIntField(Object target, String fieldName, String caller) {
        if (target == null) {
            return -1;
        }
        try {
            return target.getClass().getField(fieldName).getInt(target);
        } catch (Exception e) {
            System.out.println(caller + ": cannot read " + fieldName + ": " + e);
            return -1;
        }
    }
}
