/* Stand-in for the performance server's API: one measured value of a metric. */
package com.obviro.broadscope.pmi.performance;

public record APMDataPoint(double value) {

	public double getValue() {
		return value;
	}
}
