/*
 * Callback a row holder uses to report a click on its view together with the row position.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
