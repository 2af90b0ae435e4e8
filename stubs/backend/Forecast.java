// Forecast of the backend stand-in (stubs/backend): what GET /sport/1/spots/{id} carries for a spot, worked
// out from its position, its region's time zone and the date, 5 days of 24 hours from local midnight:
// sun times from the solar declination and the equation of time; tides from the moon's age (a semidiurnal
// tide that follows the moon's transit, spring tides at new and full moon); swell, wind, temperatures and
// weather from a seasonal model of the spot's latitude. Features as the app reads them (database/Spot):
// "forecasts" (Prediction rows), "peaks" (Tide rows), "sunrise", "sunset"; "offset" in seconds.
import com.google.gson.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class Forecast extends Backend {
    static final double SYNODIC = 29.530588853;          // days from new moon to new moon
    static final double NEW_MOON = 10962.7597;           // 2000-01-06 18:14 UTC, in days since 1970
    // as the app's database.util.DateUtils reads them, local times too: "2020-06-01T07:00:00Z"
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /** A copy of the spot with its forecast features and UTC offset. */
    static JsonObject withForecast(JsonObject spot) {
        int id = i(spot, "id");
        double lat = d(spot, "latitude"), lon = d(spot, "longitude");
        ZoneId zone = zoneOf(spot);
        LocalDate today = LocalDate.now(zone);
        spot.addProperty("offset", zone.getRules().getOffset(Instant.now()).getTotalSeconds());
        double swellDir = swellDirection(spot);
        JsonArray predictions = new JsonArray(), peaks = new JsonArray();
        for (int day = 0; day < 5; day++) {
            LocalDate date = today.plusDays(day);
            for (int h = 0; h < 24; h++) predictions.add(prediction(id, lat, lon, swellDir, date.atTime(h, 0).atZone(zone)));
            peaks.add(tides(id, lat, lon, date, zone));
        }
        JsonArray features = new JsonArray();
        for (JsonElement f : list(spot, "features"))
            if (!List.of("forecasts", "peaks", "sunrise", "sunset").contains(s(f.getAsJsonObject(), "feature"))) features.add(f);
        features.add(o("feature", "forecasts", "value", predictions));
        features.add(o("feature", "peaks", "value", peaks));
        JsonObject first = peaks.get(0).getAsJsonObject();
        features.add(o("feature", "sunrise", "value", List.of(s(first, "sunrise"))));
        features.add(o("feature", "sunset", "value", List.of(s(first, "sunset"))));
        spot.add("features", features);
        return spot;
    }

    static ZoneId zoneOf(JsonObject spot) {
        JsonObject region = regions.find(i(spot, "spot_region"));
        try {
            return ZoneId.of(s(region, "timezone"));
        } catch (Exception e) {
            return ZoneOffset.ofHours((int) Math.round(d(spot, "longitude") / 15));
        }
    }

    /** The first of the spot's best swell directions (codes 1..8 from N clockwise), in degrees; west otherwise. */
    static double swellDirection(JsonObject spot) {
        String code = feature(spot, "swell_directions");
        return code == null ? 270 : (toInt(code) - 1) * 45.0;
    }

    static JsonObject prediction(int spot, double lat, double lon, double swellDir, ZonedDateTime t) {
        double days = t.toEpochSecond() / 86400.0, hour = t.getHour(), phase = spot * 1.7;
        double summer = Math.cos(2 * Math.PI * (t.getDayOfYear() - 172) / 365.25) * Math.signum(lat);
        double abs = Math.abs(lat);
        // swell: bigger in the local winter at mid latitudes, passing storms every few days
        double swell = Math.max(0.3, 1.3 - 0.5 * summer * Math.min(1, abs / 30)
                + 0.6 * Math.sin(2 * Math.PI * days / 4.3 + phase) + 0.25 * Math.sin(2 * Math.PI * days / 1.7 + 2 * phase));
        int period = (int) Math.round(Math.min(18, Math.max(6, 7 + 2.5 * swell + Math.sin(2 * Math.PI * days / 3.1 + phase))));
        // wind: sea breeze in the afternoon on top of the weather systems
        double wind = Math.max(0.5, 3 + 3 * Math.max(0, Math.sin(Math.PI * (hour - 10) / 10)) + 2 * Math.sin(2 * Math.PI * days / 3.1 + phase));
        double windDir = ((270 + 60 * Math.sin(2 * Math.PI * days / 2.7 + phase)) % 360 + 360) % 360;
        // temperatures: colder away from the equator, seasonal swing, warmest air at 15:00
        double air = 28 - 0.35 * abs + 0.12 * abs * summer + 3 * Math.cos(2 * Math.PI * (hour - 15) / 24);
        double water = 29 - 0.3 * abs + 0.1 * abs * Math.cos(2 * Math.PI * (t.getDayOfYear() - 215) / 365.25) * Math.signum(lat);
        double clouds = 0.5 + 0.35 * Math.sin(2 * Math.PI * days / 5.3 + phase) + 0.15 * Math.sin(2 * Math.PI * days / 0.9);
        int weather = clouds < 0.25 ? 5 : clouds < 0.45 ? 4 : clouds < 0.6 ? 2 : clouds < 0.75 ? 3 : clouds < 0.9 ? 1 : -1;
        if (air < 1 && clouds >= 0.75) weather = 0;
        double tideNow = tideHeight(t.toInstant(), lon), tideNext = tideHeight(t.toInstant().plusSeconds(600), lon);
        return o("id", spot * 1_000_000 + (int) (t.toEpochSecond() / 3600 % 1_000_000), "spot", spot, "time", t.getHour(),
                "tide_type", tideNext >= tideNow ? 1 : 2, "swell", round(swell, 2), "swell_dir_value",
                (int) Math.round(((swellDir + 20 * Math.sin(2 * Math.PI * days / 3.7 + phase)) % 360 + 360) % 360),
                "wave_period", period, "temp_sur", round(water, 1), "tide", round(tideNow, 2),
                "tidal_coef", coefficient(t.toInstant()), "wind_speed", round(wind, 1), "wind_dir_value", (int) Math.round(windDir),
                "temp_2m", (int) Math.round(air), "weather", weather,
                "timestamp", LOCAL.format(t.withZoneSameInstant(ZoneOffset.UTC)), "time_local", LOCAL.format(t));
    }

    /** Moon's age in days (0 = new moon). */
    static double moonAge(Instant t) {
        double age = (t.getEpochSecond() / 86400.0 - NEW_MOON) % SYNODIC;
        return age < 0 ? age + SYNODIC : age;
    }

    /** Tidal coefficient, 25 (neap) to 115 (spring tides at new and full moon). */
    static int coefficient(Instant t) {
        return (int) Math.round(range(t));
    }

    static double range(Instant t) {
        return 70 + 45 * Math.cos(4 * Math.PI * moonAge(t) / SYNODIC);
    }

    /** Height in metres: high water when the moon crosses the meridian (and half a lunar day later). */
    static double tideHeight(Instant t, double lon) {
        double hours = t.getEpochSecond() / 3600.0;
        double transit = 12 - lon / 15 + 24 * moonAge(t) / SYNODIC;   // hours after 00:00 UTC of that day
        double phase = 2 * Math.PI * ((hours % 24) - transit) / 12;
        return 2.0 + 1.6 * range(t) / 100.0 * Math.cos(phase);
    }

    static JsonObject tides(int spot, double lat, double lon, LocalDate date, ZoneId zone) {
        List<String> highs = new ArrayList<>(), lows = new ArrayList<>();
        List<Integer> coefs = new ArrayList<>();
        ZonedDateTime start = date.atStartOfDay(zone);
        double prev = tideHeight(start.minusMinutes(1).toInstant(), lon), cur = tideHeight(start.toInstant(), lon);
        for (int m = 0; m < 24 * 60; m++) {
            double next = tideHeight(start.plusMinutes(m + 1).toInstant(), lon);
            String hhmm = String.format("%02d:%02d", m / 60, m % 60);
            if (cur > prev && cur >= next) {
                highs.add(hhmm);
                coefs.add(coefficient(start.plusMinutes(m).toInstant()));
            }
            if (cur < prev && cur <= next) lows.add(hhmm);
            prev = cur;
            cur = next;
        }
        coefs.sort(Comparator.reverseOrder());                 // the app reads the day's maximum, then its minimum
        double[] sun = sun(lat, lon, date);
        double offset = zone.getRules().getOffset(start.toInstant()).getTotalSeconds() / 3600.0;
        return o("tide_id", spot * 100_000 + (int) (date.toEpochDay() % 100_000), "spot_id", spot,
                "date", LOCAL.format(start.withZoneSameInstant(ZoneOffset.UTC)), "date_local", LOCAL.format(start),
                "sunrise", hhmm(sun[0] + offset), "sunset", hhmm(sun[1] + offset), "coef", coefs, "low_tide", lows, "high_tide", highs);
    }

    /** Sunrise and sunset in hours UTC (NOAA's approximation, sun 0.833 degrees below the horizon). */
    static double[] sun(double lat, double lon, LocalDate date) {
        int n = date.getDayOfYear();
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (n + 10) / 365.0));
        double b = 2 * Math.PI * (n - 81) / 364.0;
        double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 - lon / 15 - eot / 60;
        double phi = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double h = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        return new double[]{noon - h, noon + h};
    }

    static String hhmm(double hours) {
        int minutes = (int) Math.round(((hours % 24) + 24) % 24 * 60) % (24 * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }
}
