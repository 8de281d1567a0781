/*
 * Describes a photo by id, image path, description and month, and uses the image path as its
 * identity. Equality, hashing, natural ordering and the Comparator all go through imagePath. As a
 * result, sets and sorted collections treat two photos with the same path as one, whatever their
 * other fields hold.
 */
package org.telvorio.hamile.models;

import java.io.Serializable;
import java.util.Comparator;

public class Photo implements Serializable, Comparable<Photo>, Comparator<Photo>{
    private int id;
    private String imagePath;
    private String description;
    private int month;

    public Photo(int id, String imagePath, String description, int month) {
        this.id = id;
        this.imagePath = imagePath;
        this.description = description;
        this.month = month;
    }

    /**
     * This constructor leaves id at 0.
     */
    public Photo(String description, String imagePath, int month) {
        this.description = description;
        this.imagePath = imagePath;
        this.month = month;
    }

    @Override
    public int compare(Photo lhs, Photo rhs) {
        return lhs.getImagePath().compareTo(rhs.getImagePath());
    }

    @Override
    public boolean equals(Object o) {

        // A String argument also counts as equal when its text matches this photo's path.
        if(o instanceof Photo) return ((Photo) o).imagePath.contentEquals(this.getImagePath());
        else if(o instanceof String) return this.getImagePath().contentEquals((String) o);

        return false;
    }

    @Override
    public int hashCode() {
        // Equal photos share their image path, so they hash alike.
        return getImagePath().hashCode();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public int compareTo(Photo another) {
        if (this == another) return 0;

        return this.getImagePath().compareTo(another.getImagePath());
    }
}
