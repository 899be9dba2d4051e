/*
 * Supplies views for a list of language tracks, using the same text view for the closed spinner
 * and its dropdown rows. Each row shows a localized label or the track's own name, in bold when
 * that track is selected.
 */
package com.elretec.taekwondo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elretec.taekwondo.model.TrackLang;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<TrackLang> {

    private final Context context;
    private final List<TrackLang> langs;
    private final int layoutResId;
    private final LayoutInflater inflater;

    public LanguageAdapter(Context context, int textViewResourceId,
                           List<TrackLang> langs) {
        super(context, textViewResourceId, langs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.langs = langs;
    }

    /**
     * A new view is inflated on every call and convertView is ignored. The root of layoutResId
     * must be a TextView, or the cast throws ClassCastException.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        final TextView langTextView = (TextView) inflater.inflate(layoutResId, parent, false);
        TrackLang lang = langs.get(position);
        // A positive resource id means a localized string is used; an id of zero or less falls
        // back to the name stored on the track.
        if (lang.getLangTextResId() > 0) {
            langTextView.setText(context.getString(lang.getLangTextResId()));
        }
        else {
            langTextView.setText(lang.getLangName());
        }

        // The selected track is shown in bold
        if (lang.isSelected()) {
            langTextView.setTypeface(null, Typeface.BOLD);
        }
        else {
            // The typeface is always set, so a row that is not selected shows normal weight.
            langTextView.setTypeface(null, Typeface.NORMAL);
        }
        return langTextView;
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent) {
        // Dropdown rows and the closed spinner go through the same binding.
        return bindView(position, convertView, parent);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
