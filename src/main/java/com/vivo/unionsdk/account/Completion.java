/*
 * A callback with no arguments, called when some work completes.
 */
package com.vivo.unionsdk.account;

public interface Completion {
    void onComplete();
}
