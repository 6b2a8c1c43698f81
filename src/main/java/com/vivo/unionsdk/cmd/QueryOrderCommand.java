/*
 * A command type that adds no parameters to BaseCommand, for order queries.
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {}
