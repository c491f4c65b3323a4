/*
 * Tests Automaton over Gson JsonObject: key naming, the @Name, @Transient and @Nest annotations,
 * adapter registration, the empty and per-type suppliers, and failure handling. builder() leaves
 * build() to each test, so adapters, suppliers or naming can be added first.
 */
package com.obnevio.ambarella.api.v1.automata;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnevio.ambarella.api.v1.automata.adapter.AutomataAdapter;
import com.obnevio.ambarella.api.v1.automata.anno.Name;
import com.obnevio.ambarella.api.v1.automata.anno.Nest;
import com.obnevio.ambarella.api.v1.automata.anno.Transient;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.*;

class AutomatonTest {

	/**
	 * With the default naming this writes special, max_count and text, plus max_depth and label
	 * from the nested Inner at the same level; skip is never written.
	 */
	static class Sample {
		@Name("special")
		boolean flag = true;
		int maxCount = 10;
		String text = "hi";
		@Transient
		int skip = 4;
		@Nest
		Inner inner = new Inner();
	}

	static class Inner {
		int maxDepth = 3;
		String label = "in";
	}

	/**
	 * Has no no-arg constructor, so a nested Tagged can only be created through a supplier
	 * registered on the builder.
	 */
	static class Tagged {
		String tag;

		Tagged(String tag) {
			this.tag = tag;
		}
	}

	static class Holder {
		@Nest
		Tagged tagged = new Tagged("out");
	}

	static class Loop {
		int n = 1;
		@Nest
		Loop next;
	}

	/**
	 * Covers a struct-typed field, a boxed Integer and a Long that builder() has no adapter for.
	 */
	static class Misc {
		JsonObject extra = json("{\"a\":1}");
		Integer boxed = 5;
		Long unknown = 1L;
	}

	static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	/**
	 * Integer and Boolean are registered in both boxed and primitive form, and String through
	 * AutomataAdapter.of to cover that overload.
	 */
	static Automaton.Builder<JsonObject> builder() {
		return Automaton.builder(JsonObject.class, JsonObject::add, JsonObject::getAsJsonObject)
				.adapter(Integer.class, JsonObject::addProperty, (o, k) -> o.get(k).getAsInt())
				.adapter(int.class, JsonObject::addProperty, (o, k) -> o.get(k).getAsInt())
				.adapter(Boolean.class, JsonObject::addProperty, (o, k) -> o.get(k).getAsBoolean())
				.adapter(boolean.class, JsonObject::addProperty, (o, k) -> o.get(k).getAsBoolean())
				.adapter(String.class, AutomataAdapter.of(JsonObject::addProperty, (o, k) -> o.get(k).getAsString()))
				.empty(JsonObject::new);
	}

	@Test
	void builderRegistersEveryAdapterForm() {
		// Uses the adapter-object form of builder and both adapt(..).to(..) forms; no empty
		// supplier is set, so serialize gets its target passed in.
		Automaton<JsonObject> automaton = Automaton
				.builder(JsonObject.class, AutomataAdapter.of(JsonObject::add, JsonObject::getAsJsonObject))
				.adapt(Integer.class).to(AutomataAdapter.of(JsonObject::addProperty, (o, k) -> o.get(k).getAsInt()))
				.adapt(Long.class).to(Long.class, JsonObject::addProperty, (o, k) -> o.get(k).getAsLong())
				.build();
		assertEquals(json("{\"extra\":{\"a\":1},\"boxed\":5,\"unknown\":1}"), automaton.serialize(new JsonObject(), new Misc()));
		Misc back = automaton.deserialize(json("{\"extra\":{\"b\":2},\"boxed\":6,\"unknown\":7}"), Misc::new, Misc.class);
		assertEquals(json("{\"b\":2}"), back.extra);
		assertEquals(6, back.boxed);
		assertEquals(7L, back.unknown);
	}

	@Test
	void serializeWritesKeysAndSkipsTransientAndNull() {
		Sample sample = new Sample();
		sample.text = null;
		JsonObject into = json("{\"pre\":0}");
		// Serializing into a given struct returns that same object and keeps its pre key; the null
		// text adds no key, and Inner's fields are flattened rather than put under inner.
		assertSame(into, builder().build().serialize(into, sample));
		assertEquals(json("{\"pre\":0,\"special\":true,\"max_count\":10,\"max_depth\":3,\"label\":\"in\"}"), into);
	}

	@Test
	void serializeWarnsOfMissingAdapterOnlyInDebug() {
		List<String> warnings = new ArrayList<>();
		Logger logger = Logger.getLogger(Automaton.class.getTypeName());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				warnings.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Collects messages logged under Automaton's type name; the handler is removed in finally
		// so other tests are not affected.
		logger.addHandler(handler);
		try {
			Automaton<JsonObject> automaton = builder().build();
			// Misc.unknown is a Long with no adapter; the warning is logged only when the debug
			// flag is true.
			automaton.serialize(new Misc(), false);
			assertEquals(List.of(), warnings);
			automaton.serialize(new Misc(), true);
			assertEquals(List.of("No type adapter registered for type Long!"), warnings);
		} finally {
			logger.removeHandler(handler);
		}
	}

	@Test
	void serializeIntoFreshStructNeedsEmptySupplier() {
		Automaton<JsonObject> automaton = builder().build();
		// The one-argument serialize takes a new struct from the empty supplier on each call;
		// without a supplier it throws.
		assertNotSame(automaton.serialize(new Inner()), automaton.serialize(new Inner()));
		Automaton<JsonObject> noEmpty = Automaton.builder(JsonObject.class, JsonObject::add, JsonObject::getAsJsonObject).build();
		assertThrows(RuntimeException.class, () -> noEmpty.serialize(new Inner()));
	}

	@Test
	void deserializeRoundTripsAndGivesNullWhenNothingIsSet() {
		Automaton<JsonObject> automaton = builder().build();
		Sample back = automaton.deserialize(json("{\"special\":false,\"max_count\":2,\"text\":\"t\",\"skip\":9,\"max_depth\":8,\"label\":\"l\"}"),
				Sample::new, Sample.class);
		assertFalse(back.flag);
		assertEquals(2, back.maxCount);
		assertEquals("t", back.text);
		assertEquals(4, back.skip);
		assertEquals(8, back.inner.maxDepth);
		assertEquals("l", back.inner.label);
		// An empty struct sets no field, and the result is null rather than a default Inner.
		assertNull(automaton.deserialize(new JsonObject(), Inner::new, Inner.class));
	}

	@Test
	void nestUsesRegisteredSupplierForTypeWithoutNoArgConstructor() {
		JsonObject struct = json("{\"tag\":\"read\"}");
		// Without a Tagged supplier, the nested object cannot be built and Holder gets nothing
		// set, so the result is null; with one, the supplied tag is overwritten by the stored
		// read.
		assertNull(builder().build().deserialize(struct, Holder::new, Holder.class));
		Automaton<JsonObject> automaton = builder().supplier(Tagged.class, () -> new Tagged("supplied")).build();
		assertEquals("read", automaton.deserialize(struct, Holder::new, Holder.class).tagged.tag);
	}

	@Test
	void nestOfOwnClassIsRefused() {
		Automaton<JsonObject> automaton = builder().build();
		Loop loop = new Loop();
		loop.next = new Loop();
		// Serializing refuses a @Nest field of the declaring class, while deserializing skips it.
		assertThrows(RuntimeException.class, () -> automaton.serialize(loop));
		Loop back = automaton.deserialize(json("{\"n\":2}"), Loop::new, Loop.class);
		assertEquals(2, back.n);
		assertNull(back.next);
	}

	@Test
	void namingStylesAndOwnCase() {
		Inner inner = new Inner();
		// CAMEL_CASE capitalizes the first letter, CONST_CASE gives upper snake case, and
		// KEEP_CASE leaves the field name as is.
		assertEquals(json("{\"MaxDepth\":3,\"Label\":\"in\"}"), builder().naming(Automaton.Naming.CAMEL_CASE).build().serialize(inner));
		assertEquals(json("{\"MAX_DEPTH\":3,\"LABEL\":\"in\"}"), builder().naming(Automaton.Naming.CONST_CASE).build().serialize(inner));
		assertEquals(json("{\"maxDepth\":3,\"label\":\"in\"}"), builder().naming(Automaton.Naming.KEEP_CASE).build().serialize(inner));
		Automaton<JsonObject> own = builder().naming(name -> "my." + name).build();
		JsonObject struct = own.serialize(inner);
		assertEquals(json("{\"my.maxDepth\":3,\"my.label\":\"in\"}"), struct);
		assertEquals(3, own.deserialize(struct, Inner::new, Inner.class).maxDepth);
	}

	@Test
	void failingAdapterDropsKeyAndKeepsDefault() {
		AutomataAdapter<Integer, JsonObject> failing = AutomataAdapter.of(
				(o, k, v) -> { throw new IllegalStateException(); }, (o, k) -> { throw new IllegalStateException(); });
		// Exceptions thrown inside an adapter reach the caller of get wrapped as
		// AdaptionException.
		assertThrows(AutomataAdapter.AdaptionException.class, () -> failing.get(new JsonObject(), "depth"));
		Automaton<JsonObject> automaton = builder().adapter(Integer.class, failing).adapter(int.class, failing).build();
		JsonObject struct = automaton.serialize(new Inner());
		// The failing Integer and int adapters drop max_depth on write and leave its default 3 on
		// read, while label still works both ways.
		assertEquals(json("{\"label\":\"in\"}"), struct);
		Inner back = automaton.deserialize(json("{\"max_depth\":8,\"label\":\"l\"}"), Inner::new, Inner.class);
		assertEquals(3, back.maxDepth);
		assertEquals("l", back.label);
	}

}
