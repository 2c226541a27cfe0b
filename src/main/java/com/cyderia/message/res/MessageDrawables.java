package com.cyderia.message.res;

import com.cyderia.message.R;

/** drawable resource ids of the message module, taken from the generated R. */
public final class MessageDrawables {
    public static final int icon_app = R.drawable.icon_app;
    public static final int icon_huo4yuan2 = R.drawable.icon_huo4yuan2;
    public static final int message_user_checked = R.drawable.message_user_checked;
    public static final int message_user_uncheck = R.drawable.message_user_uncheck;
}
