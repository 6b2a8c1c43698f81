/*
 * A command type with no parameters of its own, registering the secretary.
 */
package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {}
