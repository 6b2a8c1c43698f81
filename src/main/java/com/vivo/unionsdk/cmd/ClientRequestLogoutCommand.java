/*
 * Carries the logout reason code as a decimal string under "reason".
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public void setCommandParams(int reason) {
        put("reason", String.valueOf(reason));
    }
}
