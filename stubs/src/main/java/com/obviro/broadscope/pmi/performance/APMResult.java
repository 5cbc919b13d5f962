/* Stand-in for the performance server's API: the data points of a metric for each oid that has them. */
package com.obviro.broadscope.pmi.performance;

import java.util.List;
import java.util.Map;

public record APMResult(Map<String, List<APMDataPoint>> dataMap) {

	public Map<String, List<APMDataPoint>> getDataMap() {
		return dataMap;
	}
}
