package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * Not part of any SDK: the blank ad that the ad SDK stand-ins (Pangle, GDT, ToBid) show, and the
 * loading, log line and main-thread posting they share. The ad is one solid colour with a "Close"
 * button. It counts as shown just after it first reaches a window, a tap on it is a click, and it
 * closes through its button, the back key (full screen), or by itself once it has played.
 */
public class BlankAd extends FrameLayout {
    /**
     * How long a full-screen ad plays before it completes and closes by itself: short enough that
     * the game console, which waits half a second after each reply, shows all of an ad's replies
     * under the call that showed it.
     */
    public static final long PLAY_MS = 300;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable onShown;
    private final Runnable onClose;
    private boolean shown;
    private Dialog dialog;

    public BlankAd(Context context, int colour, Runnable onShown, Runnable onClick, Runnable onClose) {
        super(context);
        this.onShown = onShown;
        this.onClose = onClose;
        setBackgroundColor(colour);
        setOnClickListener(v -> onClick.run());
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            MAIN.post(onShown);
        }
    }

    /**
     * Shows the ad full screen over the activity. After PLAY_MS, if still open, it runs onPlayed
     * and closes; closed before that, it was skipped.
     */
    public void showFullScreen(Activity activity, Runnable onPlayed) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(this);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        MAIN.postDelayed(() -> {
            if (dialog.isShowing()) {
                onPlayed.run();
                dialog.dismiss();
            }
        }, PLAY_MS);
    }

    /** Closes the ad: a full-screen one is dismissed, a banner reports its close. */
    private void close() {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            onClose.run();
        }
    }

    /** Takes the ad off the screen, as destroying it does: full screen it closes, a banner leaves. */
    public void remove() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Loads a blank ad on the main thread: it fails for an empty placement id, else it loads. */
    public static void load(String placementId, Runnable loaded, Runnable failed) {
        MAIN.post(TextUtils.isEmpty(placementId) ? failed : loaded);
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    /** Logs one call as {@code method(arg, ...)} under the SDK class's simple name. */
    public static void log(String sdkClass, String method, Object... args) {
        String list = Arrays.toString(args);
        // Arrays.toString gives "[a, b]", and the substring drops the brackets, so a call with no
        // arguments logs "method()".
        Log.i(sdkClass, method + "(" + list.substring(1, list.length() - 1) + ")");
    }
}
