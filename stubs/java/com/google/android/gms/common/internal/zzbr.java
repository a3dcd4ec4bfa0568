package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services precondition helper, written from its caller zzp: a not-null
 * check that returns its argument.
 */
public final class zzbr {
    public static <T> T zzu(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
