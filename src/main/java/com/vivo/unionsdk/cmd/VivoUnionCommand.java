/*
 * A command carrying a method name and its parameter string; either may be stored as "null".
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public void setCommandParams(String method, String param) {
        put("method", String.valueOf(method));
        put("param", String.valueOf(param));
    }
}
