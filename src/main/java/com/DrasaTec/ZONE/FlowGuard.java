package com.DrasaTec.ZONE;

// Guard value read by the ApiCallHelper2 wrappers.
public class FlowGuard {

    // Negative while SafeCalls.flagValue is negative.
    public static int guardValue() {
        return 0x3a9 ^ SafeCalls.flagValue;
    }
}
