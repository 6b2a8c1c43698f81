package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.LoginStateNotifier;
import com.vivo.unionsdk.client.base.VivoSdkClient;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The client policy built into the app: the service-app client, and the web client it falls back to. */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return InternalClient.getInstance();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int type) {
        LoginStateNotifier.getInstance().init(context, activities);
        return new VivoSdkClient();
    }
}
