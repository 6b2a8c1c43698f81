/*
 * A command type adding no parameters, requesting community information.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {}
