package com.obnevio.ambarella.api.v1.automata;

import com.obnevio.ambarella.api.v1.automata.adapter.AutomataAdapter;
import com.obnevio.ambarella.api.v1.automata.anno.Name;
import com.obnevio.ambarella.api.v1.automata.anno.Nest;
import com.obnevio.ambarella.api.v1.automata.anno.Transient;
import com.obnevio.ambarella.api.v1.cases.Case;
import com.obnevio.ambarella.api.v1.cases.impl.CamelCase;
import com.obnevio.ambarella.api.v1.cases.impl.ConstCase;
import com.obnevio.ambarella.api.v1.cases.impl.SnakeCase;
import com.obnevio.ambarella.api.v1.util.collections.AmbArrays;
import com.obnevio.ambarella.api.v1.util.func.TriConsumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.logging.Logger;

import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * This is how to use the {@link Automaton} instance:
 * <pre>
 * public class TestObject {
 *
 *     {@literal @}Name("special_boolean")
 *     private boolean aBol = true;
 *     {@literal @}Name("other_name")
 *     private int aInt = 10;
 *     private File aFile = new File("funny.txt");
 *     private String aString = "Whoopie";
 *     private List&lt;Integer&gt; aIntList = new ArrayList&lt;&gt;(
 *             Arrays.asList(
 *                     1, 2, 3, 4, 6, 7
 *             )
 *     );
 *
 *     {@literal @}Override
 *     public String toString() {
 *         return "TestObject{" +
 *                 "aBol=" + aBol +
 *                 ", aInt=" + aInt +
 *                 ", aFile=" + aFile +
 *                 ", aString='" + aString + '\'' +
 *                 ", aIntList=" + aIntList +
 *                 '}';
 *     }
 *
 *     public static void main(String[] args) {
 *         Automaton&lt;JsonObject&gt; automaton = Automaton
 *                 .builder(JsonObject.class, JsonObject::add, (jsonObject, s) -&gt; jsonObject.get(s))
 *                 .naming(Naming.CAMEL_CASE)
 *                 .empty(JsonObject::new) // Just so .serialize(Object) works
 *                 .build();
 *
 *         TestObject of = new TestObject();
 *
 *         JsonObject object = automaton.serialize(of);
 *
 *         System.out.println(object);
 *
 *         System.out.println(automaton.deserialize(object, TestObject::new, TestObject.class));
 *     }
 *
 * }
 * </pre>
 * One can either use one of the constants found in {@code Naming} and pass it to
 * {@link Builder#naming(Case)} or can implement the interface
 * {@code Case} and pass their instance to it!
 *
 * @param <Struct> Data format, e.g. {@code JsonObject}
 * @see Builder#naming(Case)
 * @see Naming
 * @see Case
 * @see AutomataAdapter
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "unchecked", "deprecation"})
public class Automaton<Struct> {

	private static final Logger LOGGER = Logger.getLogger(Automaton.class.getTypeName());
	// Keys are exact classes. Serialize looks up a value's runtime class and deserialize looks up
	// a field's declared type, so an int field needs Integer.class to write and int.class to read.
	private final Map<Class<?>, AutomataAdapter<Object, Struct>> adapters;
	// Suppliers for @Nest field types. resolveSupplier tries these before falling back to a no-arg
	// constructor.
	private final Map<Class<?>, Supplier<?>> suppliers;
	// Null unless Builder#empty was called. While null, only the overloads that take a struct can
	// serialize.
	@Nullable
	private final Supplier<Struct> emptyStructSupplier;
	private final Case naming;

	// The maps are stored as given. build() passes the builder's own maps, so later registrations
	// on that builder also reach this instance.
	private Automaton(Map<Class<?>, AutomataAdapter<Object, Struct>> adapters, Map<Class<?>, Supplier<?>> suppliers,
					  @Nullable Supplier<Struct> emptyStructSupplier, Case naming) {
		this.adapters = adapters;
		this.suppliers = suppliers;
		this.emptyStructSupplier = emptyStructSupplier;
		this.naming = naming;
	}

	/**
	 * Creates a new instance of {@link Builder} class which its method {@link Builder#build()}
	 * returns
	 *
	 * @param clazz   type of data format {@code Struct}
	 * @param adapter default type adapter for {@code clazz} type
	 * @param <Struct> data format type
	 * @return a new instance of {@link Builder} with {@code adapter} with type {@code clazz}
	 * @see Builder#adapter(Class, AutomataAdapter)
	 */
	public static <Struct> Builder<Struct> builder(Class<Struct> clazz, AutomataAdapter<Struct, Struct> adapter) {
		return new Builder<Struct>().adapter(clazz, adapter);
	}

	/**
	 * Creates a new instance of {@link Builder} class which its method {@link Builder#build()}
	 * returns
	 *
	 * @param clazz   type of data format {@code Struct}
	 * @param puter default consumer for the {@link AutomataAdapter} of {@code clazz} type
	 * @param getter getter for the {@link AutomataAdapter} of {@code clazz} type
	 * @param <Struct> data format type
	 * @return a new instance of {@link Builder} with {@code puter} and {@code getter} with type {@code clazz}
	 * @see Builder#adapter(Class, TriConsumer, BiFunction)
	 */
	public static <Struct> Builder<Struct> builder(Class<Struct> clazz, TriConsumer<Struct, String, Struct> puter, BiFunction<Struct, String, Struct> getter) {
		return builder(clazz, AutomataAdapter.of(puter, getter));
	}

	/**
	 * Serializes {@code inst} into an instance of type {@code Struct} {@code into}.
	 *
	 * @param into struct of type {@code Struct} to put data into
	 * @param inst instance to serialize
	 * @param debug whether to log fields whose type has no registered adapter
	 * @param <What> {@code inst} type
	 * @return {@code into}
	 * @throws RuntimeException wraps an {@link IllegalAccessException} when a field cannot be read or
	 *                          a {@link Nest}-marked field is of the same class as {@code inst}
	 * @see #serialize(Object)
	 */
	@SuppressWarnings({"rawtypes", "JavaReflectionInvocation"})
	public <What> Struct serialize(Struct into, What inst, boolean debug) {
		Class<?> clazz = inst.getClass();
		try {
			// Only fields declared on the runtime class itself are written, never inherited ones.
			// Their order follows getDeclaredFields, which is unspecified.
			for (Field field : clazz.getDeclaredFields()) {
				// Fields that cannot be made accessible are skipped without a warning.
				if (field.trySetAccessible()) {
					Annotation[] anno = field.getDeclaredAnnotations();
					// @Transient is checked first, so it overrides both @Name and @Nest.
					if (AmbArrays.anyIs(anno, Transient.class)) continue;
					// An @Name value is used verbatim. Otherwise the naming applies, e.g. field
					// aInt becomes a_int under SNAKE_CASE and AInt under CAMEL_CASE.
					String name = AmbArrays.anyIs(anno, Name.class) ?
							Objects.requireNonNull(AmbArrays.getFirst(anno, Name.class)).value() :
							this.naming.variableName(field.getName());
					Object value = field.get(inst);
					// Null fields write nothing, so their key stays absent from the struct.
					if (value != null) {
						// A nested value's fields are written flat into the same struct, not under
						// this field's name. Its keys therefore share one namespace with the outer
						// object's keys.
						if (AmbArrays.anyIs(anno, Nest.class)) {
							// TODO: check if type class is recursive(avoid stack overflow D:)
							if (field.getType().equals(clazz))
								throw new IllegalAccessException("@Nest-marked field cannot be of the same class as the one it is a field of!");
							this.serialize(into, value, debug);
						} else {
							// The runtime class is matched exactly: an ArrayList value needs an
							// adapter for ArrayList.class, not List.class.
							Class<?> valueClass = value.getClass();
							AutomataAdapter<Object, Struct> adapter = this.adapters.get(valueClass);
							if (adapter == null) {
								// The debug flag controls only this warning.
								if (debug) LOGGER.warning("No type adapter registered for type %s!".formatted(valueClass.getSimpleName()));
							} else {
								// An adapter failure drops just this key and is logged; the remaining
								// fields are still written.
								try {
									adapter.put(into, name, value);
								} catch (AutomataAdapter.AdaptionException e) {
									LOGGER.warning("Failed to serialize field %s: %s".formatted(field.getName(), e.getMessage()));
								}
							}
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return into;
	}

	/**
	 * Serializes {@code inst} into the default instance of {@code Struct}.
	 *
	 * @param inst instance to serialize
	 * @param debug whether to log fields whose type has no registered adapter
	 * @param <What> {@code inst} type
	 * @return new struct with {@code inst} serialized
	 * @throws RuntimeException if {@code emptyStructSupplier} is null which most likely would be due to using
	 *                          {@link #builder(Class, AutomataAdapter)}
	 *                          or other builder methods but not setting a {@code emptyStructSupplier}, use
	 *                          {@link #serialize(Object, Object, boolean)} instead.
	 * @see #serialize(Object, Object, boolean)
	 * @see Builder#empty(Supplier)
	 * @see #builder(Class, AutomataAdapter)
	 * @see #builder(Class, TriConsumer, BiFunction)
	 */
	public <What> Struct serialize(What inst, boolean debug) {
		if (this.emptyStructSupplier == null)
			throw new RuntimeException("Cannot use Automaton#serialize with no passed struct on this instance, as no empty struct supplier was set.");
		// Each call gets a fresh struct from the supplier.
		return this.serialize(this.emptyStructSupplier.get(), inst, debug);
	}

	/**
	 * Deserializes {@code struct} data into an instance of {@code What} class
	 *
	 * @param struct        data to deserialize into an instance of class {@code What}
	 * @param emptySupplier returns a new instance of {@code What} class
	 * @param clazz         type of instance to return
	 * @param <What>        type of value to return
	 * @return {@code null} if {@code struct} does not have any values to deserialize or, an instance of {@code What} with {@code struct}'s deserialized data
	 */
	public <What> What deserialize(Struct struct, Supplier<What> emptySupplier, Class<What> clazz) {
		// The instance is created even when nothing gets set. In that case it is discarded and
		// null is returned.
		What what = emptySupplier.get();
		boolean changed = false;

		// Fields come from clazz, not from the runtime class of what emptySupplier returns.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.trySetAccessible()) {
				Annotation[] anno = field.getDeclaredAnnotations();
				if (AmbArrays.anyIs(anno, Transient.class)) continue;

				String name = AmbArrays.anyIs(anno, Name.class) ?
						Objects.requireNonNull(AmbArrays.getFirst(anno, Name.class)).value() :
						this.naming.variableName(field.getName());

				// Any failure for one field, including a missing struct adapter or constructor, is
				// logged. That field keeps the value emptySupplier gave it.
				try {
					// This is the declared type, so primitive fields look up int.class and the
					// like.
					Class<What> fieldType = (Class<What>) field.getType();

					if (AmbArrays.anyIs(anno, Nest.class)) {
						// Nested object: its fields are read from this same struct, where serialize
						// wrote them flat.
						if (fieldType.equals(clazz))
							throw new IllegalAccessException("@Nest-marked field cannot be of the same class as the one it is a field of!");
						// A nested result of null, returned when nothing inside was set,
						// overwrites the field's default.
						field.set(what, this.deserialize(struct, this.resolveSupplier(fieldType), fieldType));
						changed = true;
					} else {
						// Simple field: just fetch directly
						AutomataAdapter<Object, Struct> adapter = this.adapters.get(fieldType);
						if (adapter == null) {
							// Logged on every call; there is no debug flag here.
							LOGGER.warning(
									"No type adapter registered for type %s!".formatted(fieldType.getSimpleName()));
						} else {
							// A null from the adapter is stored as is and still counts as a
							// change. For a primitive field it throws instead and is logged.
							Object value = adapter.get(struct, name);
							field.set(what, value);
							changed = true;
						}
					}
				} catch (Exception e) {
					LOGGER.warning("Failed to deserialize field %s: %s".formatted(field.getName(), e.getMessage()));
				}
			}
		}
		// Null only when not one field was set, e.g. every type lacked an adapter or every set
		// failed.
		return changed ? what : null;
	}

	// Debug defaults to true, so missing adapters are always logged through this overload.
	public <What> Struct serialize(Struct into, What inst) {
		return this.serialize(into, inst, true);
	}

	// Same as serialize(inst, true). Throws when no empty struct supplier was set.
	public <What> Struct serialize(What inst) {
		return this.serialize(inst, true);
	}

	// A registered supplier wins. Otherwise the no-arg constructor, even a private one, is looked
	// up once here and invoked on every call.
	private <T> Supplier<T> resolveSupplier(Class<T> clazz) {
		Supplier<T> registered = (Supplier<T>) this.suppliers.get(clazz);
		if (registered != null) return registered;

		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			return () -> {
				try {
					return ctor.newInstance();
				} catch (Exception e) {
					// Construction failures surface only when the supplier is called, wrapped with
					// the class name.
					throw new RuntimeException("Failed to instantiate " + clazz.getSimpleName(), e);
				}
			};
		} catch (NoSuchMethodException e) {
			// Thrown at resolve time. Deserialize catches it and logs the nested field as failed.
			throw new RuntimeException("No supplier registered and no no-arg constructor found for " + clazz.getSimpleName());
		}
	}

	public static class Builder<Struct> {

		private final Map<Class<?>, AutomataAdapter<Object, Struct>> adapters;
		private final Map<Class<?>, Supplier<?>> suppliers;
		@Nullable
		private Supplier<Struct> emptyStructSupplier;
		private Case naming;

		/**
		 * Defaults are no adapters, no empty struct supplier, and SNAKE_CASE naming.
		 */
		public Builder() {
			this.adapters = new HashMap<>();
			this.suppliers = new HashMap<>();
			this.naming = Naming.SNAKE_CASE;
		}

		/**
		 * Registers {@code adapter} as the type adapter of {@code clazz}
		 *
		 * @param clazz   class of type {@code Type} object which will be
		 *                serialized/deserialized through {@code adapter}
		 * @param adapter type adapter for {@code Struct} instances serialization/deserialization
		 * @param <Type>  type of value to serialize/deserialize from and into
		 *                {@code Struct} instance
		 * @return {@code this} instance
		 */
		public <Type> Builder<Struct> adapter(Class<Type> clazz, AutomataAdapter<Type, Struct> adapter) {
			// A second registration for the same class replaces the first. The cast is unchecked;
			// put only receives values whose runtime class is exactly clazz.
			this.adapters.put(clazz, (AutomataAdapter<Object, Struct>) adapter);
			return this;
		}

		/**
		 * Registers a type adapter of {@code clazz} built from the lambda methods {@code puter}
		 * and {@code getter}
		 *
		 * @param clazz   class of type {@code Type} object which will be
		 *                serialized/deserialized through the adapter
		 * @param puter  consumer for the {@link AutomataAdapter} of {@code clazz} type
		 * @param getter getter for the {@link AutomataAdapter} of {@code clazz} type
		 * @param <Type>  type of value to serialize/deserialize from and into
		 *                {@code Struct} instance
		 * @return {@code this} instance
		 */
		public <Type> Builder<Struct> adapter(Class<Type> clazz, TriConsumer<Struct, String, Type> puter, BiFunction<Struct,String, Type> getter) {
			return this.adapter(clazz, AutomataAdapter.of(puter, getter));
		}

		/**
		 * Starts registration for a class. Finish with one of the to methods to get the builder
		 * back.
		 */
		public <Type> AdaptionBuilder<Struct, Type> adapt(Class<Type> clazz) {
			return new AdaptionBuilder<>(this, clazz);
		}

		/**
		 * Registers {@code supplier} as the source of new {@code clazz} instances for
		 * {@link Nest}-marked fields of that type, used before a no-arg constructor
		 *
		 * @param clazz    type of the {@link Nest}-marked field
		 * @param supplier returns a new instance of {@code clazz}
		 * @param <Type>   type of the nested value
		 * @return {@code this} instance
		 */
		public <Type> Builder<Struct> supplier(Class<Type> clazz, Supplier<Type> supplier) {
			this.suppliers.put(clazz, supplier);
			return this;
		}

		public Builder<Struct> empty(Supplier<Struct> supplier) {
			this.emptyStructSupplier = supplier;
			return this;
		}

		public Builder<Struct> naming(Case naming) {
			this.naming = naming;
			return this;
		}

		/**
		 * Passes the maps without copying them.
		 */
		public Automaton<Struct> build() {
			return new Automaton<>(this.adapters, this.suppliers, this.emptyStructSupplier, this.naming);
		}

		public static class AdaptionBuilder<Struct, Type> {

			private final Builder<Struct> builder;
			private final Class<Type> clazz;

			public AdaptionBuilder(Builder<Struct> builder, Class<Type> clazz) {
				this.builder = builder;
				this.clazz = clazz;
			}

			public Builder<Struct> to(AutomataAdapter<Type, Struct> adapter) {
				return this.builder.adapter(this.clazz, adapter);
			}

			/**
			 * Registers under the clazz given here; the class passed to adapt is not used by this
			 * overload.
			 */
			public Builder<Struct> to(Class<Type> clazz, TriConsumer<Struct, String, Type> puter, BiFunction<Struct,String, Type> getter) {
				return this.builder.adapter(clazz, AutomataAdapter.of(puter, getter));
			}

		}

	}

	// Each constant fetches its Case on every call. KEEP_CASE returns names unchanged, and
	// CONST_CASE turns aIntList into A_INT_LIST.
	public enum Naming implements Case {
		KEEP_CASE(() -> (str) -> str),
		CAMEL_CASE(CamelCase::getInstance),
		CONST_CASE(ConstCase::getInstance),
		SNAKE_CASE(SnakeCase::getInstance);

		private final Supplier<Case> caze;

		Naming(Supplier<Case> caze) {
			this.caze = caze;
		}

		@Override
		public String variableName(String string) {
			return this.caze.get().variableName(string);
		}
	}

}
