/*
 * Integer codes for message delay levels, from 0 for no delay up to 25 for 24 hours, rising with
 * each step. NAMES turns a code into a readable label by array index.
 */
package com.taldevik.xcomponent.xrmq.domain.model;

/**
 * Holds only constants. The codes are contiguous from 0, so checking 0 <= code < NAMES.length
 * before indexing NAMES covers every defined level.
 */
public class DelayLevel {

    /** Do not delay. */
    public static final int IMMEDIATELY_OR_BROKE_CONTROL = 0;
    /** 5s */
    public static final int DELAY_5_SECOND  = 1;
    /** 10s */
    public static final int DELAY_10_SECOND = 2;
    /** 15s */
    public static final int DELAY_15_SECOND = 3;
    /** 30s */
    public static final int DELAY_30_SECOND = 4;
    /** 1m */
    public static final int DELAY_1_MINUTE  = 5;
    /** 2m */
    public static final int DELAY_2_MINUTE  = 6;
    /** 3m */
    public static final int DELAY_3_MINUTE  = 7;
    /** 4m */
    public static final int DELAY_4_MINUTE  = 8;
    /** 5m */
    public static final int DELAY_5_MINUTE  = 9;
    /** 6m */
    public static final int DELAY_6_MINUTE  = 10;
    /** 7m */
    public static final int DELAY_7_MINUTE  = 11;
    /** 8m */
    public static final int DELAY_8_MINUTE  = 12;
    /** 9m */
    public static final int DELAY_9_MINUTE  = 13;
    /** 10m */
    public static final int DELAY_10_MINUTE = 14;
    /** 15m */
    public static final int DELAY_15_MINUTE = 15;
    /** 20m */
    public static final int DELAY_20_MINUTE = 16;
    /** 30m */
    public static final int DELAY_30_MINUTE = 17;
    /** 45m */
    public static final int DELAY_45_MINUTE = 18;
    /** 1h */
    public static final int DELAY_1_HOUR    = 19;
    /** 2h */
    public static final int DELAY_2_HOUR    = 20;
    /** 3h */
    public static final int DELAY_3_HOUR    = 21;
    /** 4h */
    public static final int DELAY_4_HOUR    = 22;
    /** 6h */
    public static final int DELAY_6_HOUR    = 23;
    /** 12h */
    public static final int DELAY_12_HOUR   = 24;
    /** 24h */
    public static final int DELAY_24_HOUR   = 25;

    /**
     * Indexed by level code. For example, NAMES[DELAY_1_MINUTE] is NAMES[5], which is
     * "DELAY_1_MINUTE". The 26 entries cover codes 0 through 25, and code 0 maps to "IMMEDIATELY",
     * which is shorter than its constant's name. A code outside 0..25 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] NAMES = new String[]{
        "IMMEDIATELY", "DELAY_5_SECOND", "DELAY_10_SECOND", "DELAY_15_SECOND",
        "DELAY_30_SECOND", "DELAY_1_MINUTE", "DELAY_2_MINUTE", "DELAY_3_MINUTE",
        "DELAY_4_MINUTE", "DELAY_5_MINUTE", "DELAY_6_MINUTE", "DELAY_7_MINUTE",
        "DELAY_8_MINUTE", "DELAY_9_MINUTE", "DELAY_10_MINUTE", "DELAY_15_MINUTE",
        "DELAY_20_MINUTE", "DELAY_30_MINUTE", "DELAY_45_MINUTE", "DELAY_1_HOUR",
        "DELAY_2_HOUR", "DELAY_3_HOUR", "DELAY_4_HOUR", "DELAY_6_HOUR",
        "DELAY_12_HOUR", "DELAY_24_HOUR"
    };
}
