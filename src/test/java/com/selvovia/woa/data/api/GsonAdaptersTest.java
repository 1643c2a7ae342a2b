/*
 * Builds a Gson with the three adapters registered by type and checks each one directly on small
 * JSON literals, with no server or Android runtime.
 */
package com.selvovia.woa.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

/** The adapters that ApiService's Gson uses for the server's dates and flags. */
public class GsonAdaptersTest {
    /**
     * Adapters are registered per exact type, so only the boxed Boolean class goes through
     * BooleanDeserializer.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanDeserializer())
            .registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
            .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeAdapter())
            .create();

    @Test
    public void flagsAreReadFromBooleansAndNumbers() {
        assertTrue(gson.fromJson("true", Boolean.class));
        // A number is read as a flag: 1 gives true and 0 gives false.
        assertTrue(gson.fromJson("1", Boolean.class));
        assertFalse(gson.fromJson("0", Boolean.class));
    }

    @Test
    public void calendarDatesRoundTripAndNullStaysNull() {
        assertEquals(LocalDate.of(2024, 3, 5), gson.fromJson("\"2024-03-05\"", LocalDate.class));
        assertEquals("\"2024-03-05\"", gson.toJson(LocalDate.of(2024, 3, 5), LocalDate.class));
        // The literal null reads back as a null date.
        assertNull(gson.fromJson("null", LocalDate.class));
    }

    @Test
    public void zonedTimesKeepTheirOffset() {
        ZonedDateTime t = gson.fromJson("\"2024-03-05T10:15:30+01:00\"", ZonedDateTime.class);
        assertEquals(ZoneOffset.ofHours(1), t.getOffset());
        assertEquals(10, t.getHour());
        // Writing the value back keeps the +01:00 offset in the string instead of converting to
        // UTC.
        assertEquals("\"2024-03-05T10:15:30+01:00\"", gson.toJson(t, ZonedDateTime.class));
    }
}
