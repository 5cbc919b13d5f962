/* Stand-in for the host platform's binder: serves the instances of a binding made with toProvider. */
package com.obviro.common.binder;

public interface IProvider<T> {
	T get();
}
