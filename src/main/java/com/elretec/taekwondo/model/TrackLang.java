/*
 * Describes one selectable language track by its track id, language name, a string resource id for
 * its label, and a mutable selected flag. equals and hashCode compare all four fields, so toggling
 * selection changes both results.
 */
package com.elretec.taekwondo.model;

public class TrackLang {
	private String trackId;
	private String langName;
	private int langTextResId;
	/**
	 * This is the only field with a setter; the other three are fixed at construction.
	 */
	private boolean selected;

	public TrackLang(String trackId, String langName, int langTextResId, boolean selectedParam) {
		this.trackId = trackId;
		this.langName = langName;
		this.langTextResId = langTextResId;
		this.selected = selectedParam;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Compares exact classes rather than using instanceof, so a subclass instance never equals
		// a TrackLang.
		if (o == null || TrackLang.class != o.getClass()) return false;

		final TrackLang trackLang = (TrackLang) o;

		if (langTextResId != trackLang.langTextResId) return false;
		if (selected != trackLang.selected) return false;
		// Two null ids match, while a null id and a non-null id do not.
		if (trackId != null ? !trackId.equals(trackLang.trackId) : trackLang.trackId != null)
			return false;
		return !(langName != null ? !langName.equals(trackLang.langName) : trackLang.langName != null);
	}

	public String getLangName() {
		return langName;
	}

	public int getLangTextResId() {
		return langTextResId;
	}

	public String getTrackId() {
		return trackId;
	}

	@Override
	public int hashCode() {
		int result;
		// Combines the same four fields that equals compares, using the 31-multiplier scheme, with
		// null strings as 0 and selected as 1 or 0.
		result = (trackId != null ? trackId.hashCode() : 0);
		result = 31 * result + (langName != null ? langName.hashCode() : 0);
		result = 31 * result + langTextResId;
		result = 31 * result + (selected ? 1 : 0);
		return result;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "TrackLang{" +
				"trackId='" + trackId + '\'' +
				", langName='" + langName + '\'' +
				", langTextResId=" + langTextResId +
				", selected=" + selected +
				'}';
	}
}
