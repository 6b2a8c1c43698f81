package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;

import java.util.HashMap;

/**
 * The waterfall round of the self-rendered native ad: the round's filter over the position's networks, which hears
 * each of the round's wraps' answers and, when all have answered or the round's time is up, names the winner.
 */
public class UnionWorker<T> extends FilterTask {

    /** The round's result, as the filter's. */
    public interface UnionWorkerCallback extends FilterCallback {
    }

    public UnionWorker(HashMap<Integer, PositionUnit> positionUnits, HashMap<Integer, T> wraps, String reqId,
                       String posId) {
        super(positionUnits, reqId, posId);
        setRequestCount(wraps.size());
    }
}
