/*
 * Carries a game role's id, level, name and zone as final strings, set once in the constructor and
 * read directly; VivoUnionSDK.reportRoleInfo passes the object on to the client.
 */
package com.vivo.unionsdk.open;

/** The game's role, reported to the service. */
public class VivoRoleInfo {
    public final String roleId;
    public final String roleLevel;
    public final String roleName;
    public final String zoneId;
    public final String zoneName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String zoneId, String zoneName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }
}
