package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * The taps on a reward video's own controls: its dialogs showing and hiding, the close and mute buttons, the close
 * prompt's two buttons, and the banner's button and background (with the click kind).
 */
public interface RewardClickListener {
    void dialogShow();

    void dialogHide();

    void playCloseClick();

    void muteClick();

    void interuptCloseClick();

    void interuptResumeClick();

    void bannerBtnClick(Analysis analysis, int clickType);

    void bannerBgClick(Analysis analysis, int clickType);
}
