/*
 * Plain holder for the strategy's settings of a splash ad's default action button. There is no
 * JSON constructor, so every field is filled through its setter. The Strings stay null and the
 * ints 0 until they are set.
 */
package com.vivo.ad.model;

/**
 * The strategy's settings of a splash ad's default action button: its font, the spacing around its text and
 * its texts for an installed and a missing app.
 */
public class SplashBtnConfig {
    /**
     * Kept as the raw string. This class does not check or parse its format.
     */
    private String fontColor;
    private int fontSize;
    /**
     * Spacing values are ints with no unit stated here. They default to 0 when not set.
     */
    private int copyWritingSpacingUd;
    private int copyWritingSpacingLr;
    /**
     * The sure, installed and uninstalled texts are separate fields. A caller picks one, and any
     * text left unset reads as null.
     */
    private String sureText;
    private String installedText;
    private String uninstalledText;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getCopyWritingSpacingUd() {
        return copyWritingSpacingUd;
    }

    public void setCopyWritingSpacingUd(int copyWritingSpacingUd) {
        this.copyWritingSpacingUd = copyWritingSpacingUd;
    }

    public int getCopyWritingSpacingLr() {
        return copyWritingSpacingLr;
    }

    public void setCopyWritingSpacingLr(int copyWritingSpacingLr) {
        this.copyWritingSpacingLr = copyWritingSpacingLr;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public String getInstalledText() {
        return installedText;
    }

    public void setInstalledText(String installedText) {
        this.installedText = installedText;
    }

    public String getUninstalledText() {
        return uninstalledText;
    }

    public void setUninstalledText(String uninstalledText) {
        this.uninstalledText = uninstalledText;
    }
}
