/*
 * Builds small unmodifiable maps and sets from a fixed number of arguments. The backing container
 * comes from zzf or zzg, which choose by size: zzb or ArrayMap for up to 256 entries, and HashSet
 * or HashMap with load factor 1.0 above that. The filled container is then wrapped with
 * Collections.unmodifiableSet or unmodifiableMap, so callers cannot change the result.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zzg {
    /**
     * Keys are put in argument order, so under the Map contract a repeated key keeps its later
     * value: zza(a,1,a,2) gives {a=2}.
     */
    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2) {
        Map map = zzg(2, false);
        map.put(k, v);
        map.put(k2, v2);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map map = zzg(6, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set set = zzf(3, false);
        set.add(t);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * The result is shaped by argument count. 0 gives emptySet and 1 gives singleton. 3 reuses
     * zza. Every other count fills a container sized to that count and wraps it.
     */
    public static <T> Set<T> zzb(T... elements) {
        Set set;
        switch (elements.length) {
            case 0:
                set = Collections.emptySet();
                break;
            case 1:
                set = Collections.singleton(elements[0]);
                break;
            case 2:
                set = zzf(2, false);
                set.add(elements[0]);
                set.add(elements[1]);
                set = Collections.unmodifiableSet(set);
                break;
            case 3:
                set = zza(elements[0], elements[1], elements[2]);
                break;
            case 4:
                set = zzf(4, false);
                set.add(elements[0]);
                set.add(elements[1]);
                set.add(elements[2]);
                set.add(elements[3]);
                set = Collections.unmodifiableSet(set);
                break;
            default:
                set = zzf(elements.length, false);
                Collections.addAll(set, elements);
                set = Collections.unmodifiableSet(set);
                break;
        }
        return set;
    }

    /**
     * The cut-off is inclusive: size 256 gets a zzb, while 257 gets a HashSet with capacity 257
     * and load factor 1.0, so it holds that many elements without rehashing.
     */
    private static <T> Set<T> zzf(int size, boolean z) {
        if (size <= 256) {
            return new zzb<>(size);
        }
        return new HashSet<>(size, 1.0f);
    }

    /**
     * The same 256 cut-off as zzf, choosing between ArrayMap and HashMap.
     */
    private static <K, V> Map<K, V> zzg(int size, boolean z) {
        if (size <= 256) {
            return new ArrayMap<>(size);
        }
        return new HashMap<>(size, 1.0f);
    }
}
