/*
 * Passes login events to listeners kept in a copy-on-write list, so dispatch can go on while other
 * threads add listeners. dispatch does not store the event, so a caller must call setLastEvent for
 * late listeners to read it through getLastEvent.
 */
package sdk.core.pay.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.pay.data.LoginEvent;

/** Hands the pay channel's login events to the game's listeners; a late listener asks for the last one. */
public class LoginNotifier {
    private static final LoginNotifier INSTANCE = new LoginNotifier();
    /**
     * No listener is ever removed, and a listener added twice receives each event twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private LoginEvent lastEvent;

    public interface Listener {
        void onLoginEvent(LoginEvent event);
    }

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setLastEvent(LoginEvent event) {
        lastEvent = event;
    }

    public LoginEvent getLastEvent() {
        return lastEvent;
    }

    public void dispatch(LoginEvent event) {
        for (Listener listener : listeners) {
            listener.onLoginEvent(event);
        }
    }
}
