package com.vivo.unionsdk.account.state;

/** Hears the game's activity state (see LoginStateNotifier: 1 init ... 7 background). */
public interface ActivityStateListener {
    void onStateChanged(int state);
}
