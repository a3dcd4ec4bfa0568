package com.google.android.gms.common.util;

import android.support.v4.util.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Stand-in for the Play services set that zzg uses for small sizes, written from that caller: an
 * array-backed set (support-compat's ArraySet) made with an initial capacity.
 */
public final class zzb<E> extends AbstractSet<E> {
    private final ArraySet<E> elements;

    public zzb(int capacity) {
        elements = new ArraySet<>(capacity);
    }

    @Override
    public boolean add(E element) {
        return elements.add(element);
    }

    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
