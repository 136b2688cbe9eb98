/*
 * Provides a seeded Random whose nextInt(limit) retries draws from the incomplete top block, so
 * every value below limit is equally likely.
 */
package com.zenvinor.legacy.util;

import java.util.Random;

class UnbiasedRandom extends Random
{
    public UnbiasedRandom(int seed)
    {
        super(seed);
    }
    public int nextInt(int limit)
    {
        int bits, val;
        // The sum overflows negative only when bits falls in the last partial block of limit
        // values.
        do {
            bits = next(31);
            val = bits % limit;
        } while(bits - val + (limit - 1) < 0);
        return val;
    }
}
