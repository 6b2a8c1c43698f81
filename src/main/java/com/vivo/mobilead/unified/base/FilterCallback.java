package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.UnionReportData;

/**
 * The result of choosing the winning ad network of a round.
 */
public interface FilterCallback {

    void onAdReady(Integer winSource);

    void onFailed(int code, String msg);

    void onReport(UnionReportData reportData);
}
