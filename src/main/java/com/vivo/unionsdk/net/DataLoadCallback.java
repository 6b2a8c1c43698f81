/*
 * Receives either the parsed answer of a load or the error that stopped it.
 */
package com.vivo.unionsdk.net;

public interface DataLoadCallback {
    void onDataLoadSucceeded(ParsedData data);

    void onDataLoadFailed(LoadError error);
}
