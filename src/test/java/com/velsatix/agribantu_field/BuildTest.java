package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import unnamed.MirrorMode;

public class BuildTest {
    @Test
    public void mirrorModeComparesByValue() {
        assertEquals(new MirrorMode(1), new MirrorMode(1));
        assertEquals("MirrorMode(value=2)", new MirrorMode(2).toString());
    }
}
