/*
 * Base AppCompat activity that carries out StatusBarHost calls on its own window: status bar
 * colour and translucency, navigation bar colour and the action bar title.
 */
package app.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.selrimex.toolapp.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import hosts.StatusBarHost;

import java.util.LinkedHashMap;

import androidx.core.content.ContextCompat;

/**
 * Base activity which include common routines for themes and title bar insets
 */

public abstract class ThemedBaseActivity extends AppCompatActivity implements StatusBarHost {

    @Override
    public void setStatusBarStyle(boolean statusBarTranslucent, Integer statusBarColor) {

        // From O on, the light-status-bar flag is cleared so status icons stay light over the
        // colour. A null colour falls back to selrimex_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setStatusBarColor( statusBarColor == null ? ContextCompat.getColor(this, R.color.selrimex_blue) : statusBarColor);
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
        else {
            getWindow().setStatusBarColor( statusBarColor == null ? ContextCompat.getColor(this, R.color.selrimex_blue) : statusBarColor);
            // Below O, this method also forces the navigation bar to black.
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // Translucency is applied after the colour in both API branches; false clears the flag, so
        // an earlier true is undone.
        if (statusBarTranslucent) {
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        else {
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public ThemedBaseActivity() {
        // The map is created but not kept.
        new LinkedHashMap<>();
    }

    @Override
    public void setTitle(String title) {
        ActionBar actionBarCompat = getSupportActionBar();
        // Without an action bar, the title is quietly not shown.
        if (actionBarCompat != null) {
            actionBarCompat.setTitle(title);
        }
    }

    @Override
    public void applyNavigationBarInset() {
        // On O and later, the light-navigation-bar flag is ORed in alongside a white bar so its
        // icons draw dark; earlier versions get a black bar and no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        else {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    public void setToolbarElevated(boolean elevated) {
        try {
            // Every call fails: the Exception is thrown, caught and passed through rethrow, so it
            // reaches the caller as a checked Exception that the signature doesn't declare.
            throw new Exception("`setToolBarElevated` not Implemented on this screen");
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // propagates; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
