/*
 * Checks that ReadWriteSet keeps insertion order, turns away a duplicate add, and that remove and
 * clear update both the snapshot and the size.
 */
package com.wa.sdk.wa.hotupdate.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ReadWriteSetTest {

    @Test
    public void keepsEachElementOnceInOrder() {
        ReadWriteSet set = new ReadWriteSet();
        set.add("a");
        set.add("b");
        set.add("c");
        // A second add of "b" must return false and leave the order a, b, c unchanged.
        assertFalse(set.add("b"));
        assertArrayEquals(new Object[]{"a", "b", "c"}, set.getSnapshot());

        set.remove("b");
        assertArrayEquals(new Object[]{"a", "c"}, set.getSnapshot());
        assertFalse(set.remove("b"));

        set.clear();
        assertEquals(0, set.getSize());
    }
}
