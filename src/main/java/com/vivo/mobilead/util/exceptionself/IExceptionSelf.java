package com.vivo.mobilead.util.exceptionself;

import android.content.Context;

/**
 * The SDK's check that the host integrated it completely.
 */
public interface IExceptionSelf {

    boolean checkActivityHasRegistered(Context context);

    void checkPermissions(Context context);
}
