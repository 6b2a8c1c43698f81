/*
 * Reads a device identifier and the serving cell's location through reflection, and returns them
 * as plain strings. The constructor stores the shared application context and looks up a service
 * object once; getDeviceId and getCellInfo both read from that object. To find a cell location,
 * probeApiLevel picks which service name and class to use. getCellLocation then tries several
 * accessor methods in turn, with buildCellLocation as the last fallback over a list of cell
 * entries. Reflective failures are swallowed throughout, so callers see "", null or an empty or
 * partial map rather than exceptions.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectionHelper;
import com.vivo.mobilead.antifraud.util.StringHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public final class CellInfoReader {

    /**
     * Set once by the constructor and never reassigned. It stays null when no context was
     * available or the lookup threw; getDeviceId and the fallback in getCellInfo skip their calls
     * when it is null.
     */
    private Object phoneService = null;
    /**
     * Null when AppContextHolder held no context. getCellInfo dereferences it directly, so in that
     * case the NullPointerException is caught there and turns into the error entry.
     */
    private Context context = null;

    public CellInfoReader() {
        try {
            Context appContext = AppContextHolder.context;
            if (appContext != null) {
                this.context = appContext;
                // The context is stored before this call, so if the call throws, context stays set
                // while phoneService remains null.
                this.phoneService = ReflectionHelper.invoke(appContext,
                                                            StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 69)), new Class[]{ String.class },
                                                            new Object[]{ });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * getDeclaredMethod with no parameter types only finds a no-argument method declared on the
     * runtime class itself, not an inherited one. Callers therefore pass no extra args.
     */
    private static int invokeIntMethod(Object target, String name, Object... args)
            throws IllegalAccessException, NoSuchMethodException,
                   InvocationTargetException {

        Method method = target.getClass().getDeclaredMethod(name);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        // If the method returns null, unboxing throws NullPointerException. A non-Integer result
        // throws ClassCastException. In buildCellLocation either one is caught and the loop moves
        // on to the next entry.
        return ((Integer) method.invoke(target, args)).intValue();
    }

    // Converts the first usable cell info entry into a CellLocation; the type of the last inspected entry decides the result.
    private CellLocation buildCellLocation(List<?> list) {
        CellLocation result = null;

        if (null == list || list.isEmpty())
            return result;

        // All four cell info classes are loaded by name through the system loader. If a class is
        // missing, loadClass throws and that entry is skipped by the catch below.
        ClassLoader loader = ClassLoader.getSystemClassLoader();

        int type = 0;
        CdmaCellLocation cdma = null;
        GsmCellLocation gsm = null;

        for (int i = 0; i < list.size(); i++) {
            int lac;
            int cid;
            Object cellInfo = list.get(i);
            if (null == cellInfo) {
                continue;
            }

            try {
                Class<?> c_gsm = loader.loadClass(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 31)));
                Class<?> c_cdma = loader.loadClass(StringHelper.decode(StringDecoder.decode(new byte[]{ }, 248)));
                Class<?> c_wcdma = loader.loadClass(StringHelper.decode(StringDecoder.decode(new byte[]{ }, 81)));
                Class<?> c_lte = loader.loadClass(StringHelper.decode(StringDecoder.decode(new byte[]{ }, 58)));

                // type is reset only once the classes have loaded. If an exception is thrown after
                // type is set, type keeps its value into the next iteration and the final choice.
                // For example, a list with one entry of type 4 whose first int read throws ends
                // the loop with type 4 and cdma holding a freshly built, unfilled
                // CdmaCellLocation, which is then returned.
                type = 0;
                if (c_gsm.isInstance(cellInfo)) {
                    type = 1;
                } else if (c_cdma.isInstance(cellInfo)) {
                    type = 2;
                } else if (c_wcdma.isInstance(cellInfo)) {
                    type = 3;
                } else if (c_lte.isInstance(cellInfo)) {
                    type = 4;
                }

                // Entries that match none of the four classes are skipped without touching cdma or
                // gsm.
                if (type <= 0) {
                    continue;
                }

                Object ci = null;
                if (type == 1) {
                    ci = c_gsm.cast(cellInfo);
                } else if (type == 2) {
                    ci = c_cdma.cast(cellInfo);
                } else if (type == 3) {
                    ci = c_wcdma.cast(cellInfo);
                } else {
                    ci = c_lte.cast(cellInfo);
                }

                Object ret = null;

                // Reads a nested object from the entry through a decoded no-argument method name.
                // A null result leaves the loop running, so the next entry is tried.
                ret = invokeMethod(ci, StringHelper.decode(StringDecoder.decode(new byte[]{ }, 95)));
                if (null != ret) {

                    // Type 4 fills a CdmaCellLocation from five int accessors. setCellLocationData
                    // takes them in the order base station id, latitude, longitude, system id,
                    // network id, which differs from the order they are read here.
                    if (type == 4) {
                        cdma = new CdmaCellLocation();
                        int systemid = invokeIntMethod(ret,
                                                       StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 179)));
                        int networkId = invokeIntMethod(ret,
                                                        StringHelper.decode(StringDecoder.decode(new byte[]{ }, 206)));
                        int basestationId = invokeIntMethod(ret,
                                                            StringHelper.decode(StringDecoder.decode(new byte[]{ }, 18)));
                        int longitude = invokeIntMethod(ret,
                                                        StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 231)));
                        int latitude = invokeIntMethod(ret,
                                                       StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 228)));
                        cdma.setCellLocationData(basestationId, latitude, longitude, systemid, networkId);
                        break;

                    } else if (type != 3) {
                        lac = invokeIntMethod(ret,
                                              StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 175)));
                        cid = invokeIntMethod(ret,
                                              StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 137)));
                        gsm = new GsmCellLocation();

                    } else {
                        lac = invokeIntMethod(ret,
                                              StringHelper.decode(StringDecoder.decode(new byte[]{ }, 76)));
                        cid = invokeIntMethod(ret,
                                              StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 103)));
                        gsm = new GsmCellLocation();
                    }

                    // Only types 1 to 3 reach this line, because the type 4 branch breaks out
                    // before it.
                    gsm.setLacAndCid(lac, cid);
                    break;
                }

            } catch (Exception ignored) {
            }
        }

        // The result follows the last value of type. If no entry produced a location, gsm is still
        // null, so the method returns null unless type ended at 4.
        if (type == 4) {
            result = cdma;

        } else {
            result = gsm;
        }

        return result;
    }

    /**
     * Invokes a one-String-argument method on the application context, passing name. Returns null
     * when there is no context or when the reflective call throws.
     */
    private Object getServiceObject(String name) {
        Object service = null;
        try {
            Context ctx = this.context;
            if (ctx != null) {
                service = ReflectionHelper.invoke(ctx.getApplicationContext(), StringHelper.decode(
                        StringDecoder.decode(new byte[]{ }, 129)), new Class[]{ String.class }, new Object[]{ name });
            }
        } catch (Exception ignored) {
        }
        return service;
    }

    // Returns 1 or 2 depending on which class can be loaded, 0 if neither, -1001 on a security error.
    private static int probeApiLevel() {
        // Every path overwrites -1. The first class loads: 1. Otherwise the second loads: 2.
        // Loading the second raises SecurityException: -1001. Any other exception: 0.
        int level = -1;
        try {
            Class.forName(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 179)));
            level = 1;
        } catch (Exception exception) {
            try {
                Class.forName(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 50)));
                level = 2;
            } catch (SecurityException e) {
                level = -1001;
            } catch (Exception exception1) {
                level = 0;
            }
        }
        return level;
    }

    /**
     * The level picks a decoded service name. For -1001 the method returns null without any
     * lookup; otherwise the result comes from getServiceObject and may still be null.
     */
    private Object getTelephonyService() {
        Object service = null;
        String name = null;

        int level = probeApiLevel();

        switch (level) {
            case 1:
                name = StringDecoder.decode(new byte[]{ }, 144);
                break;
            case 2:
                name = StringDecoder.decode(new byte[]{ }, 41);
                break;
            case 0:
                name = StringDecoder.decode(new byte[]{ }, 228);
                break;
            default:
                return service;

        }

        service = getServiceObject(StringHelper.decode(name));
        return service;
    }

    /**
     * Parameter types are taken from each argument's runtime class, with Integer mapped to int. So
     * invokeMethod(x, name, 0) looks for name(int), while other boxed types such as Long are
     * looked up as-is. A null argument throws NullPointerException here. Only methods declared on
     * the runtime class itself are found.
     */
    private static Object invokeMethod(Object target, String name, Object... args)
            throws IllegalAccessException, NoSuchMethodException,
                   InvocationTargetException {

        Class<?> c = target.getClass();

        Class<?>[] params = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i].getClass();
            if (params[i] == Integer.class)
                params[i] = Integer.TYPE;
        }

        Method method = c.getDeclaredMethod(name, params);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(target, args);
    }

    /**
     * Uses the same level switch as getTelephonyService, but returns a Class. The result is null
     * for level -1001 and whenever loadClass throws.
     */
    private Class<?> loadTelephonyClass() {
        Class<?> cls = null;
        String class_name = null;

        ClassLoader loader = ClassLoader.getSystemClassLoader();
        int level = probeApiLevel();

        switch (level) {
            case 1:
                class_name = StringHelper.decode(StringDecoder.decode(new byte[]{ }, 106));
                break;

            case 2:
                class_name = StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 143));
                break;

            case 0:
                class_name = StringHelper.decode(StringDecoder.decode(new byte[]{ }, 188));
                break;

            default:
                return cls;

        }

        try {
            cls = loader.loadClass(class_name);
        } catch (ClassNotFoundException classnotfoundexception) {
        } catch (Exception exception) {
        }

        return cls;
    }

    /**
     * On API 23 and later, checks a decoded permission name at run time, where 0 equals
     * PackageManager.PERMISSION_GRANTED. Older releases grant permissions at install time, so it
     * returns true there. It returns false when there is no context.
     */
    private static boolean hasPhoneStatePermission() {
        Context appContext = AppContextHolder.context;
        if (appContext == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return appContext.checkSelfPermission(StringDecoder.decode(new byte[]{ }, 184)) == 0;
        }
        return true;
    }

    /**
     * Tries sources in a fixed order and stops at the first non-null result: the first decoded
     * method with no args, then with int 0, then with int 1, then a second method with int 1, and
     * finally a list method passed to buildCellLocation. Any uncaught failure returns null.
     */
    private CellLocation getCellLocation() {
        CellLocation cellLocation = null;
        try {
            cellLocation = null;
            String name = null;
            int level = probeApiLevel();
            switch (level) {
                case 1:
                    name = StringDecoder.decode(new byte[]{ }, 104);
                    break;
                case 2:
                    name = StringDecoder2.decode(new byte[]{ }, 34);
                    break;
                case 0:
                    name = StringDecoder.decode(new byte[]{ }, 170);
                    break;
                default:
                    return cellLocation;
            }
            Object phone = getServiceObject(StringHelper.decode(name));
            if (phone != null) {
                // cls is null if loading failed. isInstance then throws NullPointerException,
                // which the outer catch turns into a null return.
                Class<?> cls = loadTelephonyClass();
                Object result = null;
                if (cls.isInstance(phone)) {
                    Object phoneService = cls.cast(phone);
                    String method_name = StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 130));
                    try {
                        result = invokeMethod(phoneService, method_name, new Object[]{ });
                    } catch (Exception exception) {
                    }
                    if (null == result) {
                        try {
                            // The int 1 attempt runs only when the int 0 call returned null. If
                            // the 0 call throws, the shared try skips the 1 call entirely.
                            result = invokeMethod(phoneService, method_name, new Object[]{ 0 });
                            if (null == result) {
                                result = invokeMethod(phoneService, method_name, new Object[]{ 1 });
                            }

                        } catch (Exception exception) {
                        }
                    }

                    String method_name2 = null;
                    if (result == null) {
                        method_name2 = StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 89));
                        try {
                            result = invokeMethod(phoneService, method_name2, new Object[]{ 1 });
                        } catch (Exception exception) {
                        }
                    }
                    if (null == result) {
                        method_name2 = StringHelper.decode(StringDecoder.decode(new byte[]{ }, 65));
                        List cells = null;
                        try {
                            cells = (List) invokeMethod(phoneService, method_name2, new Object[]{ });
                        } catch (Exception exception) {
                        }

                        // cells stays null if the list call threw. buildCellLocation returns null
                        // for a null or empty list.
                        result = buildCellLocation(cells);
                    }

                }
                if (null != result) {
                    // A result that is not a CellLocation throws ClassCastException here, which is
                    // caught, so the method returns null.
                    return (CellLocation) result;
                }
            }
        } catch (Exception exception) {
        }
        return cellLocation;
    }

    /**
     * Returns "" when the context is missing or the permission is not granted. It then tries two
     * decoded accessor names on phoneService, and uses the second only when the first gives null
     * or "".
     */
    public final String getDeviceId() {
        String result = "";
        String deviceid = null;
        try {
            deviceid = result;
            boolean hasPer = false;
            Context appContext = AppContextHolder.context;
            if (appContext != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (appContext.checkSelfPermission(StringDecoder.decode(new byte[]{ }, 155)) == 0) {
                        hasPer = true;
                    }
                } else {
                    hasPer = true;
                }
            }
            if (!hasPer) {
                return "";
            }

            Object phoneService = this.phoneService;
            if (phoneService != null) {

                deviceid = (String) ReflectionHelper.invoke(phoneService, StringHelper.decode(
                        StringDecoder2.decode(new byte[]{ }, 192)));

                if ((deviceid == null) || deviceid.isEmpty()) {
                    deviceid = (String) ReflectionHelper.invoke(this.phoneService,
                                                                StringHelper.decode(StringDecoder.decode(new byte[]{ }, 87)));
                }
            }

            if (deviceid != null) {
                result = deviceid;
            }
        } catch (Exception ignored) {
            // On an exception, the value held at that moment is returned. That is "" if the first
            // call threw, but null if the first call returned null and the second then threw.
            result = deviceid;
        }
        return result;
    }

    /**
     * Runs only if either of two decoded permissions is granted (0 means granted); otherwise it
     * returns an empty map. If getCellLocation yields null, it falls back to a direct accessor on
     * phoneService.
     */
    public final HashMap<String, String> getCellInfo() {
        Object phoneService;
        String err_code = "";
        HashMap<String, String> cell = new HashMap<String, String>();
        try {
            PackageManager packageManager = context.getPackageManager();
            int p_coarse_location = packageManager.checkPermission(StringDecoder2.decode(new byte[]{ }, 121),
                                                                   context.getPackageName());

            int p_fine_location = packageManager.checkPermission(StringDecoder2.decode(new byte[]{ }, 111),
                                                                 context.getPackageName());

            if (p_coarse_location == 0 || p_fine_location == 0) {
                // err_code is set only after the permission checks. An exception raised before
                // this line, such as a null context, records "" under the error key, while a later
                // exception records this decoded value.
                err_code = StringHelper.decode(StringDecoder.decode(new byte[]{ }, 163));

                CellLocation cellLocation = null;
                cellLocation = getCellLocation();

                if (null == cellLocation) {
                    phoneService = this.phoneService;
                    if (phoneService != null) {
                        cellLocation = (CellLocation) ReflectionHelper.invoke(phoneService, StringHelper.decode(
                                StringDecoder.decode(new byte[]{ }, 50)));
                    }
                }
                if (cellLocation != null) {
                    // A GSM location adds a type marker plus cid and lac. A CDMA location adds a
                    // marker plus five values. Any other CellLocation subclass adds nothing, and
                    // the map stays empty.
                    if (cellLocation instanceof GsmCellLocation) {
                        cell.put(StringDecoder.decode(new byte[]{ }, 158), StringHelper.decode(
                                StringDecoder.decode(new byte[]{ }, 125)));
                        GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                        cell.put(StringHelper.decode(StringDecoder.decode(new byte[]{ }, 195)),
                                 String.valueOf(gsmLocation.getCid()));

                        cell.put(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 185)),
                                 String.valueOf(gsmLocation.getLac()));

                    } else if (cellLocation instanceof CdmaCellLocation) {
                        cell.put(StringDecoder2.decode(new byte[]{ }, 28),
                                 StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 12)));

                        CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                        cell.put(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 5)),
                                 String.valueOf(cdmaLocation.getBaseStationId()));

                        cell.put(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 222)),
                                 String.valueOf(cdmaLocation.getNetworkId()));

                        cell.put(StringHelper.decode(StringDecoder.decode(new byte[]{ }, 75)),
                                 String.valueOf(cdmaLocation.getSystemId()));

                        cell.put(StringHelper.decode(StringDecoder.decode(new byte[]{ }, 106)),
                                 String.valueOf(cdmaLocation.getBaseStationLatitude()));

                        cell.put(StringHelper.decode(StringDecoder2.decode(new byte[]{ }, 129)),
                                 String.valueOf(cdmaLocation.getBaseStationLongitude()));

                    }
                }
            }

        } catch (Exception e) {
            // Entries already put before the exception stay in the map, and the error entry is
            // added alongside them.
            cell.put(StringDecoder2.decode(new byte[]{ }, 4), err_code);
        }
        return cell;
    }
}
