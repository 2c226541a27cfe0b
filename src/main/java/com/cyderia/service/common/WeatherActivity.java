/*
 * Shows the current weather and the hourly and daily forecasts for one city. The city starts from
 * the saved location name, falls back to the user's stored location ids, and can be changed
 * through a city picker. onCreate builds the views only when a current user exists; initViews then
 * resolves cityId and calls loadWeather. loadWeather posts the province name of cityId to the
 * weather service on an IO thread and handles the reply on the main thread. A reply with status ok
 * goes to showWeather, which fills the header views and replaces the contents of both forecast
 * lists, while cityId and retryCount are shared by every load, including loads started by
 * shiftCity.
 */
package com.cyderia.service.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.net.api.MainService;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.region.MpcApi;
import com.cyderia.service.R;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.ui.view.ScrollListView;
import com.soltevio.common.util.DateFormatter;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.Weather;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class WeatherActivity extends BaseActivity {

    /**
     * Location id used for each request and for the city label; initViews treats 0 as not yet
     * resolved and tries the fallbacks.
     */
    private int cityId;
    private User user;
    /**
     * Counts consecutive rate-limited replies; it is reset to 0 on an ok reply and on a transport
     * error.
     */
    private int retryCount = 0;

    private TextView updateTimeView;
    private TextView cityView;
    private LinearLayout updateLayout;
    /**
     * The sign, tens and ones images together draw the current temperature; showWeather decides
     * which are visible.
     */
    private ImageView temperatureSignView;
    private ImageView temperatureTensView;
    private ImageView temperatureOnesView;
    private TextView condView;
    private TextView windView;
    private TextView humidityView;

    private ScrollListView hourlyList;
    private ScrollListView dailyList;

    private HourlyForecastAdapter hourlyAdapter;
    private DailyForecastAdapter dailyAdapter;

    /**
     * Backing lists for the two adapters; showWeather clears and refills them, then notifies the
     * adapters.
     */
    private List<Weather.HourlyWeather> hourlyData = new ArrayList<>();
    private List<Weather.DailyWeather> dailyData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        user = CurrentUser.get();
        // Without a current user the session is cleared and no view is looked up, so initViews and
        // loadWeather never run.
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();
        }
    }

    private void initViews() {
        updateTimeView = (TextView) findViewById(R.id.weather_update_time);
        cityView = (TextView) findViewById(R.id.weather_city);
        updateLayout = (LinearLayout) findViewById(R.id.weather_update);
        temperatureSignView = (ImageView) findViewById(R.id.weather_temperature_sign);
        temperatureTensView = (ImageView) findViewById(R.id.weather_temperature_0);
        temperatureOnesView = (ImageView) findViewById(R.id.weather_temperature_1);
        condView = (TextView) findViewById(R.id.weather_cond);
        windView = (TextView) findViewById(R.id.weather_wind);
        humidityView = (TextView) findViewById(R.id.weather_humidity);
        hourlyList = (ScrollListView) findViewById(R.id.weather_hourly_forecast_list);
        dailyList = (ScrollListView) findViewById(R.id.weather_daily_forecast_list);

        hourlyAdapter = new HourlyForecastAdapter(this, hourlyData);
        hourlyList.setAdapter(hourlyAdapter);

        dailyAdapter = new DailyForecastAdapter(this, dailyData);
        dailyList.setAdapter(dailyAdapter);

        String cityName = LocationPrefs.getLocationName();
        // The saved name is looked up only when it is not the fixed "locating" placeholder text;
        // otherwise cityId keeps its default 0.
        if (!"正在定位中".equals(cityName)) {
            cityId = MpcApi.getLocId(cityName);
        }
        // fall back to the user's own location
        if (cityId == 0) {
            cityId = user.loc_id;
            // If loc_id is also 0, msgloc is tried; should that be 0 too, loadWeather still runs
            // with cityId 0.
            if (cityId == 0) {
                cityId = user.msgloc;
            }
        }

        loadWeather();
    }

    /**
     * Opens a picker that requires a city; choosing one replaces cityId and reloads, and
     * retryCount is left as it is.
     */
    public void shiftCity(View view) {
        SelectLocationDialog.cityBuilder(this)
                .setRequireCity()
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                    @Override
                    public void onCitySelected(int id, String name) {
                        cityId = id;
                        loadWeather();
                    }
                })
                .build()
                .show();
    }

    private void loadWeather() {
        // Every call, including each retry, shows the waiting dialog again; each branch of both
        // callbacks hides it.
        showWaitingDialog();
        // The request's city field carries the province name derived from cityId, not the id
        // itself.
        String city = MpcApi.getProvinceName(cityId);
        RequestBody formBody = FormBuilder.create()
                .add("city", city)
                .build();

        RetrofitManager.createService(MainService.class)
                .getWeather(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Weather>() {
                           @Override
                           public void call(Weather weather) {
                               if (weather.getHeWeather5().getStatus().equalsIgnoreCase("ok")) {
                                   retryCount = 0;
                                   showWeather(weather);
                                   hideWaitingDialog();
                               } else {
                                   hideWaitingDialog();
                                   // rate limited: retry up to three times
                                   if (weather.getHeWeather5().getStatus().equalsIgnoreCase("no more requests")
                                           || weather.getHeWeather5().getStatus().equalsIgnoreCase("too fast")) {
                                       // With replies that keep being rate-limited, retryCount
                                       // goes 0→1→2→3 across four requests, and the fourth failure
                                       // shows the tip instead of retrying.
                                       if (retryCount >= 3) {
                                           tip("获取天气失败", "请求频率太高，请稍后重试");
                                       } else {
                                           retryCount++;
                                           loadWeather();
                                       }
                                   } else {
                                       // Any other status text is shown to the user exactly as the
                                       // service returned it.
                                       tip("获取天气失败", weather.getHeWeather5().getStatus());
                                   }
                               }
                           }
                       },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideWaitingDialog();
                                // A transport error resets the count, so the next load may retry
                                // again.
                                retryCount = 0;
                                tip("获取天气失败", throwable.getMessage());
                            }
                        });
    }

    private void showWeather(Weather weather) {
        String loc = weather.getHeWeather5().getBasic().getUpdate().getLoc();
        String[] split = loc.split(" ");
        // Only a value with exactly two space-separated parts is rewritten, keeping its second
        // part between fixed prefix and suffix text; for example "<day> 13:50" gives prefix +
        // "13:50" + suffix, and any other shape is shown unchanged.
        if (split != null && split.length == 2) {
            loc = "今天" + split[1] + "发布";
        }
        updateTimeView.setText(loc);

        // The city label comes from cityId, not from the reply.
        cityView.setText(MpcApi.getSiteLabel(cityId));
        // the temperature is shown as one or two digit images
        int tmp = Integer.parseInt(weather.getHeWeather5().getNow().getTmp());
        // Below zero a minus image stands before the digits of the value without its sign.
        temperatureSignView.setVisibility(tmp < 0 ? View.VISIBLE : View.GONE);
        tmp = Math.abs(tmp);
        // Worked: -7 shows the minus image, hides the tens image and draws 7; 23 hides the minus
        // and draws 2 and then 3.
        if (tmp < 10) {
            temperatureTensView.setVisibility(View.GONE);
            temperatureOnesView.setImageResource(digitToIcon(tmp));
        } else {
            int tmp1 = tmp / 10;
            int tmp2 = tmp % 10;
            // The tens image is made visible again because an earlier one-digit reading may have
            // hidden it.
            temperatureTensView.setVisibility(View.VISIBLE);
            temperatureTensView.setImageResource(digitToIcon(tmp1));
            temperatureOnesView.setImageResource(digitToIcon(tmp2));
        }
        condView.setText(weather.getHeWeather5().getNow().getCond().getTxt());
        windView.setText(weather.getHeWeather5().getNow().getWind().getDir() + "(" + weather.getHeWeather5().getNow().getWind().getSc() + ")");
        humidityView.setText("相对湿度：" + weather.getHeWeather5().getNow().getHum() + "%");

        // The rows are replaced rather than appended, so a reload or a city change keeps no old
        // rows.
        hourlyData.clear();
        hourlyData.addAll(Arrays.asList(weather.getHeWeather5().getHourlyForecast()));
        hourlyAdapter.notifyDataSetChanged();

        dailyData.clear();
        dailyData.addAll(Arrays.asList(weather.getHeWeather5().getDailyForecast()));
        dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a single digit 0–9 to its number drawable; any other value falls to the zero image.
     */
    private int digitToIcon(int digit) {
        switch (digit) {
            case 0:
                return R.drawable.number_0;
            case 1:
                return R.drawable.number_1;
            case 2:
                return R.drawable.number_2;
            case 3:
                return R.drawable.number_3;
            case 4:
                return R.drawable.number_4;
            case 5:
                return R.drawable.number_5;
            case 6:
                return R.drawable.number_6;
            case 7:
                return R.drawable.number_7;
            case 8:
                return R.drawable.number_8;
            case 9:
                return R.drawable.number_9;
            default:
                return R.drawable.number_0;
        }
    }

    /**
     * Binds an hourly row with its time text, condition text and temperature followed by a degree
     * sign.
     */
    public static class HourlyForecastAdapter extends CommonAdapter<Weather.HourlyWeather> {

        public HourlyForecastAdapter(Context context, List<Weather.HourlyWeather> data) {
            super(context, data);
        }

        @Override
        protected void convert(ViewHolder viewHolder, int itemType, Weather.HourlyWeather item) {
            TextView timeView = (TextView) viewHolder.findView(R.id.item_weather_time);
            String date = item.getDate();
            String[] split = date.split(" ");
            // A date of exactly two space-separated parts shows only its second part, so "<day>
            // 14:00" shows "14:00"; any other shape is shown whole.
            if (split != null && split.length == 2) {
                date = split[1];
            }
            timeView.setText(date);

            TextView condView = (TextView) viewHolder.findView(R.id.item_weather_cond);
            condView.setText(item.getCond().getTxt());

            TextView temperatureView = (TextView) viewHolder.findView(R.id.item_weather_temperature);
            temperatureView.setText(item.getTmp() + "℃");
        }

        @Override
        protected int getLayoutId() {
            // Both forecast adapters use this same row layout.
            return R.layout.item_weatcher;
        }
    }

    /**
     * Binds a daily row with the date run through DateFormatter, the getTxtD text, and the range
     * as "min℃ / max℃", so 12 and 20 give "12℃ / 20℃".
     */
    public static class DailyForecastAdapter extends CommonAdapter<Weather.DailyWeather> {

        public DailyForecastAdapter(Context context, List<Weather.DailyWeather> data) {
            super(context, data);
        }

        @Override
        protected void convert(ViewHolder viewHolder, int itemType, Weather.DailyWeather item) {
            TextView timeView = (TextView) viewHolder.findView(R.id.item_weather_time);
            timeView.setText(DateFormatter.format(item.getDate()));

            TextView condView = (TextView) viewHolder.findView(R.id.item_weather_cond);
            condView.setText(item.getCond().getTxtD());

            TextView temperatureView = (TextView) viewHolder.findView(R.id.item_weather_temperature);
            temperatureView.setText(item.getTmp().getMin() + "℃ / " + item.getTmp().getMax() + "℃");
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_weatcher;
        }
    }

}
