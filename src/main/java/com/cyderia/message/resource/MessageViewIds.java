/*
 * Holds the select_radius_* view ids, copied from R. Each number has a plain id, and every number
 * except 0 also has a matching _city id. select_radius_close is the only entry without a number.
 */
package com.cyderia.message.resource;

import com.cyderia.message.R;

/** id resource ids of the message module, taken from the generated R. */
public final class MessageViewIds {
    public static final int select_radius_0 = R.id.select_radius_0;
    public static final int select_radius_100 = R.id.select_radius_100;
    public static final int select_radius_100_city = R.id.select_radius_100_city;
    public static final int select_radius_150 = R.id.select_radius_150;
    public static final int select_radius_150_city = R.id.select_radius_150_city;
    public static final int select_radius_200 = R.id.select_radius_200;
    public static final int select_radius_200_city = R.id.select_radius_200_city;
    public static final int select_radius_250 = R.id.select_radius_250;
    public static final int select_radius_250_city = R.id.select_radius_250_city;
    public static final int select_radius_50 = R.id.select_radius_50;
    public static final int select_radius_50_city = R.id.select_radius_50_city;
    public static final int select_radius_close = R.id.select_radius_close;
}
