/*
 * Immutable snapshot of one storage volume as AvailableStorageActivity builds it: description,
 * mount path, removable flag, and total and used bytes, where used is total minus free at the time
 * of the scan.
 */
package otg.explorer.usb.file.transfer.Model;

public class StorageDeviceModel {
    private final String description;
    private final String path;
    private final boolean removable;
    private final long totalSize;
    private final long usedSize;

    public StorageDeviceModel(String description, String path, boolean removable, long totalSize, long usedSize) {
        this.description = description;
        this.path = path;
        this.removable = removable;
        this.totalSize = totalSize;
        this.usedSize = usedSize;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public boolean isRemovable() {
        return removable;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUsedSize() {
        return usedSize;
    }
}
