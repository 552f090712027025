/*
 * Plain data holder for one device. The id stays 0 until a row is read from the database, and the
 * text fields start as non-empty placeholders.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

public class Device {
    private long id;
    /**
     * The non-empty defaults matter: updateDevice writes only non-empty fields, so an unset field
     * still overwrites its column with the placeholder.
     */
    private String IP = "IP";
    private String Port = "80";
    private String Host = "Host";
    private String Model = "Model";
    private String Name = "Name";
    /**
     * Not stored in the devices table.
     */
    private String macAddress = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getPort() {
        return Port;
    }

    public void setPort(String port) {
        Port = port;
    }

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        Host = host;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }


    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        // No separators: a default Device prints as IP80HostModelName.
        return IP + Port + Host + Model + Name;
    }
}
