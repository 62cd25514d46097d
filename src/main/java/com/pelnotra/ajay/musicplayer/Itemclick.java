/*
 * Callback the adapters' view holders use to report a row's tap or long press together with its
 * adapter position.
 */
package com.pelnotra.ajay.musicplayer;

import android.view.View;

public interface Itemclick {
    public void onClick(View view, int position, boolean isLongClick);
}
