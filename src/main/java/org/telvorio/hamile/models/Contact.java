/*
 * Immutable record of a contact's id, name, phone number and sira, each set once by the
 * constructor and read only through getters.
 */
package org.telvorio.hamile.models;

/**
 * Saved phone contact, ordered by sira.
 */
public class Contact {
    private int id;
    private String name;
    private String phoneNumber;
    private int sira;

    public Contact(int id, String name, String phoneNumber, int sira) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.sira = sira;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSira() {
        return sira;
    }
}
