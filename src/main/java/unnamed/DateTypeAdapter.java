/*
 * Serialises a Date as a single number, its milliseconds since 1970 UTC.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a Date as its milliseconds since the epoch, so the exact instant comes back.
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {

	@Override
	public void write(final JsonWriter out, final Date value) throws IOException {
		// Example: the epoch itself is written as 0, and a second later as 1000.
		out.value(value.getTime());
	}

	@Override
	public Date read(final JsonReader in) throws IOException {
		// Reads the number back unchanged, so time zones play no part.
		return new Date(in.nextLong());
	}
}
