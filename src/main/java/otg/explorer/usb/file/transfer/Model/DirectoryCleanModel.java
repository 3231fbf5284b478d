/*
 * Wraps one folder found by the cleanup scan, exposing the File itself, its name and its length.
 */
package otg.explorer.usb.file.transfer.Model;

import java.io.File;

/**
 * One empty folder found by the cleanup screen.
 */
public class DirectoryCleanModel {
    private final File folder;

    public DirectoryCleanModel(File folder) {
        this.folder = folder;
    }

    public File getFolder() {
        return folder;
    }

    public String getFolderName() {
        return folder.getName();
    }

    public long getFolderSize() {
        // Java leaves File.length unspecified for a directory, so this value depends on the file
        // system.
        return folder.length();
    }
}
