package com.adventnet.me.opmanager.webclient;

import javax.servlet.http.HttpServletRequest;

/**
 * The availability reports' screen helpers: the size of the client's screen,
 * which the pages send as screenWidth and screenHeight, and the period that
 * fits it by default.
 */
public class AvailabilityReportHandler {

	/** The client's screen width and height in pixels; 0 where the request does not tell. */
	public int[] getClientScreen(HttpServletRequest request) {
		return new int[] { number(request.getParameter("screenWidth")), number(request.getParameter("screenHeight")) };
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The default report period: the last 7 days where a screen at least 1280 pixels wide shows their bars, else the last 24 hours. */
	public String getDefaultTimeObject(int[] screenSize) {
		return screenSize[0] >= 1280 ? "Last7Days" : "Last24Hours";
	}
}
