/*
 * Parses an ad's video material from one JSON object into final fields with no setters. Any
 * missing key gives an empty string or 0.
 */
package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The video material of an ad.
 */
public class Video implements Serializable {

    private final String videoId;
    private final String videoUrl;
    private final String title;
    private final String desc;
    private final String previewImgUrl;
    private final int width;
    private final int height;
    private final int duration;
    private final int videoAttribution;

    /**
     * All keys are optional. The native ad response treats a video as playable only when videoUrl
     * is non-empty.
     */
    public Video(JSONObject json) {
        videoId = json.optString("videoId");
        videoUrl = json.optString("videoUrl");
        title = json.optString("title");
        desc = json.optString("desc");
        previewImgUrl = json.optString("previewImgUrl");
        // Width, height and duration give 0 when absent, so 0 also stands for "not sent".
        width = json.optInt("width");
        height = json.optInt("height");
        duration = json.optInt("duration");
        videoAttribution = json.optInt("videoAttribution");
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoAttribution() {
        return videoAttribution;
    }
}
