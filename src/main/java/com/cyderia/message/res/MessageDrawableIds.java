package com.cyderia.message.res;

import com.cyderia.message.R;

/** drawable resource ids of the message module, taken from the generated R. */
public final class MessageDrawableIds {
    public static final int button_positive_background = R.drawable.button_positive_background;
    public static final int more_close = R.drawable.more_close;
    public static final int more_open = R.drawable.more_open;
    public static final int option_item_background = R.drawable.option_item_background;
}
