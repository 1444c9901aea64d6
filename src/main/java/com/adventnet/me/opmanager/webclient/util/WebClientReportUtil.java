package com.adventnet.me.opmanager.webclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Web client helpers for reports and the periods they cover.
 */
public class WebClientReportUtil {

	private static final WebClientReportUtil INSTANCE = new WebClientReportUtil();

	public static WebClientReportUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The date set to the day given as yyyy-MM-dd, at the start of the hour
	 * given (0 to 23).
	 */
	public Date parseAndSetDateWithHour(Date date, String day, String hour) throws ParseException {
		Calendar parsed = Calendar.getInstance();
		parsed.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hour.trim()), 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
