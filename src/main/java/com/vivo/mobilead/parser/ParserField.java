package com.vivo.mobilead.parser;

/**
 * Codes shared by the parsers and the ad rounds.
 */
public class ParserField {

    /** The ad networks. */
    public static class MediaSource {
        public static final Integer VIVO = 1;
        public static final Integer TT = 2;
        public static final Integer GDT = 3;
        public static final Integer KS = 4;
    }

    /** How one network's request of a round ended. */
    public static class RequestStatus {
        public static final Integer SUCCESS = 1;
        public static final Integer FAILED = 0;
    }
}
