/*
 * Renders one pattern row that switches between a collapsed and an expanded layout. The bind
 * method stores the pattern's bought flag and moves filename in fields, fills the texts, then
 * calls expand or collapse according to the caller's flag. Both modes set the row height, reweight
 * the text and image panes, and load a drawable whose name is built from the filename. The bought
 * flag gates every player click: the row, the go-to-player text and, for single-move patterns, the
 * read-more text call the callback with section and position only when the pattern is bought.
 */
package com.elretec.taekwondo.view_holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.listener.IndexListener;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.utils.ScreenSizes;

import org.zakariya.stickyheaders.SectioningAdapter;

public class PatternViewHolder extends SectioningAdapter.ItemViewHolder {

    TextView tvName1;
    TextView tvMoveCount;
    TextView tvNameKor;
    TextView tvName2;
    TextView tvName2SecondLine;
    TextView tvStartingPosition;
    TextView tvStartingPositionName;
    TextView tvDescription;
    TextView tvDescriptionText;
    TextView tvReadMore;
    TextView tvGoToPlayer;
    ImageView ivImage;
    View layoutText;
    View layoutImage;
    private final Context context;
    private View itemView;
    /**
     * Set in bind and read by expand and collapse to build drawable names, so bind must run before
     * either of them.
     */
    private String movesFilename;
    /**
     * Copied from the pattern in bind and read at click time, so a recycled holder acts on the
     * pattern it currently shows.
     */
    private boolean bought;
    private final IndexListener callback;

    public PatternViewHolder(View itemView, final IndexListener callback) {
        super(itemView);
        // Must come before tvGoToPlayer is used below, since ButterKnife fills the view fields
        // here.
        ButterKnife.bind(this, itemView);
        this.callback =callback;
        this.itemView = itemView;
        context = itemView.getContext();
        // playerClickListener is already non-null at this point, because field initialisers run
        // after super() and before the rest of the constructor body.
        itemView.setOnClickListener(playerClickListener);
        tvGoToPlayer.setOnClickListener(playerClickListener);
    }

    /**
     * Attached to read-more only for multi-move patterns. It expands this view alone, so a later
     * bind with itemExpanded false collapses the row again.
     */
    private View.OnClickListener readMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expand();
        }
    };




    private View.OnClickListener playerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on a pattern that isn't bought is ignored.
            if (bought) {
                callback.onPatternSelected(getSection(),getPositionInSection());
            }
        }
    };

    private void expand() {
        tvDescription.setVisibility(View.VISIBLE);
        tvDescriptionText.setVisibility(View.VISIBLE);
        tvReadMore.setVisibility(View.GONE);

        // Both branches set visibility because the holder is recycled across patterns.
        if (bought) {
            tvGoToPlayer.setVisibility(View.VISIBLE);
        } else {
            tvGoToPlayer.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Expanded mode uses ScreenSizes.largeSize and splits the panes 0.15 text to 0.85 image,
        // against smallSize and 0.45 to 0.55 when collapsed.
        layoutParams.height = ScreenSizes.largeSize;
        itemView.setLayoutParams(layoutParams);

        // This cast requires layoutText's parent to be a LinearLayout; any other parent gives a
        // ClassCastException here and in collapse.
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) layoutText.getLayoutParams();
        textLayoutParams.weight = 0.15f;
        layoutText.setLayoutParams(textLayoutParams);

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
        imageLayoutParams.weight = 0.85f;
        layoutImage.setLayoutParams(imageLayoutParams);

        // Builds the drawable name from movesFilename plus "_img", so "x" looks up "x_img".
        // getIdentifier returns 0 when no drawable has that name.
        ivImage.setImageResource(
                context.getResources().getIdentifier(movesFilename + "_img", "drawable", context.getPackageName()));


    }

    public void bind(Pattern pattern, Boolean itemExpanded) {
        bought = pattern.isBought();
        movesFilename = pattern.getMovesFilename();
        tvName1.setText(pattern.getName());
        tvName2.setText(pattern.getName());

        // A single move shows its Korean name instead of a move count and turns read-more into a
        // player link.
        if (pattern.isSingleMove()) {
            tvNameKor.setVisibility(View.VISIBLE);
            tvNameKor.setText(pattern.getNameKor());
            tvMoveCount.setVisibility(View.GONE);

            // The listener and text are reassigned on every bind, because a recycled holder may
            // carry the other kind of read-more.
            tvReadMore.setOnClickListener(playerClickListener);
            tvReadMore.setText(context.getString(R.string.go_to_player));
            tvName2SecondLine.setVisibility(View.VISIBLE);
            tvName2SecondLine.setText(pattern.getNameKor());

        } else {
            tvNameKor.setVisibility(View.GONE);
            tvMoveCount.setVisibility(View.VISIBLE);
            tvMoveCount.setText(context.getString(R.string.move_count, pattern.getRealCount()));

            tvReadMore.setOnClickListener(readMoreListener);
            tvReadMore.setText(context.getString(R.string.read_more));
            tvName2SecondLine.setVisibility(View.GONE);
        }

        tvStartingPositionName.setText(pattern.getStartingPositionEn());
        tvDescription.setText(pattern.getDescription());

        // itemExpanded is a Boolean and is unboxed here, so null throws NullPointerException.
        if (itemExpanded) {
            expand();
        } else {
            collapse(pattern);
        }
    }

    private void collapse(Pattern pattern) {
        tvDescription.setVisibility(View.GONE);
        tvDescriptionText.setVisibility(View.GONE);
        tvGoToPlayer.setVisibility(View.GONE);
        // Read-more is hidden only for an unbought single move, because its click goes to
        // playerClickListener, which ignores unbought patterns.
        if (pattern.isSingleMove() && ! bought) {
            tvReadMore.setVisibility(View.GONE);
        } else {
            tvReadMore.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = ScreenSizes.smallSize;
        itemView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) layoutText.getLayoutParams();
        textLayoutParams.weight = 0.45f;
        layoutText.setLayoutParams(textLayoutParams);

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
        imageLayoutParams.weight = 0.55f;
        layoutImage.setLayoutParams(imageLayoutParams);

        // Collapsed rows load movesFilename plus "_img_small", so "x" looks up "x_small" only as
        // "x_img_small".
        ivImage.setImageResource(
                context.getResources().getIdentifier(movesFilename + "_img_small", "drawable", context.getPackageName()));
    }
}
