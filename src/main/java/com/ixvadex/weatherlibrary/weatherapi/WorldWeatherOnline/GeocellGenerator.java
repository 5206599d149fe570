package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * The geo cell key of a point: the world is cut into a 4 x 4 grid, each cell again into 4 x 4, to
 * RESOLUTION levels (cells of about 0.09 degrees of longitude); one hex digit names the cell taken
 * at each level, so points in the same cell share the key.
 */
public class GeocellGenerator
{
	public static final int RESOLUTION = 6;
	private static final String ALPHABET = "0123456789abcdef";

	public static String compute(Point point)
	{
		double south = -90, north = 90, west = -180, east = 180;
		StringBuilder cell = new StringBuilder();
		for (int level = 0; level < RESOLUTION; level++)
		{
			double height = (north - south) / 4, width = (east - west) / 4;
			// Math.min keeps the top edge (latitude 90, longitude 180) in row or column 3 instead
			// of 4.
			int row = Math.min(3, (int) ((point.getLatitude() - south) / height));
			int column = Math.min(3, (int) ((point.getLongitude() - west) / width));
			// Index 0..15. At level 0, latitude 0 and longitude 0: height 45, width 90, row 2,
			// column 2, digit "a".
			cell.append(ALPHABET.charAt(row * 4 + column));
			south += row * height;
			north = south + height;
			west += column * width;
			east = west + width;
		}
		return cell.toString();
	}
}
