package com.taldatec.coolpaper.network.bean;

/**
 * A 4K wallpaper kept on this device (liked or saved): its id, the local file path of the
 * picture and its diamond price. Stored as JSON in preferences. Two items are equal when their
 * ids are, so a list's remove drops the older entry of the same wallpaper.
 */
public class Wallpaper4kItem {
    private int id;
    private String preview;
    private int diamond;

    public Wallpaper4kItem(int id, String preview, int diamond) {
        this.id = id;
        this.preview = preview;
        this.diamond = diamond;
    }

    public int getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public int getDiamond() {
        return diamond;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Wallpaper4kItem)) return false;
        return id == ((Wallpaper4kItem) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
