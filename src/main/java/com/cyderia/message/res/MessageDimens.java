package com.cyderia.message.res;

import com.cyderia.message.R;

/** dimen resource ids of the message module, taken from the generated R. */
public final class MessageDimens {
    public static final int layout_margin_normal = R.dimen.layout_margin_normal;
    public static final int message_item_key_size = R.dimen.message_item_key_size;
    public static final int text_size = R.dimen.text_size;
    public static final int text_size_small = R.dimen.text_size_small;
}
