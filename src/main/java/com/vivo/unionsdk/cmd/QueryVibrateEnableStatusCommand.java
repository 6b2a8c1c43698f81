/*
 * A parameterless command type asking whether vibration is enabled.
 */
package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {}
