// Stand-in for the consent SDK's dialog, which can't be had here: a plain dialog with agree, decline and two links.
package j.d.a.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import j.d.a.t.d;

public class n_2 {

    public static AlertDialog o(Activity activity, d callback) {
        SpannableString message = new SpannableString("请阅读并同意《用户协议》和《隐私政策》后开始使用。");
        link(message, "《用户协议》", callback::c);
        link(message, "《隐私政策》", callback::privacyClick);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialogInterface, which) -> callback.b())
                .setNegativeButton("不同意", (dialogInterface, which) -> callback.a())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    private static void link(SpannableString message, String word, Runnable click) {
        int start = message.toString().indexOf(word);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                click.run();
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
