package com.zenbelio.mua.myphotokeyboard.utils;

import android.content.DialogInterface;

/**
 * Button handler that does nothing. The dialog still closes as usual on click.
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
