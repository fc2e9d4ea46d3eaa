/*
 * Round-trips an SrmiObject subclass through SrmiJsonConverter. The Item fields cover strings,
 * numbers, dates, classes, byte arrays, nested objects and a wrapped list. The tests check that
 * write closes its stream and writes UTF-8. They also check that read returns null on empty input
 * and rejects anything after the JSON value.
 */
package com.dorlavia.srmi.strategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dorlavia.srmi.SrmiObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class SrmiJsonConverterTest {

	public static class Item extends SrmiObject {
		String text;
		Number number;
		Date date;
		Class<?> type;
		byte[] bytes;
		SrmiObject nested;
		/**
		 * The list goes through CollectionWrapperAdapterFactory, which is how the list's type and
		 * element classes come back intact.
		 */
		@JsonAdapter(CollectionWrapperAdapterFactory.class)
		List<Object> list;
	}

	private final SrmiJsonConverter converter = new SrmiJsonConverter();

	@Test
	public void writeThenReadGivesEqualObject() throws IOException {
		final Item item = new Item();
		item.text = "Grüße €";
		item.number = 7L;
		item.date = new Date(1765843200123L);
		item.type = Item.class;
		item.bytes = new byte[] {-1, 0, 42};
		item.nested = new Item();
		item.list = new ArrayList<>(Arrays.asList("a", 3, 2.5));
		final boolean[] closed = {false};
		// close is overridden only to record that it was called, so the bytes stay readable
		// afterwards.
		final ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		converter.write(item, out);
		assertTrue(closed[0]);
		// Non-ASCII text appears literally in the UTF-8 output, not as escapes.
		assertTrue(new String(out.toByteArray(), StandardCharsets.UTF_8).contains("Grüße €"));

		final Item back = (Item) converter.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(item.text, back.text);
		assertEquals(item.date, back.date);
		assertEquals(Item.class, back.type);
		assertArrayEquals(item.bytes, back.bytes);
		assertEquals(Item.class, back.nested.getClass());
		// The nested empty Item comes back as an Item whose fields are all null.
		assertNull(((Item) back.nested).text);
		assertEquals(ArrayList.class, back.list.getClass());
		// The deserializer drops the DOUBLE rule for Object, so numbers keep the class they were written with.
		assertEquals(7L, back.number);
		assertEquals(item.list, back.list);
	}

	@Test
	public void readGivesNullForEmptyAndRejectsTrailingContent() throws IOException {
		// Zero bytes of input give null, not an exception.
		assertNull(converter.read(new ByteArrayInputStream(new byte[0])));
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		converter.write(new Item(), out);
		// A single byte after a complete JSON document makes read throw JsonSyntaxException.
		out.write('1');
		assertThrows(JsonSyntaxException.class, () -> converter.read(new ByteArrayInputStream(out.toByteArray())));
	}
}
