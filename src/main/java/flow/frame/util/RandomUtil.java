/*
 * Random picks from one shared java.util.Random: a bounded int, a uniform in-place Fisher-Yates
 * shuffle of an int array, and a random list element.
 */
package flow.frame.util;

import java.util.List;
import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * In [0, bound).
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * Shuffles the array in place.
     */
    public static void shuffleIn(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            // j lies in [0, i], so an element may stay in place.
            int j = RANDOM.nextInt(i + 1);
            int t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }

    public static <T> T randomIn(List<T> list) {
        return list.get(RANDOM.nextInt(list.size()));
    }
}
