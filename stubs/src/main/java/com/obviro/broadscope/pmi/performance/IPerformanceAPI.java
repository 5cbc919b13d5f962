/* Stand-in for the performance server's API: metric data by metric name. */
package com.obviro.broadscope.pmi.performance;

import java.util.Date;
import java.util.List;

public interface IPerformanceAPI {
	APMResult getDataByMetricName(String metricName, List<String> oids, Date start, Date end, boolean raw,
			int resolution, boolean aggregate);
}
