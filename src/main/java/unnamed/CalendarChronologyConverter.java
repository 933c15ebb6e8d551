package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.AssembledChronology;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.GJChronology;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.JulianChronology;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.InstantConverter;
import org.joda.time.convert.PartialConverter;

/**
 * Converter implementation that deals with Calendar objects.
 *
 */
final class CalendarChronologyConverter extends AbstractConverter
        implements InstantConverter, PartialConverter {

    /**
     * Singleton instance.
     */
    static final CalendarChronologyConverter INSTANCE = new CalendarChronologyConverter();

    /**
     * Restricted constructor.
     */
    protected CalendarChronologyConverter() {
        super();
    }

    /**
     * Extracts the Chronology from a Calendar using the TimeZone.
     * If the time zone cannot be converted, the default time zone is used.
     *
     * @param object the Calendar to convert, must not be null
     * @param chrono the chronology to use, null means derive it from the Calendar
     * @throws NullPointerException if the object is null
     * @throws ClassCastException   if the object is an invalid type
     */
    @Override
    public Chronology getChronology(Object object, Chronology chrono) {
        // A chronology given by the caller wins; the Calendar is only read when chrono is null.
        if (chrono == null) {
            Calendar cal = (Calendar) object;
            DateTimeZone zone;
            try {
                zone = DateTimeZone.forTimeZone(cal.getTimeZone());
            } catch (IllegalArgumentException ex) {
                zone = DateTimeZone.getDefault();
            }
            chrono = getChronology(cal, zone);
        }
        return chrono;
    }

    /**
     * Extracts the Chronology from a Calendar using the specified time
     * zone. The best chronology possible is used.
     *
     * @param object the Calendar to convert, must not be null
     * @param zone   the specified zone to use
     * @throws NullPointerException if the object is null
     */
    @Override
    public Chronology getChronology(Object object, DateTimeZone zone) {
        // hackish way to set up a chronology for the Buddhist or Gregorian
        // alternative calendars
        AssembledChronology chrono;
        // Any class whose name ends in .BuddhistCalendar matches, without a compile-time reference
        // to it.
        if (object.getClass().getName().endsWith(".BuddhistCalendar")) {
            chrono = BuddhistChronology.getInstance(zone);
        } else if (object instanceof GregorianCalendar) {
            long cutoverInstant = ((GregorianCalendar) object).getGregorianChange().getTime();
            // A cutover at Long.MIN_VALUE means always Gregorian, at Long.MAX_VALUE always Julian;
            // any other instant gives a GJ chronology switching there, with 4 minimum days in the
            // first week.
            if (cutoverInstant == Long.MIN_VALUE) {
                chrono = GregorianChronology.getInstance(zone);
            } else if (cutoverInstant == Long.MAX_VALUE) {
                chrono = JulianChronology.getInstance(zone);
            } else {
                chrono = GJChronology.getInstance(zone, cutoverInstant, 4);
            }
        } else {
            // Any other Calendar type gets ISO in the chosen zone.
            chrono = ISOChronology.getInstance(zone);
        }
        return chrono;
    }

    /**
     * Returns the milliseconds from 1970-01-01T00:00:00Z for the object.
     *
     * @param object the Calendar to convert, must not be null
     * @param chrono unused
     * @return the millisecond instant, from 1970-01-01T00:00:00Z
     * @throws NullPointerException if the object is null
     * @throws ClassCastException   if the object is an invalid type
     */
    @Override
    public long getInstantMillis(Object object, Chronology chrono) {
        // chrono is ignored; the Calendar's own instant is returned.
        return ((Calendar) object).getTime().getTime();
    }

    /**
     * Gets the supported type, which is Calendar.
     */
    @Override
    public Class<?> getSupportedType() {
        return Calendar.class;
    }

}
