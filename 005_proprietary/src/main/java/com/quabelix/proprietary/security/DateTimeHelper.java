package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class DateTimeHelper {
	public  static final LocalDate EMPTY_LOCAL_DATE = new LocalDate(1899, 12, 30);
	public  static final LocalTime EMPTY_LOCAL_TIME = new LocalTime(0, 0, 0, 0);
	public  static final int DATE_DELTA = 693594; // Days in 1/1/1;
	private static final short[][] MONTH_DAYS = new short[][] {{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31},
                                                             {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}};
	private static final boolean isLeapYear(int year) {
		if ((year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0))) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Converts PROP date to LocalDate.
	 * @param value The PROP date to convert.
	 * @return LocalDate with same converted date. Returns 30/12/1899 when value plus Days Zero (693594) is not positive, or when value is zero.
	 */
	public static LocalDate propDateToLocalDate(double value) {
		int D1 = 365, D4 = 1461, D100 = 36524, D400 = 146097;
		// Negative values are truncated toward zero. Value 0, and anything in (-1, 0), lands on
		// DATE_DELTA and gives the empty date.
		int t = DATE_DELTA + (int) (value < 0 ? Math.ceil(value) : value);
		if ((t <= 0) || (t == DATE_DELTA)) {
			return EMPTY_LOCAL_DATE;
		} else {
			// Counts days from 0 here, so value 1 works out to 1899-12-31.
			t--;
			int y = 1, m, d;
			while (t >= D400) {
				t -= D400;
				y += 400;
			}
			int i, n;
			i = t / D100;
			t %= D100;
			// The last day of a 400-year cycle divides to 4. It is kept as day 36524 of the third
			// century instead.
			if (i == 4) {
				i--;
				t += D100;
			}
			y += (i * 100);
			i = t / D4;
			t %= D4;
			y += (i * 4);
			i = t / D1;
			t %= D1;
			// Same clamp for the last day of a 4-year block: t=1460 becomes year 3, day 365.
			if (i == 4) {
				i--;
				t += D1;
			}
			y += (i);
			
			final short[] monthDays = MONTH_DAYS[isLeapYear(y) ? 1 : 0];
			for (m = 1; ; m++) {
				n = monthDays[m - 1];
				if (t < n) {
					d = t + 1;
					break;
				}
				t -= n;
			}
			
			return new LocalDate(y, m, d);
		}
	}

	public static LocalTime propTimeToLocalTime(double value) {
		int milisPerDay = 86400000;
		// The date part is dropped. The absolute value gives negative dates the same time of day,
		// so 0.5 gives 12:00:00.000. A fraction that rounds up to a whole day stays at 23:59:59.999.
		double frac = Math.abs(value - (long) value);
		int milliseconds = (int) Math.min(Math.round(frac * milisPerDay), milisPerDay - 1);
		int minCount = milliseconds / 60000;
		int mSecCount = milliseconds % 60000;
		int hour = minCount / 60;
		int min = minCount % 60;
		int sec = mSecCount / 1000;
		int mSec = mSecCount % 1000;
		return new LocalTime(hour, min, sec, mSec);
	}

	/**
	 * Expects 0 to 86,399,999 ms, because the hour is not reduced modulo 24. 3,723,004 gives
	 * 01:02:03.004.
	 */
	public static LocalTime propTimeInMilisToLocalTime(int milis) {
		short mil = (short) (milis % 1000);
		short sec = (short) ((milis / 1000) % 60);
		short min = (short) ((milis / 60000) % 60);
		short hor = (short) (milis / 3600000);
		return new LocalTime(hor, min, sec, mil);
	}
}
