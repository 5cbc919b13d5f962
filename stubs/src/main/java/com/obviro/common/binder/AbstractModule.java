/* Stand-in for the host platform's binder: a module whose configure() declares its bindings. */
package com.obviro.common.binder;

import com.google.common.collect.Maps;

import java.util.Map;

public abstract class AbstractModule {

	/**
	 * What a key is bound to: a class to make, or a provider class whose get serves the instance.
	 */
	public record Binding(Class<?> target, boolean provider) {
	}

	private final Map<Key<?>, Binding> bindings = Maps.newLinkedHashMap();

	protected abstract void configure();

	protected <T> BindingBuilder<T> bind(Class<T> type) {
		return new BindingBuilder<T>(type);
	}

	Map<Key<?>, Binding> bindings() {
		bindings.clear();
		configure();
		return bindings;
	}

	public class BindingBuilder<T> {
		private final Class<T> type;
		private Object name;

		BindingBuilder(Class<T> type) {
			this.type = type;
		}

		public BindingBuilder<T> as(Object name) {
			this.name = name;
			return this;
		}

		public void to(Class<? extends T> target) {
			bindings.put(Key.get(type, name), new Binding(target, false));
		}

		public void toProvider(Class<? extends IProvider<? extends T>> provider) {
			bindings.put(Key.get(type, name), new Binding(provider, true));
		}
	}
}
