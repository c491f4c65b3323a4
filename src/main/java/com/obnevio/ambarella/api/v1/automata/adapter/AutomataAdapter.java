package com.obnevio.ambarella.api.v1.automata.adapter;

import com.obnevio.ambarella.api.v1.util.func.TriConsumer;

import java.util.function.BiFunction;

/**
 * An interface for methods inside of Automaton to fetch the type-adapter for a specific object's class,
 * e.g. {@link Integer}.
 *
 * @param <Type> adapter's type
 * @param <Struct> data format the values are written into and read from
 */
public interface AutomataAdapter<Type, Struct> {

	void put(Struct struct, String key, Type inst) throws AdaptionException;

	Type get(Struct struct, String key) throws AdaptionException;

	/**
	 * Any exception from the lambdas, unchecked ones included, is wrapped in AdaptionException.
	 * Serialize logs it and drops the key; deserialize logs it.
	 */
	static <Type, Struct> AutomataAdapter<Type, Struct> of(TriConsumer<Struct, String, Type> puter, BiFunction<Struct, String, Type> getter) {
		return new AutomataAdapter<>() {

			@Override
			public void put(Struct struct, String key, Type inst) throws AdaptionException {
				try {
					puter.accept(struct, key, inst);
				} catch (Exception e) {
					throw new AdaptionException(e);
				}
			}

			@Override
			public Type get(Struct struct, String key) throws AdaptionException {
				try {
					return getter.apply(struct, key);
				} catch (Exception e) {
					throw new AdaptionException(e);
				}
			}

		};
	}

	class AdaptionException extends Exception {

		public AdaptionException() {
			super();
		}

		public AdaptionException(String message) {
			super(message);
		}

		public AdaptionException(String message, Throwable cause) {
			super(message, cause);
		}

		public AdaptionException(Throwable cause) {
			super(cause);
		}

		protected AdaptionException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
			super(message, cause, enableSuppression, writableStackTrace);
		}

	}
}
