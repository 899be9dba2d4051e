/*
 * Names the four camera angles a move can be viewed from, each carrying a fixed number returned by
 * getNumber.
 */
package com.elretec.taekwondo.model;

public enum CameraSide {
    FRONT(1),
    BACK(2),
    LEFT(4),
    RIGHT(3);

    private int number;

    public int getNumber() {
        return number;
    }

    CameraSide(){}
    CameraSide(int number) {
        this.number = number;
    }
}
