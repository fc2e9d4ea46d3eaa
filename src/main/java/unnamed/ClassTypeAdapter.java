/*
 * Serialises a Class as its name string and resolves the name back through the class loader.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a Class by its name and reads it back with Class.forName.
 */
public final class ClassTypeAdapter extends TypeAdapter<Class<?>> {

	@Override
	public void write(final JsonWriter out, final Class<?> value) throws IOException {
		// getName gives the binary name, for example "java.util.ArrayList" or "a.Outer$Inner",
		// which is the form Class.forName accepts.
		out.value(value.getName());
	}

	@Override
	public Class<?> read(final JsonReader in) throws IOException {
		try {
			return Class.forName(in.nextString());
		} catch (ClassNotFoundException e) {
			// An unknown name surfaces as a Gson syntax error, not a checked exception.
			throw new JsonSyntaxException(e);
		}
	}
}
