/*
 * Runs FilterTask and BiddingFilterTask rounds by feeding onAdLoad one result per media source and
 * idling the main looper. Each test then reads the winner or failure code that the callback stored
 * in outcome. In a plain round, a show order carried by a response comes before the unit
 * priorities, the lower priority number wins, and failed sources are passed over. With no ad
 * anywhere, the round fails. In a bidding round each source has a place: a success at place 0 ends
 * the round at once, while other successes wait until run, the round's timeout, is called.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterTaskTest {

    /**
     * Slot 0 gets the winning source and slot 1 the failure code; both stay null until a callback
     * fires. JUnit gives each test a fresh instance, so the null checks see no earlier test's
     * result.
     */
    private final Object[] outcome = new Object[2];

    /**
     * The callback writes into outcome; onReport is ignored.
     */
    private FilterTask round(HashMap<Integer, PositionUnit> units) {
        FilterTask task = new FilterTask(units, "req-1", "pos-1");
        task.setCallback(new FilterCallback() {
            @Override
            public void onAdReady(Integer winSource) {
                outcome[0] = winSource;
            }

            @Override
            public void onFailed(int code, String msg) {
                outcome[1] = code;
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        });
        return task;
    }

    /**
     * Both units get 1f as their fourth argument; only their priorities vary.
     */
    private static HashMap<Integer, PositionUnit> units(int vivoPriority, int ttPriority) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(ParserField.MediaSource.VIVO, new PositionUnit(ParserField.MediaSource.VIVO, "v", vivoPriority, 1f));
        units.put(ParserField.MediaSource.TT, new PositionUnit(ParserField.MediaSource.TT, "t", ttPriority, 1f));
        return units;
    }

    @Test
    public void theNetworkWithTheBestPriorityWins() {
        // TT has priority 1 against VIVO's 2, so TT wins even though VIVO answered first.
        FilterTask task = round(units(2, 1));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        ShadowLooper.idleMainLooper();
        assertEquals(ParserField.MediaSource.TT, outcome[0]);
    }

    @Test
    public void networksOfEqualPriorityWithoutShowFactorsStillGiveAWinner() {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        // Equal priority 1 and a fourth argument of 0f give the units nothing to tell them apart,
        // yet a winner must still be picked; which one is not checked.
        units.put(ParserField.MediaSource.VIVO, new PositionUnit(ParserField.MediaSource.VIVO, "v", 1, 0f));
        units.put(ParserField.MediaSource.TT, new PositionUnit(ParserField.MediaSource.TT, "t", 1, 0f));
        FilterTask task = round(units);
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        ShadowLooper.idleMainLooper();
        assertNotNull(outcome[0]);
    }

    @Test
    public void aFailedNetworkLosesToOneThatHasAnAd() {
        FilterTask task = round(units(2, 1));
        // TT's better priority does not help it once its load has failed, here with code 402114.
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(false).setCode(402114));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        ShadowLooper.idleMainLooper();
        assertEquals(ParserField.MediaSource.VIVO, outcome[0]);
    }

    @Test
    public void theServersShowOrderComesBeforeThePriorities() {
        FilterTask task = round(units(2, 1));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        // The show order carried by VIVO's response puts VIVO before TT, and it overrides TT's
        // better priority.
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                .setShowPriority(new int[]{ParserField.MediaSource.VIVO, ParserField.MediaSource.TT}));
        ShadowLooper.idleMainLooper();
        assertEquals(ParserField.MediaSource.VIVO, outcome[0]);
    }

    private BiddingFilterTask biddingRound() {
        // All three sources have priority 1, so only their bidding places decide.
        HashMap<Integer, PositionUnit> three = units(1, 1);
        three.put(ParserField.MediaSource.GDT, new PositionUnit(ParserField.MediaSource.GDT, "g", 1, 1f));
        BiddingFilterTask task = new BiddingFilterTask(three, "req-2", "pos-2");
        task.setCallback(new FilterCallback() {
            @Override
            public void onAdReady(Integer winSource) {
                outcome[0] = winSource;
            }

            @Override
            public void onFailed(int code, String msg) {
                outcome[1] = code;
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        });
        // GDT gets place 0, the place whose success ends the round without waiting.
        task.setBiddingSourceIndex(ParserField.MediaSource.GDT, 0);
        task.setBiddingSourceIndex(ParserField.MediaSource.TT, 1);
        task.setBiddingSourceIndex(ParserField.MediaSource.VIVO, 2);
        return task;
    }

    @Test
    public void inABiddingRoundTheBestPlacedSuccessWinsAndTheFirstPlaceEndsTheRoundAtOnce() {
        BiddingFilterTask task = biddingRound();
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        ShadowLooper.idleMainLooper();
        // GDT, at place 0, has not answered yet, so the successes at places 1 and 2 do not end the
        // round.
        assertEquals(null, outcome[0]);
        task.run(); // the round's timeout
        ShadowLooper.idleMainLooper();
        // At the timeout, TT at place 1 beats VIVO at place 2.
        assertEquals(ParserField.MediaSource.TT, outcome[0]);

        task = biddingRound();
        // In a fresh round, GDT's success at place 0 settles it without the timeout.
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
        ShadowLooper.idleMainLooper();
        assertEquals(ParserField.MediaSource.GDT, outcome[0]);
    }

    @Test
    public void noAdAnywhereFailsTheRound() {
        FilterTask task = round(units(1, 2));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(false).setCode(402114));
        // Both sources fail, so no winner is named and the failure carries 40218, the code VIVO
        // returned.
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setCode(40218));
        ShadowLooper.idleMainLooper();
        assertEquals(null, outcome[0]);
        assertEquals(40218, outcome[1]);
    }
}
