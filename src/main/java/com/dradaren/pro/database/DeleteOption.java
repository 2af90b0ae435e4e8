package com.dradaren.pro.database;

/**
 * A reason offered by the server when deleting the account; checked is only kept on the screen.
 */
public class DeleteOption {

    private int id;
    private String code;
    /**
     * Only checked can change after reading; id and code have no setters.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
