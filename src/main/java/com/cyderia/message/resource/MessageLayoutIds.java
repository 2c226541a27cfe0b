package com.cyderia.message.resource;

import com.cyderia.message.R;

/** layout resource ids of the message module, taken from the generated R. */
public final class MessageLayoutIds {
    public static final int dialog_select_radius = R.layout.dialog_select_radius;
    public static final int window_speech_tip = R.layout.window_speech_tip;
}
