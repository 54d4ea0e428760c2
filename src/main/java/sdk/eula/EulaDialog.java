package sdk.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.xcy.bscc.mi.R;

import sdk.PrefsUtils;

/**
 * The agreement a player accepts once before the game starts.
 */
public class EulaDialog {
    private static final String FLAG_EULA_READ = "eulaRead";

    public interface EulaCallback {
        void onAccept();

        void onRefuse();
    }

    /**
     * Once accepted (a stored flag), later starts call onAccept at once. Otherwise a dialog that
     * can't be cancelled asks the player, and its two links open the agreement and the policy.
     */
    public static void showIfNotRead(final Activity activity, final EulaCallback callback) {
        // The flag is stored only on agreeing, so a refusal brings the dialog back next start.
        if (PrefsUtils.getFlag(activity, FLAG_EULA_READ)) {
            callback.onAccept();
            return;
        }
        String message = activity.getString(R.string.eula_message);
        SpannableString text = new SpannableString(message);
        // The words must occur in eula_message, or setSpan gets a negative start and throws; only
        // their first occurrence becomes a link.
        link(activity, text, "《用户协议》", "用户协议", R.string.eula_url, R.string.eula_content);
        link(activity, text, "《隐私政策》", "隐私政策", R.string.privacy_url, R.string.privacy_content);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(48, 24, 48, 0);
        // Without LinkMovementMethod the spans would receive no clicks.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.eula_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsUtils.putFlag(activity, FLAG_EULA_READ, true);
                        callback.onAccept();
                    }
                })
                .setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing stores nothing; the callback decides what follows.
                        callback.onRefuse();
                    }
                })
                .show();
    }

    /**
     * Makes the words a link to the page: its url, or the bundled text when the url is empty, as
     * SDKMgr chooses.
     */
    private static void link(final Activity activity, SpannableString text, String words, final String title,
                             final int urlId, final int contentId) {
        int start = text.toString().indexOf(words);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Read at click time, so an empty url string falls back to the bundled content.
                String url = activity.getString(urlId);
                if (url.isEmpty()) {
                    WebViewActivity.startWithContent(activity, title, activity.getString(contentId));
                } else {
                    WebViewActivity.startWithUrl(activity, title, url);
                }
            }
        }, start, start + words.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
