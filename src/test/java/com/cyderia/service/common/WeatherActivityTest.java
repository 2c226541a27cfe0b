/*
 * Checks that the weather screen draws a negative temperature for the user's city as a visible
 * minus sign plus tens and ones digit images.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.cyderia.host.Store;
import com.cyderia.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather of the user's city, its temperature drawn as a sign and digit images. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Test
    public void aTemperatureBelowZeroShowsTheMinusAndBothDigits() {
        start();
        signIn("13800138000"); // his city, 广州, is asked for
        // Store.weather maps a city to its reply fields. put returns the former entry, which
        // finally puts back so other tests see the seeded weather.
        String[] before = Store.weather.put("广州", new String[]{"晴", "-12", "30", "北风"});
        try {
            WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            ImageView ones = a.findViewById(R.id.weather_temperature_1);
            // The ones image is set only once the reply is drawn, so it serves as the wait
            // condition.
            waitFor(() -> ones.getDrawable() != null);
            assertEquals(View.VISIBLE, a.findViewById(R.id.weather_temperature_sign).getVisibility());
            // For "-12" the sign is visible, temperature_0 shows the tens digit 1 and
            // temperature_1 the ones digit 2.
            assertEquals(R.drawable.number_1, shadowOf(((ImageView) a.findViewById(R.id.weather_temperature_0)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.number_2, shadowOf(ones.getDrawable()).getCreatedFromResId());
        } finally {
            Store.weather.put("广州", before);
        }
    }
}
