/*
 * A command type with no parameters beyond BaseCommand's, for missed-order handling.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {}
