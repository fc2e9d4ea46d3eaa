/*
 * Wraps every value in a two-field JSON object, so that a read asking for Object or an interface
 * gets back the writer's concrete class. write names the value's runtime class through the Class
 * adapter, then writes the value with that class's own adapter. read reverses this: it reads the
 * class first and then picks the adapter for the value by that class. Both sides reach those
 * adapters through adapterOf, which asks Gson to skip this factory.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.AdapterAnnotation;
import unnamed.VersionAnnotation;

/**
 * Writes a value as {"class": name, "value": ...}, the value by the adapter of its own class, so a
 * read that asks for Object gives back that class.
 */
class SrmiTypeAdapter<T> extends TypeAdapter<T> {

	/**
	 * Passed to getDelegateAdapter so Gson looks past this factory; without it the lookup would
	 * return this wrapper again and recurse without end.
	 */
	private final TypeAdapterFactory factory;
	private final Gson gson;

	SrmiTypeAdapter(final TypeAdapterFactory factory, final TypeAdapter<T> delegate, final TypeAdapter<AdapterAnnotation> adapterAdapter,
			final TypeAdapter<VersionAnnotation> versionAdapter, final Gson gson) {
		this.factory = factory;
		this.gson = gson;
	}

	@Override
	public void write(final JsonWriter out, final T value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		out.beginObject().name("class");
		adapterOf(Class.class).write(out, value.getClass());
		out.name("value");
		// Uses value.getClass(), not T, so a subclass is written with all of its own fields.
		adapterOf(value.getClass()).write(out, value);
		out.endObject();
	}

	@Override
	@SuppressWarnings("unchecked")
	public T read(final JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		in.beginObject();
		// The field names are skipped, not checked, so the input must have "class" before "value",
		// the order write produces.
		in.nextName();
		final Class<?> type = (Class<?>) adapterOf(Class.class).read(in);
		in.nextName();
		// Both the cast to T and the adapter choice rest entirely on the class read just before.
		final T value = (T) adapterOf(type).read(in);
		in.endObject();
		return value;
	}

	// The adapter the mapper gives for the type without this wrapper.
	@SuppressWarnings("unchecked")
	private TypeAdapter<Object> adapterOf(final Class<?> type) {
		return (TypeAdapter<Object>) gson.getDelegateAdapter(factory, TypeToken.get(type));
	}
}
