/*
 * Tests BitmapSizeStrategy fitting large images into 300x300, both with a scaling decoder and,
 * with scaleSupported off, without one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapSizeStrategyTest {
    @Test
    public void scalingDecoderFitsExactlyAndRoundsForQuality() {
        BitmapSizeStrategy strategy = new BitmapSizeStrategy();
        // The exact scale is the smaller of 300/1000 and 300/800, which is 0.3.
        assertEquals(0.3f, strategy.computeScale(1000, 800, 300, 300), 1e-6f);
        // With scaling available, the sample size is 2 for the same image.
        assertEquals(2, strategy.computeSampleSize(1000, 800, 300, 300));
    }

    @Test
    public void otherDecodersShrinkByPowersOfTwoAndRoundForMemory() {
        BitmapSizeStrategy strategy = new BitmapSizeStrategy();
        strategy.scaleSupported = false;
        // Without scaling, the scale rises to the next power-of-two fraction: 0.3 becomes 0.5, and
        // 300/1300 ≈ 0.23 becomes 0.25.
        assertEquals(0.5f, strategy.computeScale(1000, 800, 300, 300), 0f);
        assertEquals(0.25f, strategy.computeScale(1300, 1300, 300, 300), 0f);
        // An image already smaller than the box stays at 1.0 and is never enlarged.
        assertEquals(1.0f, strategy.computeScale(200, 100, 300, 300), 0f);
        // Without scaling, the sample size for the same image is 1.
        assertEquals(1, strategy.computeSampleSize(1000, 800, 300, 300));
    }
}
