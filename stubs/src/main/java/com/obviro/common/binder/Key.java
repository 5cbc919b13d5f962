/* Stand-in for the host platform's binder: a binding's key, its type and its name (null, a String or an enum constant). */
package com.obviro.common.binder;

public record Key<T>(Class<T> type, Object name) {

	public static <T> Key<T> get(Class<T> type, Object name) {
		return new Key<T>(type, name);
	}
}
