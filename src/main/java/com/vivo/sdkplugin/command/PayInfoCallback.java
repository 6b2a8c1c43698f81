/*
 * Builds a VivoPayInfo from the parameters of one command and hands it to the order handler of the
 * VivoUnionManager singleton. doExec calls buildPayInfo, which checks a type parameter first and
 * gives up with null for any other value, so the handler can receive null. Each field is read by
 * getParam under a key from the string decoders and passed to the builder unchanged.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.decode.SecondaryStringDecoder;
import app.security.crypto.strings.decode.StringDecoder;

public class PayInfoCallback extends Callback {
    public PayInfoCallback() {
        super(50203);
    }

    /**
     * Returns null unless the type parameter equals the decoded constant. A null type compared
     * with a non-null constant also returns null.
     */
    private VivoPayInfo buildPayInfo() {
        String type = getParam(StringDecoder.decode(new byte[]{}, 38));
        LOG.d(SecondaryStringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 243) + type);

        if (!TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 143))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();

        String appId = getParam(StringDecoder.decode(new byte[]{}, 163));
        builder.setAppId(appId);
        String cpOrderNo = getParam(StringDecoder.decode(new byte[]{}, 245));
        builder.setCpOrderNo(cpOrderNo);
        // The productName key comes from the same decode call that gave the expected type value
        // above.
        String productName = getParam(StringDecoder.decode(new byte[]{}, 143));
        builder.setProductName(productName);
        String productDesc = getParam(StringDecoder.decode(new byte[]{}, 89));
        builder.setProductDesc(productDesc);
        String orderAmount = getParam(SecondaryStringDecoder.decode(new byte[]{}, 225));
        builder.setOrderAmount(orderAmount);
        String vivoSignature = getParam(StringDecoder.decode(new byte[]{}, 129));
        builder.setVivoSignature(vivoSignature);
        String extUid = getParam(StringDecoder.decode(new byte[]{}, 159));
        builder.setExtUid(extUid);
        String notifyUrl = getParam(SecondaryStringDecoder.decode(new byte[]{}, 253));
        builder.setNotifyUrl(notifyUrl);
        String expireTime = getParam(SecondaryStringDecoder.decode(new byte[]{}, 62));
        builder.setExpireTime(expireTime);
        // Adds a fixed pair of decoded constants to the extra parameters before the caller's
        // extParams are added under their own key.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 218), SecondaryStringDecoder.decode(new byte[]{}, 197));

        String extParams = getParam(StringDecoder.decode(new byte[]{}, 82));
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 9), extParams);

        String extInfo = getParam(StringDecoder.decode(new byte[]{}, 199));
        builder.setExtInfo(extInfo);
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean shouldTrack) {
        VivoPayInfo payInfo = buildPayInfo();
        // payInfo is null here when the type check failed, and the handler is called either way.
        VivoUnionManager.getInstance().notifyOrderHandler(payInfo);
    }
}
