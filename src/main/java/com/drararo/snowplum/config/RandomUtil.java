/*
 * Wraps one shared Random: randomInt returns 0 to bound-1, and rollPercent(p) is true in about p
 * of 100 calls.
 */
package com.drararo.snowplum.config;

import java.util.Random;

public final class RandomUtil {

    private static Random random = new Random();

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    public static boolean rollPercent(int percent) {
        return random.nextInt(100) < percent;
    }
}
