package com.vivo.ic.dm;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * The download library's contract: the names of a new download's values and its status codes.
 */
public final class Downloads {

    private Downloads() {
    }

    /** The names under which the ad SDK puts a new download's values (the same hidden names it writes them under). */
    public static final class Column {
        public static final String URI = StringDecoder2.decode(new byte[]{}, 69);
        public static final String FILE_NAME_HINT = StringDecoder.decode(new byte[]{}, 198);

        private Column() {
        }
    }

    /** Status codes: 190 pending, 192 running, 193-196 paused or waiting, 2xx done, 4xx and 5xx failed. */
    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
