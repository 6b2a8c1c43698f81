/*
 * A command without parameters, keyed by its simple class name.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {}
