/*
 * A callback type without methods that VivoConfigInfo stores and returns.
 */
package com.vivo.unionsdk.open;

public interface InitCallback {
}
