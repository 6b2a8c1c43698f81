/*
 * All public overloads funnel into send, which walks the ad's monitor URLs and keeps those whose
 * type equals the event's ordinal plus one. It fills each URL's macros through
 * HttpUtils.defineReplace, stores the report in the database and then hands it to ReportManager.
 * Overloads differ only in the coordinates, shake data, macro mode and replacement text they pass,
 * with -999 standing for a missing coordinate.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMonitorUrl;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;

/**
 * Reports an ad event to the advertiser's own monitor addresses that came with the ad: each address of the event's
 * type (1 show, 2 click, 3 video start, 4 video end) gets its macros filled in, is stored and sent unencrypted.
 */
public class ThirdReportUtil {

    /**
     * Source tag stamped on each report built here.
     */
    private static final String CFROM = "third";

    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, String sourceAppend) {
        // No touch data: all coordinates -999, no shake data and an empty area.
        reportAdThirdPartyEvent(data, type, -999, -999, -999, -999, null, -999, -999, -999, -999, "", 0, "", sourceAppend,
                "", "", null);
    }

    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, int x1, int y1, int x2, int y2,
                                               int width, int height, int at, int ts, String token,
                                               Constants.TriggerAction triggerAction) {
        // The arguments land positionally: width and height fill the down-raw slots, at and ts the
        // up-raw slots, and token becomes the area replacement text.
        reportAdThirdPartyEvent(data, type, x1, y1, x2, y2, null, width, height, at, ts, token, 0, "", "", "", "", triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, int downRawX, int downRawY,
                                               int downX, int downY, int upRawX, int upRawY, int upX, int upY,
                                               ShakeData shakeData, String sourceAppend, Constants.TriggerAction triggerAction) {
        // Reorders its arguments for the full overload: the relative down and up points come
        // first, the raw points after the shake data.
        reportAdThirdPartyEvent(data, type, downX, downY, upX, upY, shakeData, downRawX, downRawY, upRawX, upRawY, "", 0, "",
                sourceAppend, "", "", triggerAction);
    }

    /** A video monitor report: mode 2 fills the monitor's four video macros. */
    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, String sourceAppend, int mode,
                                               String first, String second, String third, String fourth,
                                               Constants.TriggerAction triggerAction) {
        // All coordinates are -999 and there is no shake data; the four strings fill the video
        // macros and the replacement text is empty.
        send(data, type, new float[]{-999, -999, -999, -999, -999, -999, -999, -999}, null, mode,
                new String[]{first, second, third, fourth}, "", sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, int downX, int downY, int upX,
                                               int upY, ShakeData shakeData, int downRawX, int downRawY, int upRawX,
                                               int upRawY, String area, int scene, String sid, String sourceAppend,
                                               String reason, String extraParams, Constants.TriggerAction action) {
        // Always mode 1 with four empty macro values; the array order down, up, down-raw, up-raw
        // is the order send hands on as xy[0] to xy[7].
        send(data, type, new float[]{downX, downY, upX, upY, downRawX, downRawY, upRawX, upRawY}, shakeData, 1,
                new String[]{"", "", "", ""}, area, sourceAppend, action);
    }

    private static void send(ADItemData data, Constants.AdEventType type, float[] xy, ShakeData shakeData, int mode,
                             String[] values, String replacement, String sourceAppend, Constants.TriggerAction action) {
        // Without an ad or an event type there is nothing to match, so nothing is sent.
        if (data == null || type == null) {
            return;
        }
        // Follows the declaration order of AdEventType: an event with ordinal 1 matches monitors
        // of type 2.
        int monitorType = type.ordinal() + 1;
        // With no trigger action, the click action's type is used.
        int actionType = action == null ? Constants.TriggerAction.CLICK.getType() : action.getType();
        for (AdMonitorUrl monitor : data.getMonitorUrls()) {
            // Monitors for other events or with an empty URL are skipped.
            if (monitor.getType() != monitorType || TextUtils.isEmpty(monitor.getUrl())) {
                continue;
            }
            // The timestamp is taken per URL, so each monitor gets its own time.
            String url = HttpUtils.defineReplace(monitor.getUrl(), System.currentTimeMillis(), actionType, xy[0], xy[1],
                    xy[2], xy[3], xy[4], xy[5], xy[6], xy[7], shakeData, mode, values[0], values[1], values[2], values[3],
                    replacement);
            ReportData report = new ReportData(url, CFROM);
            report.setLevel(monitor.getLevel());
            report.setIsThirdReport(1);
            report.setReportType(type);
            report.setReqID(data.getRequestID());
            report.setPosID(data.getPositionId());
            report.setSourceAppend(sourceAppend);
            // Inserted into the database first, then sent.
            DBManager.getInstance().insertReportData(report);
            ReportManager.getInstance().sendRequest(report);
        }
    }
}
