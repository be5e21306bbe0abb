/*
 * Checks small helpers: the range decoder's direct bits and probability updates, regex options and
 * replacement, KeyPair ordering and cloning, StringQuad cloning, and event counting.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class SmallHelpersTest {

    @Test
    void rangeDecoderDecodesDirectAndModelledBits() throws Exception {
        RangeDecoder decoder = new RangeDecoder();
        // After initCode, the next four direct bits are expected to be 1010, the top nibble of
        // 0xA0.
        decoder.setInput(new ByteArrayInputStream(new byte[] { 0, (byte) 0xA0, 0, 0, 0, 0, 0, 0 }));
        decoder.initCode();
        assertEquals(0b1010, decoder.decodeDirectBits(4));

        short[] probs = new short[2];
        // initProbs sets each slot to 1024, the value the assertions below start from.
        RangeDecoder.initProbs(probs);
        decoder.setInput(new ByteArrayInputStream(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }));
        decoder.initCode();
        // A zero bit raises the used slot by 1024 >>> 5 = 32, to 1056; the one bit below lowers
        // probs[1] by the same 32, to 992, so each decode changes only its own slot.
        assertEquals(0, decoder.decodeBit(probs, 0));
        assertEquals(1024 + (1024 >>> 5), probs[0]);
        decoder.setInput(new ByteArrayInputStream(new byte[] { 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0 }));
        decoder.initCode();
        assertEquals(1, decoder.decodeBit(probs, 1));
        assertEquals(1024 - (1024 >>> 5), probs[1]);
    }

    @Test
    void regexPatternKeepsItsOptions() {
        // Option value 4 is expected to make matching ignore case; without it "ABC" does not match
        // "abc".
        assertTrue(new RegexPattern("abc", 4).matches("ABC"));
        assertFalse(new RegexPattern("abc").matches("ABC"));
        // replace substitutes every match, so both digit runs become dashes; with no match the
        // input comes back unchanged.
        assertEquals("x-y-z", RegexPattern.replace("x1y22z", "[0-9]+", "-"));
        assertEquals("xyz", RegexPattern.replace("xyz", "[0-9]", "-"));
    }

    @Test
    void keyPairsCompareByPrimaryThenSecondaryAndCloneApart() throws Exception {
        KeyPair a = new KeyPair();
        a.setPrimary("b");
        a.setSecondaryIndex(1);
        // The clone is changed afterwards while the original keeps secondary "1", so the two do
        // not share state.
        KeyPair b = (KeyPair) a.clone();
        b.setSecondaryLong(2);
        assertEquals("1", a.getSecondary());
        // With equal primaries the secondaries 1 and 2 decide; with the flag false the sign is
        // expected to flip.
        assertTrue(a.compareTo(b, true) < 0);
        assertTrue(a.compareTo(b, false) > 0);
        b.setPrimaryWithIndex("abc", 1);
        assertTrue(a.compareTo(b, true) > 0);
        // compareKeys is expected to put the null key before "a".
        assertTrue(KeyPair.compareKeys(null, null, "a", null, true) < 0);

        StringQuad q = new StringQuad();
        q.setFirst("one");
        // Changing the copy's first string leaves the original's untouched.
        StringQuad copy = (StringQuad) q.clone();
        copy.setFirst("two");
        assertEquals("one", q.getFirst());
    }

    @Test
    void countingListenerCountsEvents() {
        CountingListener listener = new CountingListener();
        // Each call counts once, whatever its arguments.
        listener.onEvent(1, "a", 0, null, null, null, null, 0, 0, 0);
        listener.onEvent(2, "b", 0, null, null, null, null, 0, 0, 0);
        assertEquals(2, listener.getCount());
    }
}
