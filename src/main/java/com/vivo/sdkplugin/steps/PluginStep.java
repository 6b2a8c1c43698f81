/*
 * One link in a chain of steps; it is given the context that continues the chain.
 */
package com.vivo.sdkplugin.steps;

public interface PluginStep {
    void process(StepContext context);
}
