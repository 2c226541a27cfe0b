package com.cyderia.message.res;

import com.cyderia.message.R;

/** color resource ids of the message module, taken from the generated R. */
public final class MessageColors {
    public static final int colorPrimary = R.color.colorPrimary;
}
