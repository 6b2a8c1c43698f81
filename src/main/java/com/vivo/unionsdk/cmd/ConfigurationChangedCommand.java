/*
 * Declares a command type that adds no parameters beyond those BaseCommand holds.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {}
