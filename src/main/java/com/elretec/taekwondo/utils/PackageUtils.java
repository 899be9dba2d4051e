package com.elretec.taekwondo.utils;

import android.content.Context;

import com.anjlab.android.iab.v3.SkuDetails;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageUtils {

    /**
     * Every 2- and 4-camera product id of the packages.
     */
    public static ArrayList<String> collectIapNames(List<Package> packages) {
        ArrayList<String> iapNames = new ArrayList<>();
        for (Package pack : packages) {
            if (pack.getIapName2Cams() != null) {
                iapNames.add(pack.getIapName2Cams());
            }
            if (pack.getIapName4Cams() != null) {
                iapNames.add(pack.getIapName4Cams());
            }
        }
        return iapNames;
    }

    /**
     * Replaces the packages' prices with the store's price texts of their products.
     */
    public static void applyPrices(List<Package> packages, List<SkuDetails> skusDetails) {
        for (SkuDetails skuDetails : skusDetails) {
            for (Package pack : packages) {
                if (skuDetails.productId.equals(pack.getIapName2Cams())) {
                    pack.setPrice2Cams(skuDetails.priceText);
                } else if (skuDetails.productId.equals(pack.getIapName4Cams())) {
                    pack.setPrice4Cams(skuDetails.priceText);
                }
            }
        }
    }

    /**
     * The server names of a package's files: a single move has one, other patterns one per bought
     * camera, numbered from 1. With "abc" and 2 cameras bought, the names are "abc1" and "abc2".
     */
    public static List<String> getFilenames(Package pack) {
        List<String> filenames = new ArrayList<>();
        for (Pattern pattern : pack.getPatterns()) {
            if (pattern.isSingleMove()) {
                filenames.add(pattern.getMovesFilename());
            } else {
                for (int cam = 1; cam <= pattern.getCamsBought(); cam++) {
                    filenames.add(pattern.getMovesFilename() + cam);
                }
            }
        }
        return filenames;
    }

    /**
     * The local names, in the files dir, of the package's files that were downloaded.
     */
    public static List<String> getDownloadedFiles(Package pack) {
        Map<String, String> filenameMap = AppPrefs.getFilenameMap();
        List<String> files = new ArrayList<>();
        for (String filename : getFilenames(pack)) {
            if (filenameMap.get(filename) != null) {
                files.add(filenameMap.get(filename));
            }
        }
        return files;
    }

    /**
     * Deletes the files from the files dir; false when any of them could not be deleted.
     */
    public static boolean deleteFiles(Context context, List<String> files) {
        boolean deleted = true;
        for (String file : files) {
            File f = new File(context.getFilesDir(), file);
            if (f.exists() && !f.delete()) {
                deleted = false;
            }
        }
        return deleted;
    }

    public static boolean isFullyDownloaded(Package pack) {
        Map<String, String> filenameMap = AppPrefs.getFilenameMap();
        for (String filename : getFilenames(pack)) {
            if (filenameMap.get(filename) == null) {
                return false;
            }
        }
        return true;
    }
}
