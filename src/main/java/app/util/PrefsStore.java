package app.util;

/**
 * The same key-value store as {@link MmkvStore}, under the name the event counters use.
 */
public class PrefsStore extends MmkvStore {
}
