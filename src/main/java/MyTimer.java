/**
 * Running mean of the last ten values, so one slow frame does not make the dice jump
 *
 */

public class MyTimer {

	double[] values = new double[10];

	int next = 0;

	public double updateAverage(double value) {
		values[next] = value;
		next = (next + 1) % values.length;

		double sum = 0;
		for (int z = 0; z < values.length; z++) {
			sum += values[z];
		}

		return sum / values.length;
	}
}
