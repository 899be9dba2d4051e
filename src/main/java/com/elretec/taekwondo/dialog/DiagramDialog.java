/*
 * Shows a pattern's diagram image in a dialog with a close control. Only the drawable's name is
 * passed through the arguments, and it is resolved to a resource when the dialog is built.
 */
package com.elretec.taekwondo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.model.Pattern;

public class DiagramDialog extends BaseDialog {

    ImageView ivDiagram;

    public static DiagramDialog newInstance(Pattern pattern) {
        DiagramDialog diagramDialog = new DiagramDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_IMAGE_NAME", pattern.getDiagramFilename());
        diagramDialog.setArguments(bundle);
        return diagramDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_diagram, null);
        // Binding must come before the lookup below because it fills ivDiagram.
        ButterKnife.bind(this, viewGroup);

        String diagramFilename = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            diagramFilename = bundle.getString("BUNDLE_IMAGE_NAME");
        }
        // Looks the name up at runtime as a drawable in the app package, so it must match a
        // drawable resource name; getIdentifier returns 0 when none does.
        int resId = getResources().getIdentifier(diagramFilename, "drawable", getActivity().getPackageName());
        ivDiagram.setImageResource(resId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(viewGroup);
        return builder.create();
    }

    void onCloseClick() {
        getDialog().cancel();
    }
}
