package custom.styled.toast.lib;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the styled toast library (not served): a plain Android toast with the message. The
 * style argument picks a look in the library and is not drawn here.
 */
public class StyledToast {

    public static Toast makeText(Context context, String message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String message, int length) {
        return Toast.makeText(context, message, length);
    }

    public static Toast makeStyledText(Context context, String message, int length, int style) {
        return makeText(context, message, length);
    }
}
