/*
 * Reads choose.prefs at click time rather than at construction, and stores the choice before it
 * dismisses the dialog it was given.
 */
package app.dream.com.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Saves player type 2 (VLC) and then closes the dialog.
 */
class VlcPlayerChoiceListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Choose choose;

    VlcPlayerChoiceListener(Choose choose, AlertDialog dialog) {
        this.choose =choose;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.choose.prefs.setChoice(2);
        this.dialog.dismiss();
    }
}
