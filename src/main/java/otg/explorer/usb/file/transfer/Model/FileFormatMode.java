/*
 * Holds exactly one of a File or a DocumentFile, chosen by the constructor used, and sends name
 * and directory queries to whichever is set. isDocumentFile and isFromOtg give the same answer,
 * and both are true only for the DocumentFile form.
 */
package otg.explorer.usb.file.transfer.Model;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * One row of a folder listing: a local File, or a DocumentFile from a USB tree.
 */
public class FileFormatMode {
    private final File file;
    private final DocumentFile documentFile;

    public FileFormatMode(File file) {
        this.file = file;
        this.documentFile = null;
    }

    public FileFormatMode(DocumentFile documentFile) {
        this.file = null;
        this.documentFile = documentFile;
    }

    public String getName() {
        String name = file != null ? file.getName() : documentFile.getName();
        // A null name from either source is returned as the empty string.
        return name != null ? name : "";
    }

    public boolean isDirectory() {
        return file != null ? file.isDirectory() : documentFile.isDirectory();
    }

    public boolean isDocumentFile() {
        return documentFile != null;
    }

    public boolean isFromOtg() {
        return documentFile != null;
    }

    public File getFile() {
        return file;
    }

    public DocumentFile getDocumentFile() {
        return documentFile;
    }
}
