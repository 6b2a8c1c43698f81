/*
 * Lists the permission names that isPermissionRegistered requires, in checking order.
 */
package com.vivo.mobilead.util.exceptionself;

public class PermissionsGroup {
    public static final String[] persionGroups = new String[]{
            };
}
