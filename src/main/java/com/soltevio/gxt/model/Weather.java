/*
 * Plain data holder for a weather report, with no logic beyond getters. A Weather wraps an array
 * of HeWeather5 entries. Each entry carries a Basic whose Update holds a loc string, a current
 * reading and an array of hourly readings (both typed HourlyWeather), an array of DailyWeather,
 * and a status. Every leaf value is kept as a String, so any numeric use needs parsing by the
 * caller. Fields are public, and the getters hand back the same references.
 */
package com.soltevio.gxt.model;

public class Weather {

    public HeWeather5[] heWeather5;

    public HeWeather5 getHeWeather5() {
        // Exposes only the first entry; the array must be non-null with at least one element, or
        // this indexing throws.
        return heWeather5[0];
    }

    /**
     * Shared by the current reading and the hourly forecast; unlike DailyWeather, its tmp is one
     * String rather than a Tmp pair.
     */
    public static class HourlyWeather {

        public String date;

        public Cond cond;

        public String hum;

        public String tmp;

        public Wind wind;

        public String getDate() {
            return date;
        }

        public Cond getCond() {
            return cond;
        }

        public String getHum() {
            return hum;
        }

        public String getTmp() {
            return tmp;
        }

        public Wind getWind() {
            return wind;
        }
    }

    public static class DailyWeather {

        public String date;

        public Cond cond;

        public String hum;

        public Tmp tmp;

        public Wind wind;

        public String getDate() {
            return date;
        }

        public Cond getCond() {
            return cond;
        }

        public String getHum() {
            return hum;
        }

        public Tmp getTmp() {
            return tmp;
        }

        public Wind getWind() {
            return wind;
        }
    }

    public static class HeWeather5 {

        public Basic basic;

        public HourlyWeather now;

        /**
         * Field names keep their underscores while the getters use camel case, e.g.
         * hourly_forecast is read through getHourlyForecast.
         */
        public HourlyWeather[] hourly_forecast;

        public DailyWeather[] daily_forecast;

        public String status;

        public Basic getBasic() {
            return basic;
        }

        public HourlyWeather getNow() {
            return now;
        }

        public HourlyWeather[] getHourlyForecast() {
            return hourly_forecast;
        }

        public DailyWeather[] getDailyForecast() {
            return daily_forecast;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class Update {

        public String loc;

        public String getLoc() {
            return loc;
        }
    }

    public static class Basic {

        public Update update;

        public Update getUpdate() {
            return update;
        }
    }

    public static class Wind {

        public String deg;

        public String dir;

        public String sc;

        public String spd;

        public String getDeg() {
            return deg;
        }

        public String getDir() {
            return dir;
        }

        public String getSc() {
            return sc;
        }

        public String getSpd() {
            return spd;
        }
    }

    /**
     * Temperature range used only by DailyWeather, with both bounds held as unparsed strings.
     */
    public static class Tmp {

        public String max;

        public String min;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }
    }

    public static class Cond {

        public String code;

        public String txt;

        public String code_d;

        public String txt_d;

        public String getCode() {
            return code;
        }

        public String getTxt() {
            return txt;
        }

        public String getCodeD() {
            return code_d;
        }

        public String getTxtD() {
            return txt_d;
        }
    }
}
