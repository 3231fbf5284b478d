package otg.explorer.usb.file.transfer.Model;

import android.util.Pair;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The clipboard shared by every folder screen: what was copied or marked for move, and the
 * queues of (source, destination folder) pairs that a paste works through.
 */
public class CopyPasteModel {
    public static List<File> list_copyFiles = new ArrayList<>();
    public static List<DocumentFile> list_otgFileCopyList = new ArrayList<>();

    public static Queue<Pair<File, File>> list_filesPending = new LinkedList<>();
    public static Queue<Pair<File, DocumentFile>> list_otgFilesPending = new LinkedList<>();
    public static Queue<Pair<DocumentFile, File>> list_pendingOtgToLocalTransfers = new LinkedList<>();
    public static Queue<Pair<DocumentFile, DocumentFile>> list_otgToOtgPendingFiles = new LinkedList<>();

    public static boolean isOtgDevice = false;
    public static boolean isMoveCommand = false;

    public static File activeCopyFile;
    public static File activeDestDir;
}
