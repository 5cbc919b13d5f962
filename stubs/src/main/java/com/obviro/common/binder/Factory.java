/* Stand-in for the host platform's binder: keeps the installed bindings, makes instances and sets their @Inject fields. */
package com.obviro.common.binder;

import com.google.common.collect.Maps;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class Factory {
	private static final Map<Key<?>, AbstractModule.Binding> BINDINGS = Maps.newConcurrentMap();

	private Factory() {
	}

	public static void install(AbstractModule... modules) {
		for (AbstractModule module : modules) {
			BINDINGS.putAll(module.bindings());
		}
	}

	public static Map<Key<?>, AbstractModule.Binding> getBindings() {
		return BINDINGS;
	}

	/**
	 * The unnamed binding's instance, or a new instance of the type itself when it has none.
	 */
	public static <T> T getInstance(Class<T> type) {
		return serve(type, BINDINGS.get(Key.get(type, null)));
	}

	public static <T> T getNamedInstance(Class<T> type, Object name) {
		AbstractModule.Binding binding = BINDINGS.get(Key.get(type, name));
		if (binding == null) {
			throw new IllegalStateException("Nothing is bound to " + type.getName() + " as " + name);
		}
		return serve(type, binding);
	}

	/**
	 * Hands arg (a String, possibly null, or an enum constant) to the one-argument get of the
	 * unnamed binding's provider that takes it; without a provider, the same as getInstance(type).
	 */
	public static <T> T getInstance(Class<T> type, Object arg) {
		AbstractModule.Binding binding = BINDINGS.get(Key.get(type, null));
		if (binding == null || !binding.provider()) {
			return getInstance(type);
		}
		Object provider = create(binding.target());
		for (Method get : binding.target().getMethods()) {
			Class<?>[] params = get.getParameterTypes();
			if (get.getName().equals("get") && params.length == 1
					&& (arg == null ? params[0] == String.class : params[0].isInstance(arg))) {
				try {
					get.setAccessible(true);
					return type.cast(get.invoke(provider, arg));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Provider " + binding.target().getName() + " failed for " + arg, e);
				}
			}
		}
		throw new IllegalStateException("Provider " + binding.target().getName() + " has no get for " + arg);
	}

	private static <T> T serve(Class<T> type, AbstractModule.Binding binding) {
		if (binding == null) {
			return create(type);
		}
		Object instance = create(binding.target());
		return type.cast(binding.provider() ? ((IProvider<?>) instance).get() : instance);
	}

	private static <T> T create(Class<T> type) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T instance = constructor.newInstance();
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(Inject.class)) {
						field.setAccessible(true);
						field.set(instance, getInstance(field.getType()));
					}
				}
			}
			return instance;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make " + type.getName(), e);
		}
	}
}
