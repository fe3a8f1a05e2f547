/*
 * One element of a note body: a text block, or a picture referenced by image-table row id or by
 * file path. Type and mode are fixed by the factory that creates the item, and only a text item's
 * string can be replaced later.
 */
package com.brararix.diaryprivate.note;

public class Media {

    private enum Type {TXT, PIC};
    private enum Mode {DATABASE, FILE, NON};

    private Type type;
    private Mode mode;
    /**
     * Holds a String for text and file pictures and a boxed Long for database pictures; the
     * getters cast according to type and mode.
     */
    private Object data;

    private Media(Type type, Mode mode, Object data) {
        this.type = type;
        this.mode = mode;
        this.data = data;
    }

    /**
     * Two items are equal when type, mode and data are equal by value, so two texts with the same
     * string match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Media)) return false;
        Media another = (Media) o;
        return (this.type == another.type)
                && (this.mode == another.mode)
                && (this.data.equals(another.data));
    }

    /**
     * Hashing only the data stays consistent with equals, since equal items always have equal
     * data.
     */
    @Override
    public int hashCode() {
        return data.hashCode();
    }

    public static Media ofTxt(String txt) {
        return new Media(Type.TXT, Mode.NON, txt);
    }

    public static Media ofPic(long id) {
        return new Media(Type.PIC, Mode.DATABASE, id);
    }

    public static Media ofPic(String path) {
        return new Media(Type.PIC, Mode.FILE, path);
    }

    /**
     * Returns false and leaves the item unchanged when it is a picture.
     */
    public boolean setText(String txt) {
        if (this.type == Type.TXT) {
            this.data = txt;
            return true;
        }
        return false;
    }

    public String getTxt() {
        if (this.type == Type.TXT) return (String)this.data;
        return null;
    }

    /**
     * Returns -1 for text items and file pictures.
     */
    public long getPicId() {
        if (isPicInDb()) return (long)this.data;
        return -1;
    }

    public String getPicPath() {
        if (isPicInFile()) return (String)this.data;
        return null;
    }

    public boolean isTxt() {
        return this.type == Type.TXT;
    }

    public boolean isPicInDb() {
        return this.type == Type.PIC && this.mode == Mode.DATABASE;
    }

    public boolean isPicInFile() {
        return this.type == Type.PIC && this.mode == Mode.FILE;
    }
}
