/*
 * Pins down ProductVersion: a version is valid only with exactly three dot-separated parts, and
 * valid versions compare part by part as numbers. Comparing with an invalid version on either side
 * throws AssertionError. currentVersionName is "2021.11.204", and getMajorMinorString gives the
 * first two parts, or "2021.11" for the one-part "7".
 */
package com.alvero.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductVersionTest {
    @Test
    public void onlyThreePartsAreValid() {
        assertTrue(new ProductVersion("2021.11.204").isValid());
        assertFalse(new ProductVersion("2021.11").isValid());
        assertFalse(new ProductVersion("2021.11.204.1").isValid());
        assertFalse(new ProductVersion("").isValid());
    }

    @Test
    public void comparesValidVersionsPartByPart() {
        ProductVersion v = new ProductVersion("2021.11.9");
        // 9 against 10 comes out negative, so parts compare as numbers, whereas as text "9" would
        // sort after "10".
        assertTrue(v.compareVersion(new ProductVersion("2021.11.10")) < 0);
        assertTrue(new ProductVersion("2022.1.0").compareVersion(v) > 0);
        assertEquals(0, v.compareVersion(new ProductVersion("2021.11.9")));
        ProductVersion bad = new ProductVersion("2021.11");
        assertThrows(AssertionError.class, () -> v.compareVersion(bad));
        assertThrows(AssertionError.class, () -> bad.compareVersion(v));
    }

    @Test
    public void namesCurrentVersionAndMajorMinor() {
        assertEquals("2021.11.204", ProductVersion.currentVersionName());
        assertEquals("7.3", new ProductVersion("7.3.5").getMajorMinorString());
        assertEquals("2021.11", new ProductVersion("7").getMajorMinorString());
    }
}
