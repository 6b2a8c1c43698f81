package com.vivo.unionsdk.plugin.info;

/** The record of a downloaded client plugin APK. */
public class ReportRecord {
    public String reportId;
    /** The APK's digest. */
    public String name;
    /** The APK's path. */
    public String url;
    public int version;
    public int interval;
    public int priority;
    public boolean enabled;
}
