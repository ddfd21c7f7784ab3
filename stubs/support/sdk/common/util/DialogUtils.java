// Stand-in for the SDK's dialog helper, which can't be had here: a plain confirm dialog.
package support.sdk.common.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {

    public static void showConfirmDialog(Activity activity, String message, DialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .show();
    }
}
