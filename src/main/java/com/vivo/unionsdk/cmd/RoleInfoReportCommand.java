/*
 * A command carrying a role's id, level, name, zone id and zone name, read directly from the
 * VivoRoleInfo fields.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public void setCommandParams(VivoRoleInfo roleInfo) {
        put("roleId", roleInfo.roleId);
        put("roleLevel", roleInfo.roleLevel);
        put("roleName", roleInfo.roleName);
        put("zoneId", roleInfo.zoneId);
        put("zoneName", roleInfo.zoneName);
    }
}
