/*
 * Turns SrmiObject values into compact UTF-8 JSON and reads JSON streams back into plain objects,
 * using two Gson instances set up by createGsonBuilder. The serializer also writes nulls. The
 * deserializer has Gson's built-in Object adapter factory removed by reflection, so Object-typed
 * reads go to the factories registered in createGsonBuilder. write builds the whole text in memory
 * before it writes to the stream, and read takes in the whole input before parsing. Both close the
 * stream they are given and log the JSON text at FINE.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;
import com.dorlavia.srmi.SrmiObject;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ClassTypeAdapter;
import unnamed.DateTypeAdapter;
import unnamed.NumberAdapter;
import unnamed.SrmiSerializer;

public final class SrmiJsonConverter implements SrmiSerializer {

	/**
	 * The FINE level logs the full JSON text of every read and write.
	 */
	public static final Logger logger = Logger.getLogger(SrmiJsonConverter.class.getName());

	@SuppressWarnings("null")
	@Override
	public final void write(final SrmiObject object, final OutputStream out) throws IOException {
		// The runtime class is used as the serialization type, so fields of subclasses are written
		// too.
		final Class<?> type = object.getClass();
		final StringWriter stringWriter = new StringWriter();
		final JsonWriter jsonWriter = new JsonWriter(stringWriter);
		jsonWriter.setFormattingStyle(FormattingStyle.COMPACT);
		jsonWriter.setHtmlSafe(serializer.htmlSafe());
		jsonWriter.setStrictness(Strictness.LEGACY_STRICT);
		jsonWriter.setSerializeNulls(false);
		serializer.toJson(object, type, jsonWriter);
		String json = stringWriter.toString();
		if (logger.isLoggable(Level.FINE))
			logger.fine("WRITE " + json);
		if (json == null)
			return;
		// The caller's stream is closed after the bytes are written, so it cannot be reused.
		out.write(json.getBytes("UTF8"));
		out.close();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final Object read(InputStream stream) {
		// The whole stream is read line by line and a "\n" is appended after each line, so the
		// text always ends with a newline. A read error fails the read with JsonIOException. The
		// stream is always closed.
		final BufferedReader streamReader = new BufferedReader( new InputStreamReader(stream, Charset.forName("UTF8")));
		final StringBuilder responseStrBuilder = new StringBuilder();

		String inputStr;
		try {
			while ((inputStr = streamReader.readLine()) != null) {
				responseStrBuilder.append(inputStr);
				responseStrBuilder.append("\n");
			}
		} catch (IOException e) {
			throw new JsonIOException(e);
		} finally {
			try {
				stream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		String json = responseStrBuilder.toString();
		if (logger.isLoggable(Level.FINE))
			logger.fine("READ " + json);

		Class<?> resultClass = Object.class;
		// The result type is fixed to Object, so the deserializer's Object adapter decides the
		// shape of the returned value.
		final TypeToken<Object> typeToken = TypeToken.get(Object.class);
		Object object = null;
		if (json != null) {
			final JsonReader reader = new JsonReader(new StringReader(json));
			final Strictness strictness = Strictness.LEGACY_STRICT;
			reader.setStrictness(strictness);
			reader.setStrictness(Strictness.LENIENT);
			// isEmpty tells apart text with no value, which returns null, from a value cut short.
			// For example, "{" passes peek, hits end of input inside read and raises
			// JsonSyntaxException.
			boolean isEmpty = true;
			try {
				reader.peek();
				isEmpty = false;
				object = deserializer.getAdapter(typeToken).read(reader);
			} catch (EOFException e) {
				// An empty document reads as null
				if (!isEmpty) {
					throw new JsonSyntaxException(e);
				}
			} catch (IllegalStateException e) {
				throw new JsonSyntaxException(e);
			} catch (IOException e) {
				throw new JsonSyntaxException(e);
			} catch (AssertionError e) {
				// The AssertionError is thrown again with a prefixed message, and the original is
				// kept as its cause.
				throw new AssertionError("AssertionError (GSON 2.11.0): " + e.getMessage(), e);
			} finally {
				reader.setStrictness(strictness);
			}
			// After a value, only end of document may follow. By then the strictness is back to
			// LEGACY_STRICT, so "1 2" fails as malformed while "1\n" passes. A top-level JSON null
			// skips this check.
			if (object != null) {
				try {
					if (reader.peek() != JsonToken.END_DOCUMENT) {
						throw new JsonSyntaxException("JSON document was not fully consumed.");
					}
				} catch (MalformedJsonException e) {
					throw new JsonSyntaxException(e);
				} catch (IOException e) {
					throw new JsonIOException(e);
				}
			}
		}

		// Primitive types map to their wrapper class
		if (resultClass == int.class) {
			resultClass = Integer.class;
		} else if (resultClass == float.class) {
			resultClass = Float.class;
		} else if (resultClass == byte.class) {
			resultClass = Byte.class;
		} else if (resultClass == double.class) {
			resultClass = Double.class;
		} else if (resultClass == long.class) {
			resultClass = Long.class;
		} else if (resultClass == char.class) {
			resultClass = Character.class;
		} else if (resultClass == boolean.class) {
			resultClass = Boolean.class;
		} else if (resultClass == short.class) {
			resultClass = Short.class;
		} else if (resultClass == void.class) {
			resultClass = Void.class;
		}
		// Casting null returns null, so empty input reaches the caller as null.
		return resultClass.cast(object);
	}

	public final Gson serializer;
	public final Gson deserializer;

	public SrmiJsonConverter() {
		final GsonBuilder builder = createGsonBuilder();
		// Only the serializer has serializeNulls; the deserializer is built from a fresh builder
		// without it.
		builder.serializeNulls();
		serializer = builder.create();
		deserializer = createGsonBuilder().create();
		try {
			removeNumberAdapter(deserializer);
		} catch (Exception ex) {
			Logger.getLogger(SrmiJsonConverter.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Both Gson instances share this setup: lenient parsing and the DOUBLE number policy, which
	 * turns untyped numbers into Double, so 3 reads as 3.0.
	 */
	public static GsonBuilder createGsonBuilder() {
		final GsonBuilder builder = new GsonBuilder();
		builder.setLenient();
		builder.setObjectToNumberStrategy(Objects.requireNonNull(ToNumberPolicy.DOUBLE));
		builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
		builder.registerTypeAdapter(Class.class, new ClassTypeAdapter());
		NumberAdapter numberAdapter = new NumberAdapter();
		Class<byte[]> byteArrayClass = byte[].class;
		if (JsonElement.class.isAssignableFrom(byteArrayClass)) {
			throw new IllegalArgumentException("Cannot override built-in adapter for " + byteArrayClass);
		}
		// byte[] values go through NumberAdapter by way of a type-hierarchy factory.
		final TypeAdapterFactory typeAdapterFactory = TypeAdapters.newTypeHierarchyFactory(byteArrayClass, numberAdapter);
		builder.registerTypeAdapterFactory(typeAdapterFactory);
		// GsonBuilder consults factories registered later first, so SrmiTypeAdapterFactory is
		// asked before the Date, Class and byte[] adapters and can wrap them as its delegate.
		builder.registerTypeAdapterFactory(new SrmiTypeAdapterFactory());
		return builder;
	}

	public static void removeNumberAdapter(Gson deserializer) throws IllegalAccessException, NoSuchFieldException {
		// The factory list is gson's field "factories". If the name differs,
		// NoSuchFieldException propagates to the caller.
		Field declaredField = Gson.class.getDeclaredField("factories");
		declaredField.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<TypeAdapterFactory> factories = (List<TypeAdapterFactory>) declaredField.get(deserializer);
		// Gson keeps its factory list unmodifiable, so a copy is filtered and then stored back,
		// again as an unmodifiable list.
		List<TypeAdapterFactory> copy = new ArrayList<TypeAdapterFactory>(factories);
		Iterator<TypeAdapterFactory> iterator = copy.iterator();
		while (iterator.hasNext()) {
			TypeAdapterFactory factory = iterator.next();
			// == matches only the very instance returned by getFactory; an equal but distinct factory is
			// kept.
			if (factory == ObjectTypeAdapter.getFactory(ToNumberPolicy.DOUBLE)) {
				iterator.remove();
			}
		}
		declaredField.set(deserializer, Collections.unmodifiableList(copy));
	}

	@Override
	public final String toString() {
		// Only the simple class name is shown; no configuration is included.
		return SrmiJsonConverter.class.getSimpleName();
	}

}
