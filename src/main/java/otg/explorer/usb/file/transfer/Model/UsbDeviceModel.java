/*
 * One checklist row: a fixed name plus a mutable checked flag and status text, which starts as the
 * empty string rather than null.
 */
package otg.explorer.usb.file.transfer.Model;

public class UsbDeviceModel {
    private final String name;
    private boolean checked;
    private String status = "";

    public UsbDeviceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
