package com.elretec.taekwondo.model;

/**
 * A pattern in the packages screen's dots row; current marks the patterns of the package shown.
 */
public class PatternHolder {
    private final Pattern pattern;
    private boolean current;

    public PatternHolder(Pattern pattern) {
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
