/*
 * Shows a round trip through an Automaton over Gson JsonObject. The builder takes the nesting
 * functions, per-type adapters and a supplier of empty objects. serialize then writes a Player
 * into a new object, and deserialize fills a fresh Player from it.
 */
package com.obnevio.ambarella.api.v1;

import com.google.gson.JsonObject;
import com.obnevio.ambarella.api.v1.automata.Automaton;
import com.obnevio.ambarella.api.v1.automata.anno.Name;
import com.obnevio.ambarella.api.v1.automata.anno.Transient;

/**
 * Writes a small object into a Gson {@code JsonObject} and reads it back.
 */
public class Example {

	static class Player {
		@Name("nick")
		private String name = "ada";
		private int highScore = 7;
		/**
		 * Transient: session is set to 42 before serializing, but it is neither written nor read,
		 * so the printed copy keeps its default of 0.
		 */
		@Transient
		private int session;

		@Override
		public String toString() {
			return "Player{name='" + name + "', highScore=" + highScore + ", session=" + session + "}";
		}
	}

	public static void main(String[] args) {
		Automaton<JsonObject> automaton = Automaton
				.builder(JsonObject.class, JsonObject::add, JsonObject::getAsJsonObject)
				// Serialize looks up a value's class (Integer), deserialize a field's type (int).
				.adapter(Integer.class, JsonObject::addProperty, (json, key) -> json.get(key).getAsInt())
				.adapter(int.class, JsonObject::addProperty, (json, key) -> json.get(key).getAsInt())
				.adapter(String.class, JsonObject::addProperty, (json, key) -> json.get(key).getAsString())
				.empty(JsonObject::new)
				.build();

		Player player = new Player();
		player.session = 42;
		JsonObject json = automaton.serialize(player);
		System.out.println(json);
		System.out.println(automaton.deserialize(json, Player::new, Player.class));
	}

}
