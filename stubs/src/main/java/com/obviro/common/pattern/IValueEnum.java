/* Stand-in for the host platform's pattern library: an enum constant known by a value of its own. */
package com.obviro.common.pattern;

public interface IValueEnum {
	String value();

	class Resolver {
		/**
		 * The constant of type whose value() is text; throws when none is.
		 */
		public static <E extends IValueEnum> E resolve(Class<E> type, String text) {
			for (E constant : type.getEnumConstants()) {
				if (constant.value().equals(text)) {
					return constant;
				}
			}
			throw new IllegalArgumentException("No " + type.getSimpleName() + " has the value " + text);
		}
	}
}
