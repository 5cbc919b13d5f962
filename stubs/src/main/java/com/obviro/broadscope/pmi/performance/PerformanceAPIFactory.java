/* Stand-in for the performance server's API: answers from the metrics of the stand-in server's data file. */
package com.obviro.broadscope.pmi.performance;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import standin.StandinServer;

public final class PerformanceAPIFactory {

	private PerformanceAPIFactory() {
	}

	/**
	 * The points of each oid with data for the metric, in data order; the window and flags are not
	 * applied.
	 */
	public static IPerformanceAPI getPerformanceAPI() {
		return (metricName, oids, start, end, raw, resolution, aggregate) -> {
			Map<String, List<APMDataPoint>> dataMap = Maps.newLinkedHashMap();
			for (String oid : oids) {
				List<Double> values = StandinServer.metrics(oid, metricName);
				if (values != null) {
					List<APMDataPoint> points = Lists.newArrayList();
					for (Double value : values) {
						points.add(new APMDataPoint(value));
					}
					dataMap.put(oid, points);
				}
			}
			return new APMResult(dataMap);
		};
	}
}
