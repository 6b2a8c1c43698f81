/*
 * Carries a jump type as its enum constant name, e.g. "FORUM".
 */
package com.vivo.unionsdk.cmd;

public class JumpIndirectCommand extends BaseCommand {
    public void setParams(com.vivo.unionsdk.open.VivoConstants.JumpType jumpType) {
        put("jumpType", String.valueOf(jumpType));
    }
}
