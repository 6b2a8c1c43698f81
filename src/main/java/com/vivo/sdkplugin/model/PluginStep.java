package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.ParsedData;

/** An order step that the server describes: its type, name, priority, title, link, count and version. */
public class PluginStep extends ParsedData {
    private int type;
    private String name;
    private int priority;
    private String title;
    private String link;
    private int count;
    private int version;

    public void setType(int type) { this.type = type; }
    public void setName(String name) { this.name = name; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setTitle(String title) { this.title = title; }
    public void setLink(String link) { this.link = link; }
    public void setCount(int count) { this.count = count; }
    public void setVersion(int version) { this.version = version; }
}
