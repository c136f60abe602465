package app.dream.com.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Saves choice 1 and then closes the dialog.
 */
class ChooseOneClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Choose choose;

    ChooseOneClickListener(Choose choose, AlertDialog dialog) {
        this.choose =choose;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.choose.prefs.setChoice(1);
        this.dialog.dismiss();
    }
}
