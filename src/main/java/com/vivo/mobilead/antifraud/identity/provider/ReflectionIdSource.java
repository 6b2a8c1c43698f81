/*
 * Gets an id by loading a class named by a decoded string, creating it through its no-argument
 * constructor and invoking a decoded method that takes a Context. Any failure in lookup,
 * construction, invocation or the cast of the result gives an empty string.
 */
package com.vivo.mobilead.antifraud.identity.provider;

import android.content.Context;

import java.lang.reflect.Method;

import app.security.crypto.strings.codec.StringDecoder2;

public final class ReflectionIdSource extends IdSource{
    private Context context;

    public ReflectionIdSource(Context context){
        this.context = context;
    }

    @Override
    public final String readIdViaService() {
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[] {}, 87));
            Object sdManager = clazz.newInstance();
            Method readId = clazz.getMethod(StringDecoder2.decode(new byte[] {}, 248), Context.class);
            // A result that is not a String throws ClassCastException, which the catch below turns
            // into an empty string.
            return  (String) readId.invoke(sdManager, context);
        } catch (Exception ignored) {
        }
        return "";
    }
}
