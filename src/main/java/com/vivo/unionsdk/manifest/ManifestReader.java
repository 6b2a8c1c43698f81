/*
 * Builds a ManifestData for the running app by loading its own installed package file through
 * reflection. buildManifestData finds the app's ApplicationInfo, creates an instance of a class
 * named by a decrypted string, and calls one of its methods on sourceDir. It then reads five
 * fields of the result by decrypted names and hands them to the add and set helpers, which copy
 * them into ManifestData. Each find and create helper wraps one reflective lookup and turns access
 * checks off.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.codec.StringDecoder;

public class ManifestReader {

    public static ManifestData buildManifestData(Context context) {
        ApplicationInfo applicationInfo;
        try {
            // Flags 0 ask for no extra data, since only sourceDir is used from the result; a
            // missing package becomes a null return below.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return null;
        }
        try {
            ManifestData manifestData = new ManifestData();
            // Constructor and method signatures differ below API 21
            boolean isLegacy = Build.VERSION.SDK_INT < 21;
            String className = DecryptionKt.decryptWithKey(new byte[]{}, 9);
            Object[] args = {applicationInfo.sourceDir};
            // On API 21 and later, paramTypes and args both end up null, which createInstance
            // treats as the no-argument constructor; below 21 the constructor gets sourceDir.
            Class<?>[] paramTypes = isLegacy ? new Class[]{String.class} : null;
            if (!isLegacy) {
                args = null;
            }
            Object instance = createInstance(className, paramTypes, args);
            // The method is matched by name and exact parameter list on the instance's own class,
            // so each API branch needs its own signature.
            Method method = isLegacy ? findDeclaredMethod(instance, StringDecoder.decode(new byte[]{}, 245), File.class, String.class, DisplayMetrics.class, Integer.TYPE) : findDeclaredMethod(instance, StringDecoder.decode(new byte[]{}, 210), File.class, Integer.TYPE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            // Both branches pass the file at sourceDir and flags 0, and the returned object
            // supplies every field read below.
            Object parsed = isLegacy ? method.invoke(instance, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0) : method.invoke(instance, new File(applicationInfo.sourceDir), 0);
            // One list reader serves two lists: false sends entries to activities, true sends them
            // to receivers.
            addActivities(manifestData, findDeclaredField(parsed, StringDecoder.decode(new byte[]{}, 31)).get(parsed), false);
            addActivities(manifestData, findDeclaredField(parsed, DecryptionKt.decryptWithKey(new byte[]{}, 178)).get(parsed), true);
            // Each helper skips a field that reads as null, so a partly empty result still yields
            // ManifestData.
            addServices(manifestData, findDeclaredField(parsed, DecryptionKt.decryptWithKey(new byte[]{}, 17)).get(parsed));
            addPermissions(manifestData, (ArrayList) findDeclaredField(parsed, DecryptionKt.decryptWithKey(new byte[]{}, 0)).get(parsed));
            setMetaData(manifestData, (Bundle) findDeclaredField(parsed, DecryptionKt.decryptWithKey(new byte[]{}, 123)).get(parsed));
            return manifestData;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 105), DecryptionKt.decryptWithKey(new byte[]{}, 223), e);
            return null;
        }
    }

    /**
     * getField searches public fields, inherited ones included, while findDeclaredField looks only
     * at the object's own class.
     */
    private static Field findPublicField(Object target, String name) throws NoSuchFieldException {
        Field field = target.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each list element holds an ActivityInfo in a declared field and an intent filter list in a
     * public field; name and theme are copied into a new ComponentInfo.
     */
    private static void addActivities(ManifestData manifestData, Object list, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList activities = (ArrayList) list;
        if (activities == null) {
            return;
        }
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            Object activity = it.next();
            ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(activity, DecryptionKt.decryptWithKey(new byte[]{}, 44)).get(activity);
            ComponentInfo componentInfo = new ComponentInfo(activityInfo.name);
            componentInfo.setTheme(activityInfo.theme);
            ArrayList<IntentFilter> filters = (ArrayList) findPublicField(activity, DecryptionKt.decryptWithKey(new byte[]{}, 227)).get(activity);
            if (filters != null) {
                Iterator filterIterator = filters.iterator();
                while (filterIterator.hasNext()) {
                    componentInfo.addIntentFilter((IntentFilter) filterIterator.next());
                }
            }
            if (isReceiver.booleanValue()) {
                manifestData.addReceiver(componentInfo);
            } else {
                manifestData.addActivity(componentInfo);
            }
        }
    }

    /**
     * Services keep only their class name, as a plain ComponentInfo2 with no theme or filters.
     */
    private static void addServices(ManifestData manifestData, Object list) throws IllegalAccessException, NoSuchFieldException {
        ArrayList services = (ArrayList) list;
        if (services == null) {
            return;
        }
        Iterator it = services.iterator();
        while (it.hasNext()) {
            Object service = it.next();
            manifestData.addService(new ComponentInfo2(((ServiceInfo) findDeclaredField(service, DecryptionKt.decryptWithKey(new byte[]{}, 43)).get(service)).name));
        }
    }

    private static void addPermissions(ManifestData manifestData, ArrayList<String> permissions) {
        if (permissions == null) {
            return;
        }
        Iterator<String> it = permissions.iterator();
        while (it.hasNext()) {
            manifestData.addPermission(it.next());
        }
    }

    /**
     * With a null bundle, ManifestData's existing meta-data is left as it was.
     */
    private static void setMetaData(ManifestData manifestData, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        manifestData.setMetaData(bundle);
    }

    /**
     * Uses getDeclaredConstructor, so the constructor need not be public; null paramTypes or args
     * stand for an empty parameter list or argument array.
     */
    private static Object createInstance(String className, Class<?>[] paramTypes, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> constructor;
        Class<?> cls = Class.forName(className);
        if (paramTypes == null) {
            constructor = cls.getDeclaredConstructor(new Class[0]);
        } else {
            constructor = cls.getDeclaredConstructor(paramTypes);
        }
        if (args == null) {
            return constructor.newInstance(new Object[0]);
        }
        return constructor.newInstance(args);
    }

    /**
     * getDeclaredMethod searches only the runtime class of target, not its superclasses, and
     * setAccessible lets private methods be invoked.
     */
    private static Method findDeclaredMethod(Object target, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        Method declaredMethod = target.getClass().getDeclaredMethod(name, paramTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    /**
     * Finds a field declared on the runtime class of target and makes it readable even when it is
     * private.
     */
    private static Field findDeclaredField(Object target, String name) throws NoSuchFieldException {
        Field declaredField = target.getClass().getDeclaredField(name);
        if (declaredField == null) {
            declaredField = target.getClass().getField(name);
        }
        declaredField.setAccessible(true);
        return declaredField;
    }
}
