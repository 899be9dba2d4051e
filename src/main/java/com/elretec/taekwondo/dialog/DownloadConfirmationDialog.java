/*
 * Confirms a video download and passes the list of files to fetch to the host's PackageListener.
 * With a package argument, the list is rebuilt from the package's patterns by keeping the names
 * absent from the AppPrefs filename map. With a list argument, that list is used as given. The
 * message shows the count, and Download hands the list to onNamesLoaded.
 */
package com.elretec.taekwondo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.listener.PackageListener;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.utils.AppPrefs;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks before downloading either the files missing from a package or a given list of filenames;
 * the host activity must implement PackageListener.
 */
public class DownloadConfirmationDialog extends BaseDialog {

    /**
     * Each factory sets only one of these; filenames is overwritten with the computed list
     * whenever a package is present.
     */
    private Package selectedPackage;
    private ArrayList<String> filenames;

    /**
     * A single-move pattern maps to one file named by getMovesFilename. Any other pattern maps to
     * one file per bought camera, suffixed 1 to getCamsBought. For example, a moves name of kicks
     * with 3 cameras checks kicks1, kicks2 and kicks3, and 0 cameras checks nothing. A name counts
     * as missing when the map holds no value for it.
     */
    private ArrayList<String> getMissingFilenames() { //Get patterns/moves that were not downloaded
        AppPrefs.removeMissingFiles();
        Map<String, String> filenamesMap = AppPrefs.getFilenameMap();

        ArrayList<String> missingFilenames = new ArrayList<String>();

        for (Pattern pattern : selectedPackage.getPatterns()) {
            if (pattern.isSingleMove()) {
                String filename = pattern.getMovesFilename();
                if (filenamesMap.get(filename) == null) {
                    missingFilenames.add(filename);
                }
            } else {
                for (int i = 0; i < pattern.getCamsBought(); i++) {
                    String filename = pattern.getMovesFilename() + (i + 1);
                    if (filenamesMap.get(filename) == null) {
                        missingFilenames.add(filename);
                    }
                }
            }
        }
        return missingFilenames;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails as soon as the dialog is built if the host cannot take the result, rather than on
        // the Download click.
        if (!(getActivity() instanceof PackageListener)) {
            throw new RuntimeException("You didn't pass PackageListener as parent activity");
        }
        final PackageListener listener = (PackageListener) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedPackage = Parcels.unwrap(bundle.getParcelable("BUNDLE_PACKAGE"));
            filenames = bundle.getStringArrayList("BUNDLE_FILENAME_LIST");
        }
        String message = "";
        // A package argument takes precedence: the recomputed missing list replaces filenames, so
        // a package with 4 undownloaded files yields a message formatted with 4. With neither
        // argument the message stays empty.
        if (selectedPackage != null) {
            filenames = getMissingFilenames();
            message = getString(R.string.download_videos_message, filenames.size());
        } else if (filenames != null) {
            message = getString(R.string.download_videos_message, filenames.size());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.download_videos);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty list, when everything is already downloaded, is still passed to
                // onNamesLoaded.
                if (filenames != null) {
                    listener.onNamesLoaded(filenames);
                } else if (selectedPackage != null) {
                    listener.onPackageSelected(selectedPackage);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        Dialog dialog = builder.create();
        // Outside taps do not close the dialog; only the buttons or Back do.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static DownloadConfirmationDialog newInstance(Package selectedPackage) {
        DownloadConfirmationDialog downloadConfirmationDialog = new DownloadConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_PACKAGE", Parcels.wrap(selectedPackage));
        downloadConfirmationDialog.setArguments(bundle);
        return downloadConfirmationDialog;
    }

    public static DownloadConfirmationDialog newInstance(ArrayList<String> filenames) {
        DownloadConfirmationDialog downloadConfirmationDialog = new DownloadConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("BUNDLE_FILENAME_LIST", filenames);
        downloadConfirmationDialog.setArguments(bundle);
        return downloadConfirmationDialog;
    }
}
