package com.ixvadex.geocoderlibrary.pojo;

/**
 * The answer of placedetails.php (JSON): {"result": {...}}.
 */
public class PlaceDetailsResult
{
	/**
	 * Null when the answer has no "result" key.
	 */
	private Result result;

	public Result getResult()
	{
		return result;
	}
}
