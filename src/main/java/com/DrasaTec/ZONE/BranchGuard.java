package com.DrasaTec.ZONE;

// Guard value read by the ApiCallHelper2 wrappers.
public class BranchGuard {

    // Negative while ViewCallDispatcher.mask is negative.
    public static int guardValue() {
        return 0x16c ^ ViewCallDispatcher.mask;
    }
}
