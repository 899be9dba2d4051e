/*
 * Holds one move of a pattern: its number, English and Korean names, a time for each of four
 * cameras and optional extra info. A move can be built from a table row of strings, and getCamera
 * turns the stored time for a CameraSide into an integer scaled by a thousand. The fields are
 * package-private so Move$$Parcelable can read and write them directly.
 */
package com.elretec.taekwondo.model;

public class Move {
    String number;
    String nameEn;
    String nameKor;
    double camera1Time;
    double camera2Time;
    double camera3Time;
    double camera4Time;
    String info;

    public Move() {
    }

    /**
     * The row needs at least seven cells; cells 3 to 6 are numbers that may use a decimal comma,
     * so "1,25" parses as 1.25, and an eighth cell, if present, becomes info. Fewer cells throw
     * ArrayIndexOutOfBoundsException and non-numeric cells throw NumberFormatException.
     */
    public Move(String[] row) {
        number = row[0];
        nameEn = row[1];
        nameKor = row[2];
        camera1Time = Double.parseDouble(row[3].replace(",", "."));
        camera2Time = Double.parseDouble(row[4].replace(",", "."));
        camera3Time = Double.parseDouble(row[5].replace(",", "."));
        camera4Time = Double.parseDouble(row[6].replace(",", "."));
        if(row.length > 7) {
            info = row[7];
        }
    }

    public boolean hasInfo() {
        return info != null;
    }

    public String getNumber() {
        return number;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameKor() {
        return nameKor;
    }

    private double getCamera1Time() {
        return camera1Time;
    }

    private double getCamera2Time() {
        return camera2Time;
    }

    private double getCamera3Time() {
        return camera3Time;
    }

    private double getCamera4Time() {
        return camera4Time;
    }

    /**
     * The sides map to stored times as FRONT to camera1, LEFT to camera2, BACK to camera3 and
     * RIGHT to camera4; a null cameraSide throws NullPointerException at the switch.
     */
    public int getCamera(CameraSide cameraSide) {
        double time;
        switch (cameraSide) {
            case FRONT:
                time = getCamera1Time();
                break;
            case BACK:
                time = getCamera3Time();
                break;
            case LEFT:
                time = getCamera2Time();
                break;
            case RIGHT:
                time = getCamera4Time();
                break;
            default:
                return 0;
        }
        // Scales by 1000 and truncates toward zero, so a time of 1.2345 becomes 1234.
        return (int) (1e3 * time);
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Move{" +
                "number=" + number +
                ", nameEn='" + nameEn + '\'' +
                ", nameKor='" + nameKor + '\'' +
                ", camera1Time=" + camera1Time +
                ", camera2Time=" + camera2Time +
                ", camera3Time=" + camera3Time +
                ", camera4Time=" + camera4Time +
                ", info='" + info + '\'' +
                '}';
    }

    /**
     * Equality covers the names, the four times and info but not number, so moves differing only
     * in number are equal; hashCode uses the same fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Move.class != o.getClass()) return false;

        Move move = (Move) o;

        if (Double.compare(move.camera1Time, camera1Time) != 0) return false;
        if (Double.compare(move.camera2Time, camera2Time) != 0) return false;
        if (Double.compare(move.camera3Time, camera3Time) != 0) return false;
        if (Double.compare(move.camera4Time, camera4Time) != 0) return false;
        if (nameEn != null ? !nameEn.equals(move.nameEn) : move.nameEn != null) return false;
        if (nameKor != null ? !nameKor.equals(move.nameKor) : move.nameKor != null) return false;
        return info != null ? info.equals(move.info) : move.info == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = nameEn != null ? nameEn.hashCode() : 0;
        result = 31 * result + (nameKor != null ? nameKor.hashCode() : 0);
        temp = Double.doubleToLongBits(camera1Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(camera2Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(camera3Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(camera4Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (info != null ? info.hashCode() : 0);
        return result;
    }
}
