/*
 * Serialises a collection by placing it in a CollectionWrapper and delegating to the wrapper's
 * adapter. Because the wrapper's field is declared as Collection, the wrapped value can be written
 * with its concrete class. read unwraps the same structure, so both directions must go through the
 * same wrapperAdapter.
 */
package unnamed;

import com.dorlavia.srmi.strategy.CollectionWrapper;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * Writes a collection inside a CollectionWrapper and reads it back as the class it was written with.
 */
public final class CollectionWrapperAdapter<C> extends TypeAdapter<C> {

	private final TypeAdapter<CollectionWrapper> wrapperAdapter;

	public CollectionWrapperAdapter(final TypeAdapterFactory factory, final TypeAdapter<CollectionWrapper> wrapperAdapter) {
		this.wrapperAdapter = wrapperAdapter;
	}

	@Override
	public void write(final JsonWriter out, final C value) throws IOException {
		final CollectionWrapper wrapper = new CollectionWrapper();
		// The value must be a Collection; anything else throws ClassCastException here.
		wrapper.collection = (Collection<?>) value;
		wrapperAdapter.write(out, wrapper);
	}

	@Override
	@SuppressWarnings("unchecked")
	public C read(final JsonReader in) throws IOException {
		// Returns whatever collection class was stored; the cast to C is unchecked.
		return (C) wrapperAdapter.read(in).collection;
	}
}
