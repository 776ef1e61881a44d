package com.garlelin.puremic.aidl.client.entity;

/**
 * One microphone input of the audio service, as listed by getSupportInputDevices.
 */
public class InputDeviceInfo {
    private String id;
    private String name;
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The remote-control microphone has the id "RC".
     */
    public boolean isRC() {
        return "RC".equals(id);
    }
}
