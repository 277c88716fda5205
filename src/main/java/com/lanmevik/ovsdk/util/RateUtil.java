/*
 * One shared Random serves every call.
 */
package com.lanmevik.ovsdk.util;

import java.util.Random;

public class RateUtil {
    private static final Random RANDOM = new Random();

    /** True with a chance of rate in 100: 0 never, 100 always. */
    public static boolean showAd(int rate) {
        // nextInt(100) is 0 to 99, so rate 30 is true for 30 of the 100 values. A negative rate is
        // never true and a rate above 100 is always true.
        return RANDOM.nextInt(100) < rate;
    }
}
