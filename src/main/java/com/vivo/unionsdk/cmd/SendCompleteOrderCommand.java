/*
 * A command carrying the completed order numbers as one string.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public void setParams(String orderNumbers) {
        put("orderNumbers", String.valueOf(orderNumbers));
    }
}
