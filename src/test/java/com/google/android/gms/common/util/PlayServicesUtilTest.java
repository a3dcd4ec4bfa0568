/*
 * Pins the behaviour of the helpers zzc, zzg and zzp through their results: joining and boxing
 * arrays, building read-only maps and sets, and copying and closing streams. Each test feeds
 * literal inputs and compares them with values worked out by hand, so a change in formatting,
 * duplicate handling or closing shows up here.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class PlayServicesUtilTest {
    /**
     * Passes only when the change throws UnsupportedOperationException; the AssertionError from
     * fail is not caught by that clause, so a change that succeeds fails the test.
     */
    private static void assertReadOnly(Runnable change) {
        try {
            change.run();
            fail("changed a read-only collection");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void arraysJoinConcatenateAndBox() {
        assertEquals(Arrays.asList("a", "b"), zzc.zza(new String[] { "a", "b" }));
        StringBuilder joined = new StringBuilder();
        // Doubles are written in their Java string form, so 2 becomes "2.0"; nothing separates one
        // call's output from the next, which is why the test appends ';' itself.
        zzc.zza(joined, new double[] { 1.5, 2 });
        joined.append(';');
        zzc.zza(joined, new float[] { 0.5f });
        joined.append(';');
        zzc.zza(joined, new long[] { 3, 4 });
        joined.append(';');
        zzc.zza(joined, new Integer[] { 5, 6 });
        joined.append(';');
        // String items are quoted, and a null item becomes the quoted text "null".
        zzc.zza(joined, new String[] { "x", null });
        joined.append(';');
        zzc.zza(joined, new boolean[] { true, false });
        // An empty array appends nothing, so the expected text ends right after "true,false".
        zzc.zza(joined, new long[0]);
        assertEquals("1.5,2.0;0.5;3,4;5,6;\"x\",\"null\";true,false", joined.toString());

        // Pieces are joined in argument order and an empty piece adds no bytes; with no pieces the
        // result is an empty array.
        assertArrayEquals(new byte[] { 1, 2, 3 }, zzc.zza(new byte[] { 1, 2 }, new byte[0], new byte[] { 3 }));
        assertArrayEquals(new byte[0], zzc.zza());
        assertArrayEquals(new Integer[] { 7, 8 }, zzc.zza(new int[] { 7, 8 }));
        assertNull(zzc.zza((int[]) null));
    }

    @Test
    public void readOnlyMapsAndSetsKeepLaterValuesAndCollapseDuplicates() {
        Map<String, Integer> two = zzg.zza("k", 1, "k", 2);
        assertEquals(Collections.singletonMap("k", 2), two);
        assertReadOnly(() -> two.put("j", 3));
        // "a" appears twice among six pairs, so five keys remain and the later value 6 wins.
        Map<String, Integer> six = zzg.zza("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "a", 6);
        assertEquals(5, six.size());
        assertEquals(Integer.valueOf(6), six.get("a"));

        assertEquals(2, zzg.zza("x", "y", "x").size());
        assertTrue(zzg.zzb().isEmpty());
        assertEquals(Collections.singleton("x"), zzg.zzb("x"));
        assertEquals(1, zzg.zzb("x", "x").size());
        assertEquals(3, zzg.zzb("w", "x", "y", "x").size());
        // i % 280 gives 0..279 and then 0..19 again, so the 300 items hold 280 distinct values.
        Integer[] many = new Integer[300];
        for (int i = 0; i < many.length; i++) {
            many[i] = i % 280;
        }
        Set<Integer> large = zzg.zzb(many);
        assertEquals(280, large.size());
        for (Collection<Integer> set : Arrays.<Collection<Integer>>asList(zzg.zzb(1, 2), zzg.zzb(1, 2, 3, 4, 5), large)) {
            assertReadOnly(() -> set.add(-1));
        }
    }

    @Test
    public void streamsCopyAndCloseAsAsked() throws IOException {
        final boolean[] closed = new boolean[2];
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[3000]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[1] = true;
            }
        };
        assertEquals(3000, zzp.zza(in, out, false));
        assertEquals(Arrays.asList(false, false), Arrays.asList(closed[0], closed[1]));
        // No mark was set, so reset returns to position 0 and the second copy reads the same 3000
        // bytes.
        in.reset();
        assertEquals(3000, zzp.zza(in, out, true, 7));
        assertEquals(Arrays.asList(true, true), Arrays.asList(closed[0], closed[1]));
        // The out stream is never emptied, so the two copies add up to 6000 bytes.
        assertEquals(6000, out.size());

        assertArrayEquals(new byte[] { 4, 5 }, zzp.zza(new ByteArrayInputStream(new byte[] { 4, 5 }), true));
        assertArrayEquals(new byte[5000], zzp.zzi(new ByteArrayInputStream(new byte[5000])));
        try {
            zzp.zzi(null);
            fail("copied from no stream");
        } catch (NullPointerException expected) {
        }

        // Both calls must return quietly: a null stream and an IOException from close are both
        // swallowed.
        zzp.closeQuietly(null);
        zzp.closeQuietly(new Closeable() {
            @Override
            public void close() throws IOException {
                throw new IOException("already closed");
            }
        });
    }
}
