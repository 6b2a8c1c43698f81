package com.vivo.sdkplugin.steps;

/** Runs a chain of steps: each step calls proceed() to hand on to the next. */
public interface StepContext {
    void proceed();
}
