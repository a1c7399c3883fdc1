package com.DrasaTec.ZONE;

// Guard value read by the ApiCallHelper2 wrappers.
public class CallGuard {

    // Positive while StringDecoder.key is non-negative and differs from 0x1f4.
    public static int guardValue() {
        return 0x1f4 ^ StringDecoder.key;
    }
}
