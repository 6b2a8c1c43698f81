/*
 * A command type that adds no parameters of its own to BaseCommand.
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {}
