/*
 * Checks the t-test and Kolmogorov-Smirnov results of StatisticsPRP against hand-worked values and
 * against inputs with too few values.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StatisticsPRPTest
{
	private StatisticsPRP stat = new StatisticsPRP();

	@Test public void tTestPooledVariance()
	{
		// Only the first three values of y count, so 99 is ignored: means 2 and 5, both variances
		// 1, t = -3 / sqrt(2/3), dF = 3 + 3 - 2.
		double p = stat.calcTtest(new double[] {1, 2, 3}, 3, new double[] {4, 5, 6, 99}, 3);
		assertEquals(-3.674235, stat.t, 1e-6);
		assertEquals(4, stat.dF, 0);
		assertEquals(1.0, stat.fStat, 1e-12);
		assertEquals(0.0213116, p, 1e-7);
	}

	@Test public void tTestAtTableValue()
	{
		// t(10) = 2.228 is the two-sided 5% point of a textbook table: x - y = 2.228 * sqrt(0.8 * 2/6)
		double d = 2.228 * Math.sqrt(0.8 * 2 / 6);
		double[] x = {d - 1, d, d + 1, d - 1, d, d + 1};
		double p = stat.calcTtest(x, 6, new double[] {-1, 0, 1, -1, 0, 1}, 6);
		assertEquals(2.228, stat.t, 1e-9);
		assertEquals(0.05, p, 1e-4);
	}

	@Test public void tTestNeedsTwoValuesEach()
	{
		assertEquals(1.0, stat.calcTtest(new double[] {1, 2}, 2, new double[] {5}, 1), 0);
	}

	@Test public void ksTestDistanceAndPvalue()
	{
		double p = stat.calcKStest(new double[] {1, 2, 3}, 3, new double[] {4, 5, 6}, 3);
		assertEquals(1.0, stat.ksD, 0);
		// dFks here is 3 * 3 / (3 + 3).
		assertEquals(1.5, stat.dFks, 0);
		assertEquals(0.0326217, p, 1e-6);

		// TIED VALUES STEP BOTH CDFs TOGETHER
		p = stat.calcKStest(new double[] {3, 1, 2}, 3, new double[] {3, 4, 5}, 3);
		// Unsorted x is handled: at value 2, the CDF of x is 2/3 and that of y is 0.
		assertEquals(2.0 / 3, stat.ksD, 1e-12);
		assertEquals(0.3197243, p, 1e-6);
	}

	@Test public void ksTestOfEmptySetIsOne()
	{
		assertEquals(1.0, stat.calcKStest(new double[] {1}, 1, new double[0], 0), 0);
	}
}
