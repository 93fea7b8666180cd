/*
 * Key listener for a dialog that dismisses it on the back key and reports every other key as
 * handled, so the dialog never acts on those keys.
 */
package net.valmetec.CallerNameTalkerFree.Settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {
    @SuppressWarnings("deprecation")
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return false;
        }
        return true;
    }
}
