package app.ads.banner;

import app.ads.sdk.common.AdSlot;

public interface ViewCallback {

    void onClick();

    void setBaseDialog(CloseListener closeListener);

    void show(AdSlot slot);

    void dismiss();

}
