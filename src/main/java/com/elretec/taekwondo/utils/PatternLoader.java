package com.elretec.taekwondo.utils;

import android.content.Context;
import android.util.Log;

import com.elretec.taekwondo.model.Move;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the packages from assets/packages.json, each pattern's moves from
 * assets/moves/(moves_filename).csv (one move a row, columns split by ';'), and marks as bought
 * what the saved bought list holds.
 */
public class PatternLoader {

    private final Context context;

    public PatternLoader(Context context) {
        this.context = context;
    }

    public List<Package> loadPackages() {
        List<Package> packages;
        try (Reader reader = open("packages.json")) {
            packages = new Gson().fromJson(reader, new TypeToken<ArrayList<Package>>() {}.getType());
        } catch (IOException e) {
            Log.e("PatternLoader", "packages.json", e);
            return new ArrayList<>();
        }
        List<String> bought = AppPrefs.getBought();
        for (Package pack : packages) {
            if (bought.contains(pack.getIapName2Cams())) {
                pack.setBought2Cams(true);
            } else if (bought.contains(pack.getIapName4Cams())) {
                pack.setBought4Cams(true);
            }
            for (Pattern pattern : pack.getPatterns()) {
                if (!pattern.isSingleMove()) {
                    pattern.setMoves(loadMoves(pattern.getMovesFilename()));
                }
                if (pack.isBought2Cams()) {
                    pattern.setBought2Cams(true);
                } else if (pack.isBought4Cams()) {
                    pattern.setBought4Cams(true);
                }
            }
        }
        return packages;
    }

    private List<Move> loadMoves(String movesFilename) {
        List<Move> moves = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(open("moves/" + movesFilename + ".csv"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    moves.add(new Move(line.split(";", -1)));
                }
            }
        } catch (IOException e) {
            Log.e("PatternLoader", "no moves for " + movesFilename, e);
        }
        return moves;
    }

    private Reader open(String asset) throws IOException {
        return new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8);
    }
}
