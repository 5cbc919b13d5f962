/* Stand-in for the host platform's expiring map: hands on to net.jodah:expiringmap. */
package com.obviro.common.collections;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ExpiringMap {

	public enum ExpirationPolicy {
		ACCESSED
	}

	private ExpiringMap() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private final net.jodah.expiringmap.ExpiringMap.Builder<Object, Object> builder = net.jodah.expiringmap.ExpiringMap.builder();

		public Builder expiration(long duration, TimeUnit unit) {
			builder.expiration(duration, unit);
			return this;
		}

		public Builder expirationPolicy(ExpirationPolicy policy) {
			builder.expirationPolicy(net.jodah.expiringmap.ExpirationPolicy.valueOf(policy.name()));
			return this;
		}

		public <K, V> Map<K, V> build() {
			return builder.build();
		}
	}
}
