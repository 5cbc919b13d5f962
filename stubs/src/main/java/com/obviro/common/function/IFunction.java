/* Stand-in for the host platform's function library: a function from F to T. */
package com.obviro.common.function;

public interface IFunction<F, T> {
	T apply(F from);
}
