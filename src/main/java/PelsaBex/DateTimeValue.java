/*
 * Wraps a ZonedDateTime. parse picks a format by the text's length and shape, and each parsing
 * failure becomes a DataException with code "DateTime". compareTo orders values by instant, and
 * addDays changes the value in place.
 */
package PelsaBex;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A date and time, in UTC unless the text names an offset.
 */
public class DateTimeValue implements Comparable<DateTimeValue>
{
    private ZonedDateTime time;

    private DateTimeValue(ZonedDateTime time) {
        this.time = time;
    }

    public static DateTimeValue now() {
        return new DateTimeValue(ZonedDateTime.now(ZoneOffset.UTC));
    }

    // An RFC 3339 date-time, a date-time without an offset (UTC, or local time when utc is false), or a
    // date; dateOnly keeps only the start of its day.
    public static DateTimeValue parse(String text, boolean dateOnly, boolean utc) throws DataException {
        // A null text becomes empty, which fails the date parse and so raises the DataException.
        String t = text == null ? "" : text.trim();
        java.time.ZoneId zone = utc ? ZoneOffset.UTC : java.time.ZoneId.systemDefault();
        ZonedDateTime time;
        try {
            // Ten characters or fewer is the length of a yyyy-MM-dd date, which is read as the
            // start of that day in the chosen zone.
            if (t.length() <= 10) {
                time = LocalDate.parse(t).atStartOfDay(zone);
            } else {
                try {
                    // An offset written as four digits with no colon, such as +0200, needs this
                    // explicit pattern; the ISO formatter takes +02:00 or Z.
                    time = OffsetDateTime.parse(t, t.matches(".*[+-]\\d{4}$") ? DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z")
                        : DateTimeFormatter.ISO_OFFSET_DATE_TIME).toZonedDateTime();
                } catch (RuntimeException ex) {
                    // A text without an offset falls back to a local date-time, with a space
                    // accepted in place of the T.
                    time = LocalDateTime.parse(t.replace(' ', 'T')).atZone(zone);
                }
            }
        } catch (RuntimeException ex) {
            throw new DataException("DateTime", "The value '" + text + "' is not a date or time.");
        }
        // dateOnly truncates to midnight but keeps the parsed zone.
        return new DateTimeValue(dateOnly ? time.toLocalDate().atStartOfDay(time.getZone()) : time);
    }

    public static DateTimeValue fromString(String text) throws DataException {
        return parse(text, false, true);
    }

    public void addDays(int days) {
        time = time.plusDays(days);
    }

    public String format(String pattern) {
        return time.format(DateTimeFormatter.ofPattern(pattern));
    }

    @Override
    public int compareTo(DateTimeValue other) {
        // Comparing instants makes the same moment written with two different offsets compare
        // equal.
        return time.toInstant().compareTo(other.time.toInstant());
    }
}
