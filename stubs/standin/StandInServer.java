/*
 * Stand-in for the servers the code names, which cannot be had here:
 *  - the weather cache server (ConstantsGeoCoderLibrary.getWeatherCacheDomain()):
 *    /weather/v3/weather.php?geocell=..&lat=..&lng=.. answers the World Weather Online JSON format;
 *  - the places server (www.places-api.example): /autocomplete/v1/geocoder.php?q=name (places by
 *    name), /autocomplete/v1/autocomplete.php?input=text (predictions with place references) and
 *    /autocomplete/v1/placedetails.php?q=reference (PlacesDetailsGoogle);
 *  - earthtools.org: /timezone/lat/lon (offset) and /sun/lat/lon[/day/month[/timezone/dst]].
 * It answers by path whatever host a request names: the code's http requests reach it through the
 * http.proxyHost / http.proxyPort settings. Places come from places.csv beside this file (real
 * places); the time zone offset is computed from the longitude, sun times from latitude, longitude
 * and date, and the weather from latitude, longitude and date (a seasonal and daily temperature
 * model with a repeatable per place and day variation).
 * Start: StandInServer.start(port) in-process, or
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SplittableRandom;
import java.util.zip.GZIPOutputStream;

public class StandInServer {
    /** name, country, latitude, longitude; the reference of a place is "place" + its index. */
    static final List<String[]> places = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        if (places.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.places", "stubs/standin/places.csv")))) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) places.add(line.split(","));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in server on 127.0.0.1:" + server.getAddress().getPort()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String[] parts = path.split("/");
        if (path.endsWith("/weather.php")) {
            byte[] json = new Gson().toJson(weather(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")),
                    System.currentTimeMillis())).getBytes(StandardCharsets.UTF_8);
            String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (encoding != null && encoding.contains("gzip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                    gzip.write(json);
                }
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                json = bytes.toByteArray();
            }
            send(exchange, 200, "application/json", json);
        } else if (path.endsWith("/geocoder.php")) {
            List<Object> results = new ArrayList<>();
            for (int i : find(query.get("q"), false)) results.add(result(i));
            sendJson(exchange, results);
        } else if (path.endsWith("/autocomplete.php")) {
            List<Object> predictions = new ArrayList<>();
            for (int i : find(query.get("input"), true)) {
                predictions.add(map("description", places.get(i)[0] + ", " + places.get(i)[1], "reference", "place" + i));
            }
            sendJson(exchange, map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
        } else if (path.endsWith("/placedetails.php")) {
            String reference = query.getOrDefault("q", "");
            int i = reference.matches("place\\d+") ? Integer.parseInt(reference.substring(5)) : -1;
            sendJson(exchange, i >= 0 && i < places.size() ? map("result", result(i), "status", "OK") : map("status", "NOT_FOUND"));
        } else if (parts.length >= 4 && parts[1].equals("timezone")) {
            double lon = Double.parseDouble(parts[3]);
            LocalDateTime local = LocalDateTime.now(ZoneOffset.UTC).plusHours(timeZone(lon));
            sendXml(exchange, "<timezone><version>1.1</version><location><latitude>" + parts[2] + "</latitude><longitude>"
                    + parts[3] + "</longitude></location><offset>" + timeZone(lon) + "</offset><localtime>" + local.withNano(0)
                    + "</localtime><dst>Unknown</dst></timezone>");
        } else if (parts.length >= 4 && parts[1].equals("sun")) {
            double lat = Double.parseDouble(parts[2]), lon = Double.parseDouble(parts[3]);
            // The dst part of a sun request is never read, so times stay standard time; earthtools
            // adds an hour when it is 1.
            int tz = parts.length >= 7 && !parts[6].equals("99") ? Integer.parseInt(parts[6]) : timeZone(lon);
            LocalDate date = LocalDateTime.now(ZoneOffset.UTC).plusHours(tz).toLocalDate();
            if (parts.length >= 6) date = LocalDate.of(date.getYear(), Integer.parseInt(parts[5]), Integer.parseInt(parts[4]));
            double[] sun = sunTimes(lat, lon, date, tz);
            sendXml(exchange, "<sun><version>1.0</version><location><latitude>" + lat + "</latitude><longitude>" + lon
                    + "</longitude></location><date><day>" + date.getDayOfMonth() + "</day><month>" + date.getMonthValue()
                    + "</month><timezone>" + tz + "</timezone><dst>0</dst></date><morning><sunrise>" + clock(sun[0], true)
                    + "</sunrise></morning><evening><sunset>" + clock(sun[1], true) + "</sunset></evening></sun>");
        } else {
            send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Places whose name starts with the text (or, unless prefix, equals the part before a comma, */
    /** the part after it then starting the country), ignoring case. */
    static List<Integer> find(String text, boolean prefix) {
        List<Integer> found = new ArrayList<>();
        String[] words = (text == null ? "" : text).toLowerCase(Locale.ROOT).split(",", 2);
        String name = words[0].trim(), country = words.length > 1 ? words[1].trim() : "";
        for (int i = 0; i < places.size() && !name.isEmpty(); i++) {
            String placeName = places.get(i)[0].toLowerCase(Locale.ROOT);
            if ((prefix ? placeName.startsWith(name) : placeName.equals(name))
                    && places.get(i)[1].toLowerCase(Locale.ROOT).startsWith(country)) found.add(i);
        }
        return found;
    }

    static Map<String, Object> result(int i) {
        String[] place = places.get(i);
        return map("name", place[0], "formatted_address", place[0] + ", " + place[1], "adr_address", place[0] + ", " + place[1],
                "reference", "place" + i, "geometry", map("location",
                        map("lat", Double.parseDouble(place[2]), "lng", Double.parseDouble(place[3]))));
    }

    static int timeZone(double longitude) {
        return (int) Math.round(longitude / 15);
    }

    /** Sunrise and sunset in minutes after local midnight (NOAA's solar equations); polar days clamp. */
    static double[] sunTimes(double lat, double lon, LocalDate date, double tz) {
        double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double cosH = (Math.cos(Math.toRadians(90.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH))));
        return new double[] {720 - 4 * (lon + ha) - eqTime + tz * 60, 720 - 4 * (lon - ha) - eqTime + tz * 60};
    }

    /** "18:21:03" or, for World Weather Online, "06:21 PM". */
    static String clock(double minutes, boolean seconds) {
        int s = (int) Math.round(((minutes % 1440) + 1440) % 1440 * 60) % 86400;
        if (seconds) return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        int h = s / 3600 % 12 == 0 ? 12 : s / 3600 % 12;
        return String.format(Locale.ROOT, "%02d:%02d %s", h, s / 60 % 60, s < 43200 ? "AM" : "PM");
    }

    /** A repeatable number in [0, 1) for a place (to 0.1 degree), a day and a purpose. */
    static double noise(double lat, double lon, long day, int salt) {
        return new SplittableRandom(Objects.hash(Math.round(lat * 10), Math.round(lon * 10), day, salt)).nextDouble();
    }

    /** Mean temperature of the day: colder away from the equator, winter in January in the north. */
    static double dayMean(double lat, LocalDate date, double lon) {
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0) * Math.signum(lat);
        return 28 - 0.35 * Math.abs(lat) - 0.2 * Math.abs(lat) * season + 6 * (noise(lat, lon, date.toEpochDay(), 0) - 0.5);
    }

    /** The World Weather Online answer: current condition, five days of eight slices, time zone. */
    static Map<String, Object> weather(double lat, double lon, long now) {
        int tz = timeZone(lon);
        LocalDateTime local = LocalDateTime.ofEpochSecond(now / 1000, 0, ZoneOffset.UTC).plusHours(tz);
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 5; d++) {
            LocalDate date = local.toLocalDate().plusDays(d);
            double mean = dayMean(lat, date, lon);
            List<Object> hourly = new ArrayList<>();
            for (int h = 0; h < 24; h += 3) hourly.add(slice(lat, lon, date, h, mean));
            double[] sun = sunTimes(lat, lon, date, tz);
            days.add(map("date", date.toString(), "maxtempC", fmt(mean + 5), "maxtempF", fmt((mean + 5) * 9 / 5 + 32),
                    "mintempC", fmt(mean - 5), "mintempF", fmt((mean - 5) * 9 / 5 + 32),
                    "astronomy", List.of(map("sunrise", clock(sun[0], false), "sunset", clock(sun[1], false))), "hourly", hourly));
        }
        Map<String, Object> slice = slice(lat, lon, local.toLocalDate(), local.getHour() + local.getMinute() / 60.0,
                dayMean(lat, local.toLocalDate(), lon));
        // Unlike World Weather Online, the current condition and the slices carry no weatherDesc
        // or weatherIconUrl; only weatherCode names the weather.
        Map<String, Object> current = map("observation_time", clock(local.getHour() * 60 + local.getMinute(), false),
                "temp_C", slice.get("tempC"), "temp_F", slice.get("tempF"), "FeelsLikeC", slice.get("FeelsLikeC"),
                "FeelsLikeF", slice.get("FeelsLikeF"), "weatherCode", slice.get("weatherCode"), "humidity", slice.get("humidity"),
                "pressure", slice.get("pressure"), "windspeedKmph", slice.get("windspeedKmph"),
                "windspeedMiles", slice.get("windspeedMiles"), "winddirDegree", slice.get("winddirDegree"),
                "precipMM", slice.get("precipMM"), "visibility", slice.get("visibility"));
        return map("data", map("request", List.of(map("type", "LatLon", "query", "Lat " + lat + " and Lon " + lon)),
                "current_condition", List.of(current), "weather", days,
                "time_zone", List.of(map("localtime", local.withSecond(0).toString().replace('T', ' '), "utcOffset", tz + ".0"))));
    }

    /** The weather at an hour of a day: temperature peaks at 15:00; rain, snow or cloud from the day's wetness. */
    static Map<String, Object> slice(double lat, double lon, LocalDate date, double hour, double mean) {
        long day = date.toEpochDay();
        int h = (int) hour / 3;
        double temp = mean + 5 * Math.cos(2 * Math.PI * (hour - 15) / 24);
        double wet = 0.7 * noise(lat, lon, day, 1) + 0.3 * noise(lat, lon, day, 10 + h);
        double wind = 5 + 30 * noise(lat, lon, day, 30 + h);
        double intensity = Math.max(0, (wet - 0.75) / 0.25);
        int code;
        if (intensity > 0) {
            code = temp <= 0 ? (intensity < 0.33 ? 326 : intensity < 0.66 ? 332 : 338)
                    : temp > 18 && intensity > 0.8 ? 389 : intensity < 0.33 ? 296 : intensity < 0.66 ? 302 : 308;
        } else {
            code = wet > 0.7 && hour < 9 ? 143 : wet < 0.25 ? 113 : wet < 0.45 ? 116 : wet < 0.6 ? 119 : 122;
        }
        double feels = temp < 10 ? temp - wind / 10 : temp > 26 ? temp + (35 + 60 * wet - 40) / 10 : temp;
        return map("time", String.valueOf(h * 300), "tempC", fmt(temp), "tempF", fmt(temp * 9 / 5 + 32),
                "FeelsLikeC", fmt(feels), "FeelsLikeF", fmt(feels * 9 / 5 + 32), "weatherCode", String.valueOf(code),
                "precipMM", String.format(Locale.ROOT, "%.1f", intensity * 8), "humidity", fmt(35 + 60 * wet),
                "pressure", fmt(1025 - 25 * wet), "visibility", code == 143 ? "2" : intensity > 0 ? "4" : "10",
                "windspeedKmph", fmt(wind), "windspeedMiles", fmt(wind * 0.621), "winddirDegree",
                fmt(359 * noise(lat, lon, day, 60 + h)));
    }

    static String fmt(double value) {
        return String.valueOf(Math.round(value));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static void sendJson(HttpExchange exchange, Object object) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    static void sendXml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
