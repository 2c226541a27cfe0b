package com.cyderia.message.res;

import com.cyderia.message.R;

/** drawable resource ids of the message module, taken from the generated R. */
public final class DrawableIds {
    public static final int sound_icon = R.drawable.sound_icon;
    public static final int sound_stop = R.drawable.sound_stop;
}
