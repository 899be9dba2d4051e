package com.elretec.taekwondo;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elretec.taekwondo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the app as Android would (see Host) and prints what its first screen shows. Run it with
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Host.launch();
        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.tvTitle)).getText());
        for (String title : packageTitles(activity)) {
            System.out.println("  package: " + title);
        }
    }

    /** The titles on the packages carousel's pages that are laid out, in page order. */
    static Set<String> packageTitles(MainActivity activity) {
        Fragment packages = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        Set<String> titles = new LinkedHashSet<>();
        for (Fragment page : packages.getChildFragmentManager().getFragments()) {
            View view = page.getView();
            if (view != null) {
                titles.add(((TextView) view.findViewById(R.id.tvPackageName)).getText().toString());
            }
        }
        return titles;
    }
}
