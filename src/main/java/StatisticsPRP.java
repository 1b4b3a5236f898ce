import java.util.Arrays;

//----------------------------------------------------------------------------------------
//	StatisticsPRP.java
//----------------------------------------------------------------------------------------
/**
* Two-sample tests of X-set against Y-set values: Student's t-test with pooled variance and
* the Kolmogorov-Smirnov test. Each call leaves its statistics in the public fields.
*/
//----------------------------------------------------------------------------------------
public class StatisticsPRP
{
	// --- t-TEST ---
	public double t;
	public double dF;
	public double fStat;				// var(x) / var(y)

	// --- KS TEST ---
	public double dFks;					// nx*ny / (nx+ny)
	public double ksD;					// LARGEST DISTANCE BETWEEN THE TWO EMPIRICAL CDFs

	//==========================================================================================
	// Returns the two-sided p-value; 1 when either set has fewer than 2 values
	public double calcTtest(double[] x, int nx, double[] y, int ny)
	{
		// Reset first so an early return shows zeros, not the previous call's results.
		t = 0;
		dF = 0;
		fStat = 0;
		if (nx < 2 || ny < 2) return 1.0;

		double mnX = mean(x, nx);
		double mnY = mean(y, ny);
		double varX = variance(x, nx, mnX);
		double varY = variance(y, ny, mnY);
		dF = nx + ny - 2;
		double pooledVar = ((nx-1) * varX + (ny-1) * varY) / dF;
		t = (mnX - mnY) / Math.sqrt(pooledVar * (1.0/nx + 1.0/ny));
		fStat = varX / varY;
		// Two-sided p is I_x(dF/2, 1/2) with x = dF/(dF+t^2). For dF = 4 and t = 2, x = 0.5. For t
		// = 0, x = 1, so p = 1.
		return incompleteBeta(0.5 * dF, 0.5, dF / (dF + t * t));
	}

	//==========================================================================================
	// Returns the asymptotic p-value; 1 when either set is empty
	public double calcKStest(double[] x, int nx, double[] y, int ny)
	{
		dFks = 0;
		ksD = 0;
		if (nx == 0 || ny == 0) return 1.0;

		// Sort copies of the first nx and ny values so the callers' arrays keep their order.
		double[] xs = Arrays.copyOf(x, nx);
		double[] ys = Arrays.copyOf(y, ny);
		Arrays.sort(xs);
		Arrays.sort(ys);

		//*****************************************
		// WALK BOTH SORTED LISTS, STEP BY VALUE
		//*****************************************
		int i = 0, j = 0;
		// Once one list is used up its CDF is 1 and the other only rises toward 1, so no larger
		// distance can follow.
		while (i < nx && j < ny)
		{
			// Step past every value equal to v in both lists before measuring, so ties count as
			// one step. For x {1,2} and y {2,3}, v = 1 gives 0.5 and v = 2 gives |1 - 0.5| = 0.5.
			double v = Math.min(xs[i], ys[j]);
			while (i < nx && xs[i] <= v) i++;
			while (j < ny && ys[j] <= v) j++;
			ksD = Math.max(ksD, Math.abs((double) i / nx - (double) j / ny));
		}

		dFks = (double) nx * ny / (nx + ny);
		double sq = Math.sqrt(dFks);
		// For nx = ny = 3, dFks = 1.5 and the factor is 1.4345. D = 1 gives lambda 1.4345 and p =
		// 0.0326.
		return kolmogorovQ((sq + 0.12 + 0.11 / sq) * ksD);
	}

	//==========================================================================================
	static double mean(double[] d, int n)
	{
		double sum = 0;
		for (int i=0; i < n; i++) {
			sum += d[i];
		}
		return (n == 0) ? 0 : sum / n;
	}

	//==========================================================================================
	// Sample variance (n-1); 0 below 2 values
	static double variance(double[] d, int n, double mn)
	{
		if (n < 2) return 0;
		double ss = 0;
		for (int i=0; i < n; i++) {
			ss += (d[i] - mn) * (d[i] - mn);
		}
		return ss / (n - 1);
	}

	//==========================================================================================
	// Kolmogorov's series 2 * sum (-1)^(j-1) exp(-2 j^2 lambda^2); 1 where it does not converge
	private static double kolmogorovQ(double lambda)
	{
		double a2 = -2.0 * lambda * lambda;
		double sum = 0, sign = 1, prevTerm = 0;
		for (int j=1; j <= 100; j++)
		{
			double term = sign * 2.0 * Math.exp(a2 * j * j);
			sum += term;
			// Stop once a term is tiny next to the previous term or the running sum.
			if (Math.abs(term) <= 1e-3 * prevTerm || Math.abs(term) <= 1e-8 * sum) return sum;
			sign = -sign;
			prevTerm = Math.abs(term);
		}
		// Small lambda makes the terms shrink too slowly, and the series is then taken as p = 1.
		return 1.0;
	}

	//==========================================================================================
	// Regularized incomplete beta function I_x(a,b), by its continued fraction
	private static double incompleteBeta(double a, double b, double x)
	{
		if (x <= 0) return 0;
		if (x >= 1) return 1;
		double front = Math.exp(lnGamma(a + b) - lnGamma(a) - lnGamma(b)
								+ a * Math.log(x) + b * Math.log(1 - x));
		// Below (a+1)/(a+b+2) the fraction converges fast as is. Above it, use I_x(a,b) = 1 -
		// I_(1-x)(b,a).
		if (x < (a + 1) / (a + b + 2)) {
			return front * betaContinuedFraction(a, b, x) / a;
		}
		return 1 - front * betaContinuedFraction(b, a, 1 - x) / b;
	}

	//==========================================================================================
	// Modified Lentz evaluation of the continued fraction of I_x(a,b)
	private static double betaContinuedFraction(double a, double b, double x)
	{
		// TINY keeps the Lentz steps from dividing by zero when d or c vanishes.
		final double TINY = 1e-300;
		double c = 1, d = 1 - (a + b) * x / (a + 1);
		if (Math.abs(d) < TINY) d = TINY;
		d = 1 / d;
		double h = d;
		for (int m=1; m <= 300; m++)
		{
			int m2 = 2 * m;
			for (int step=0; step < 2; step++)
			{
				double aa = (step == 0)
					? m * (b - m) * x / ((a - 1 + m2) * (a + m2))
					: -(a + m) * (a + b + m) * x / ((a + m2) * (a + 1 + m2));
				d = 1 + aa * d;
				if (Math.abs(d) < TINY) d = TINY;
				c = 1 + aa / c;
				if (Math.abs(c) < TINY) c = TINY;
				d = 1 / d;
				h *= d * c;
				// Convergence is tested only after both the even and the odd term of step m.
				if (step == 1 && Math.abs(d * c - 1) < 1e-12) return h;
			}
		}
		return h;
	}

	//==========================================================================================
	// ln(Gamma(x)) for x > 0, Lanczos approximation (g = 7)
	private static double lnGamma(double x)
	{
		final double[] C = { 0.99999999999980993, 676.5203681218851, -1259.1392167224028,
			771.32342877765313, -176.61502916214059, 12.507343278686905,
			-0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7 };
		// This form of the series gives Gamma(x+1), hence the shift by one.
		x -= 1;
		double sum = C[0];
		for (int i=1; i < C.length; i++) {
			sum += C[i] / (x + i);
		}
		double tt = x + 7.5;
		return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(tt) - tt + Math.log(sum);
	}
}
