package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A World Weather Online search answer (search_api); nothing reads its fields.
 */
public class WorldWeatherOnlineResultList
{
}
