package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A callback that takes the raw answer stream when no parser reads it. */
public interface DataLoadCallback2 extends DataLoadCallback {
    void onStreamLoaded(InputStream in);
}
