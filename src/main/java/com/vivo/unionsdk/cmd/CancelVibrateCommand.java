/*
 * A command without parameters; its key is its simple class name.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {}
