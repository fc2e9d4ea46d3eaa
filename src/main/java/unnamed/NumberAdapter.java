/*
 * Serialises a byte array as a JSON array of signed numbers and reads such an array back.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes a byte[] as an array of numbers and reads it back.
 */
public final class NumberAdapter extends TypeAdapter<byte[]> {

	@Override
	public void write(final JsonWriter out, final byte[] value) throws IOException {
		out.beginArray();
		// Each byte widens to a signed value, so 0xFF is written as -1.
		for (byte b : value)
			out.value(b);
		out.endArray();
	}

	@Override
	public byte[] read(final JsonReader in) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.beginArray();
		// write keeps only the low 8 bits, so -1 comes back as 0xFF and a round trip returns the
		// same bytes.
		while (in.hasNext())
			bytes.write(in.nextInt());
		in.endArray();
		return bytes.toByteArray();
	}
}
