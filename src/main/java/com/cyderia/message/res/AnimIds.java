package com.cyderia.message.res;

import com.cyderia.message.R;

/** anim resource ids of the message module, taken from the generated R. */
public final class AnimIds {
    public static final int anim_custom_dialog_in = R.anim.anim_custom_dialog_in;
    public static final int anim_custom_dialog_out = R.anim.anim_custom_dialog_out;
}
