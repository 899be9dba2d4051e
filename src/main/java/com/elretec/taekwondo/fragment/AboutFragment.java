/*
 * Shows one of two profiles (a name, a description and an image) chosen by an index held in
 * position. Arrow clicks switch the index, and the privacy policy and terms links open their URLs
 * through an ACTION_VIEW intent. AboutFragment_ViewBinding fills in the views, arrays and click
 * handlers before onActivityCreated reads them. position is kept across recreation through the
 * saved-state bundle.
 */
package com.elretec.taekwondo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.taekwondo.R;

public class AboutFragment extends BaseFragment {

    // Views and arrays are bound by AboutFragment_ViewBinding
    TextView tvName;
    TextView tvAbout;
    ImageView ivImage;

    /**
     * Parallel arrays indexed by position, so both need an entry at every index showItem is called
     * with.
     */
    String[] names;
    String[] descriptions;

    /**
     * Starts at 0 on a fresh instance and is only ever switched between 0 and 1.
     */
    private int position;

    @Override protected int getLayoutResId() {
        return R.layout.fragment_about;
    }

    void onPrivacyPolicyClick(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyUrl))));
    }

    void onTermsClick(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.termsAndConditionsUrl))));
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityListener.setTitle(getTitle(), 2);

        // A null bundle means a first start, so position keeps its default of 0.
        if(savedInstanceState != null){
            position = savedInstanceState.getInt("BUNDLE_POSITION");
        }

        showItem(position);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BUNDLE_POSITION", position);
    }

    private void showItem(int position){
        tvName.setText(names[position]);
        tvAbout.setText(descriptions[position]);

        // Only indexes 0 and 1 set an image; any other index keeps whatever image the view already
        // had.
        if(position == 0){
            ivImage.setImageResource(R.drawable.about_grygiel);
        } else if(position == 1){
            ivImage.setImageResource(R.drawable.about_suska);
        }
    }

    public String getTitle() {
        return getString(R.string.about);
    }

    /**
     * Left and right both swap 0 and 1, so with two entries either arrow shows the other one; any
     * other value is left as it is.
     */
    void onLeftClick(){
        if(position == 0){
            position = 1;
        } else if(position == 1){
            position = 0;
        }

        showItem(position);

    }

    void onRightClick(){
        if(position == 0){
            position = 1;
        } else if(position == 1){
            position = 0;
        }

        showItem(position);
    }

}
