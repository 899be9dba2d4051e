package c.b.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the page transformer library that the packages pager uses (not served by any
 * registry): the centred page is shown at full size, its neighbours smaller and faded.
 */
public class b_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.4f * distance);
    }
}
