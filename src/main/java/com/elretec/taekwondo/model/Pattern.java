/*
 * Holds one pattern's data as plain fields, which Gson maps from snake_case JSON keys through
 * @SerializedName, with getters and setters for the rest of the app. Purchase state is kept as two
 * flags, and getCamsBought turns them into a camera count. getRealCount derives the number of
 * distinct move numbers from the Move list and caches it in realCount.
 */
package com.elretec.taekwondo.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Pattern {
	String name;
	@SerializedName("name_kor")
	String nameKor;
	@SerializedName("starting_position_en")
	String startingPositionEn;
	@SerializedName("starting_position_kor")
	String startingPositionKor;
	String description;
	@SerializedName("moves_filename")
	String movesFilename;
	@SerializedName("diagram_filename")
	String diagramFilename;
	@SerializedName("is_single_move")
	boolean isSingleMove;

	@SerializedName("bought_2_cams")
	boolean bought2Cams;
	@SerializedName("bought_4_cams")
	boolean bought4Cams;

	List<Move> moves;

	/**
	 * -1 means the count has not been computed yet. Parcelling copies this field too, so a
	 * received Pattern may already carry a computed count.
	 */
	int realCount = -1;

    /**
     * bought2Cams is checked first, so the result is 2 when both flags are set; with neither set
     * it is 0.
     */
    public int getCamsBought() {
        if(bought2Cams) {
            return 2;
        } else if(bought4Cams) {
            return 4;
        }
        return 0;
    }

	public String getDescription() {
		return description;
	}

	public String getDiagramFilename() {
		return diagramFilename;
	}

	public List<Move> getMoves() {
		return moves;
	}

	public String getMovesFilename() {
		return movesFilename;
	}

	public String getName() {
		return name;
	}

	public String getNameKor() {
		return nameKor;
	}

	/**
	 * Strips every character except digits and dots from each move number, so lettered variants of
	 * one number count once. For example, "12a", "12b" and "13" become "12", "12" and "13", which
	 * gives 2. When moves is null it returns 0 without caching anything.
	 */
	public int getRealCount() {
		if(realCount == -1) {
		    if(moves != null) {
                Set<String> moveNumbers = new HashSet<>();
                for (Move move : moves) {
                    // A null from getNumber would make replaceAll throw a NullPointerException
                    // here.
                    moveNumbers.add(move.getNumber().replaceAll("[^\\d.]", ""));
                }
                realCount = moveNumbers.size();
            } else {
		        return 0;
            }
		}
		return realCount;
	}

	public String getStartingPositionEn() {
		return startingPositionEn;
	}

	public String getStartingPositionKor() {
		return startingPositionKor;
	}

	/**
	 * True when either camera purchase flag is set.
	 */
	public boolean isBought() {
		return bought2Cams || bought4Cams;
	}

	public boolean isBought2Cams() {
		return bought2Cams;
	}

	public boolean isBought4Cams() {
		return bought4Cams;
	}

	public boolean isSingleMove() {
		return isSingleMove;
	}

	public void setBought2Cams(boolean bought2Cams) {
		this.bought2Cams = bought2Cams;
	}

	public void setBought4Cams(boolean bought4Cams) {
		this.bought4Cams = bought4Cams;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiagramFilename(String diagramFilename) {
		this.diagramFilename = diagramFilename;
	}

	public void setMoves(List<Move> moves) {
		this.moves = moves;
	}

	public void setMovesFilename(String movesFilename) {
		this.movesFilename = movesFilename;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameKor(String nameKor) {
		this.nameKor = nameKor;
	}

	public void setSingleMove(boolean singleMove) {
		isSingleMove = singleMove;
	}

	public void setStartingPositionEn(String startingPositionEn) {
		this.startingPositionEn = startingPositionEn;
	}

	public void setStartingPositionKor(String startingPositionKor) {
		this.startingPositionKor = startingPositionKor;
	}

	@Override
	public String toString() {
		// moves, the purchase flags and realCount are left out of this text.
		return "Pattern{" +
				"name='" + name + '\'' +
				", nameKor='" + nameKor + '\'' +
				", startingPositionEn='" + startingPositionEn + '\'' +
				", startingPositionKor='" + startingPositionKor + '\'' +
				", description='" + description + '\'' +
				", movesFilename='" + movesFilename + '\'' +
				", diagramFilename='" + diagramFilename + '\'' +
				", isSingleMove=" + isSingleMove +
				'}';
	}
}
