/*
 * Listener contract of eight methods: setters for the label, source and tag, plus init, complete,
 * reset, cancel and error-code callbacks.
 */
package app.task.callback;

import app.callback.Tag4;

public interface TaskListener {
    void setLabel(String label);

    void reset();

    void setSource(String source);

    void init();

    void complete();

    void onError(String code);

    void setTag(Tag4 params);

    void cancel();
}
