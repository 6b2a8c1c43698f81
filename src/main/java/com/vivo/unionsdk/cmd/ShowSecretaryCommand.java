/*
 * A command type without parameters of its own, showing the secretary.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {}
