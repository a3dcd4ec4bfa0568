/*
 * Static array helpers with no shared state. They copy an object array into an ArrayList, append
 * the elements of primitive, object or String arrays to a StringBuilder as comma-separated text,
 * join byte arrays into one, and box an int array. Each method stands alone.
 */
package com.google.android.gms.common.util;

import java.util.ArrayList;
import java.util.Arrays;

public final class zzc {
    /**
     * The list is sized to the array length up front, so it never regrows while filling. Order is
     * kept and null elements are copied as they are.
     */
    public static <T> ArrayList<T> zza(T[] array) {
        int length = array.length;
        ArrayList<T> arrayList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            arrayList.add(array[i]);
        }
        return arrayList;
    }

    /**
     * A comma goes before every element except the first, so {1.0, 2.5} appends "1.0,2.5" with no
     * trailing comma. No brackets are added, and an empty array appends nothing. The overloads
     * below follow the same pattern.
     */
    public static void zza(StringBuilder stringBuilder, double[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Double.toString(values[i]));
        }
    }

    public static void zza(StringBuilder stringBuilder, float[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Float.toString(values[i]));
        }
    }

    public static void zza(StringBuilder stringBuilder, long[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Long.toString(values[i]));
        }
    }

    /**
     * Each element's toString() is called directly, so a null element throws NullPointerException.
     */
    public static <T> void zza(StringBuilder stringBuilder, T[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(values[i].toString());
        }
    }

    /**
     * Each string is wrapped in double quotes without escaping inner quotes. A null element is
     * appended as "null", so {"a", null} gives "a","null" with both quoted.
     */
    public static void zza(StringBuilder stringBuilder, String[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append("\"").append(values[i]).append("\"");
        }
    }

    public static void zza(StringBuilder stringBuilder, boolean[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Boolean.toString(values[i]));
        }
    }

    /**
     * The first pass totals the lengths. Arrays.copyOf then copies the first array and zero-pads
     * it to that total, and the loop copies the rest at a running offset. Example: {1,2},{3},{}
     * gives a total of 3 and [1,2,0] at offset 2, then [1,2,3]; the empty array adds nothing. With
     * no arguments an empty array is returned.
     */
    public static byte[] zza(byte[]... arrays) {
        int i = 1;
        byte[] result;
        if (arrays.length == 0) {
            result = new byte[0];
        } else {
            int offset = 0;
            for (byte[] array : arrays) {
                offset += array.length;
            }
            byte[] copyOf = Arrays.copyOf(arrays[0], offset);
            offset = arrays[0].length;
            while (i < arrays.length) {
                byte[] current = arrays[i];
                System.arraycopy(current, 0, copyOf, offset, current.length);
                i++;
                offset += current.length;
            }
            result = copyOf;
        }
        return result;
    }

    /**
     * A null input gives null rather than an empty array; otherwise each value is boxed in order.
     */
    public static Integer[] zza(int[] values) {
        if (values == null) {
            return null;
        }
        Integer[] integers = new Integer[values.length];
        int i = 0;
        while (i < values.length) {
            integers[i] = Integer.valueOf(values[i]);
            i++;
        }
        return integers;
    }
}
