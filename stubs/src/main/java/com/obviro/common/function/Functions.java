/* Stand-in for the host platform's function library: maps collections through an IFunction. */
package com.obviro.common.function;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Functions {

	private Functions() {
	}

	/**
	 * Keys each element by fn(element), in the collection's order.
	 */
	public static <T, K> Map<K, T> map(Collection<T> elements, IFunction<? super T, K> fn) {
		Map<K, T> map = Maps.newLinkedHashMap();
		for (T element : elements) {
			map.put(fn.apply(element), element);
		}
		return map;
	}

	/**
	 * fn applied to each element, leaving out null results when skipNulls is true; null for a null list.
	 */
	public static <F, T> List<T> foreach(List<F> list, IFunction<? super F, ? extends T> fn, Boolean skipNulls) {
		if (list == null) {
			return null;
		}
		List<T> result = Lists.newArrayList();
		for (F element : list) {
			T value = fn.apply(element);
			if (value != null || !Boolean.TRUE.equals(skipNulls)) {
				result.add(value);
			}
		}
		return result;
	}
}
