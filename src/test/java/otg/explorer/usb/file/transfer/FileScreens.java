/*
 * Abstract base for Robolectric tests of the file screens. Before each test it rebuilds one temp
 * folder as external storage, grants all-files access, registers the folder as the primary storage
 * volume, and clears the CopyPasteModel lists, queues and move flag, whose static values outlive a
 * single test. The helpers act as a user would: openStorageList and openVolume walk from the
 * storage list into a folder screen; names and row read the visible list; select, menu and answer
 * drive selection, popup menus and dialogs; startTransfer, paste and settle run a copy or move,
 * polling the main looper until it finishes or a new dialog asks a question.
 */
package otg.explorer.usb.file.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import otg.explorer.usb.file.transfer.Activity.AvailableStorageActivity;
import otg.explorer.usb.file.transfer.Activity.DirectoryListActivity;
import otg.explorer.usb.file.transfer.Model.CopyPasteModel;

/** Drives the storage list and folder screens as a user does, on a tall screen that shows every row. */
@Config(qualifiers = "h2000dp")
abstract class FileScreens {

    /**
     * The application context; each shadowed service below is fetched from it.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected File root;

    @Before
    public void setUpStorage() {
        // One folder for every test, emptied first, since FileProvider keeps the storage root it
        // first saw.
        root = new File(System.getProperty("java.io.tmpdir"), "otg-explorer-storage");
        deleteTree(root);
        root.mkdirs();
        // Points Environment.getExternalStorageDirectory at root, which is the folder
        // FolderCleanupActivity scans.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.addExternalDir("storage");
        // Every test starts with all-files access; a test can call grantAllFilesAccess(false) to
        // remove it.
        grantAllFilesAccess(true);
        // A mounted primary volume whose directory is root gives AvailableStorageActivity a
        // non-null directory, so it is listed.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("internal", root, "Internal storage", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).build());
        // These fields are static and persist between tests in one JVM, so they are reset before
        // each test.
        CopyPasteModel.list_copyFiles.clear();
        CopyPasteModel.list_otgFileCopyList.clear();
        CopyPasteModel.list_filesPending.clear();
        CopyPasteModel.list_otgFilesPending.clear();
        CopyPasteModel.list_pendingOtgToLocalTransfers.clear();
        CopyPasteModel.list_otgToOtgPendingFiles.clear();
        CopyPasteModel.isMoveCommand = false;
    }

    protected void grantAllFilesAccess(boolean granted) {
        // MODE_ALLOWED when granted and MODE_ERRORED otherwise, for this app's uid and package.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    protected static File write(File file, String text) throws IOException {
        // Creates missing parent folders, so writing Music/song.mp3 also creates Music.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Deletes depth first, because File.delete removes a directory only when it is empty; for a
     * missing file listFiles is null and only the final delete runs.
     */
    protected static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    protected static void idle() {
        // Runs every task already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AvailableStorageActivity openStorageList(Intent intent) {
        return Robolectric.buildActivity(AvailableStorageActivity.class, intent).setup().get();
    }

    /** Taps a volume of the storage list and opens the folder screen it asks for. */
    protected DirectoryListActivity openVolume(AvailableStorageActivity list, int position) {
        RecyclerView volumes = list.findViewById(R.id.rv_avlible_storge);
        volumes.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap must have started an activity; its intent is then used to build the folder
        // screen for real.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DirectoryListActivity.class, next).setup().get();
    }

    protected static List<String> names(Activity screen) {
        // Idles first, so pending list updates are laid out before rows are read.
        idle();
        RecyclerView list = screen.findViewById(R.id.rcv_file_explore);
        List<String> names = new ArrayList<>();
        // Reads only attached children; on the h2000dp screen every row is attached, which keeps
        // child index equal to row position.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_directory_name)).getText().toString());
        }
        return names;
    }

    protected static View row(Activity screen, String name) {
        // names idles and reads the same children, so its index picks the matching child below.
        int position = names(screen).indexOf(name);
        if (position < 0) {
            throw new AssertionError(name + " is not listed");
        }
        return screen.<RecyclerView>findViewById(R.id.rcv_file_explore).getChildAt(position);
    }

    protected static void menu(Activity screen, int itemId) {
        screen.findViewById(R.id.iv_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item, since the shadow popup is not clicked
        // on screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the latest dialog's field and taps one of its buttons. */
    protected static void answer(int fieldId, String text, int buttonId) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /** Selects the named rows by long press and then their check boxes. */
    protected static void select(Activity screen, String... rowNames) {
        // The long press starts selection with the first row; later rows are added through their
        // check boxes, with an idle before each so the list shows them.
        row(screen, rowNames[0]).performLongClick();
        for (int i = 1; i < rowNames.length; i++) {
            idle();
            row(screen, rowNames[i]).findViewById(R.id.chk_Select).performClick();
        }
        idle();
    }

    /** Copies or moves (buttonId) the selection, then opens the storage list that asks for a destination. */
    protected AvailableStorageActivity startTransfer(Activity source, int buttonId) {
        source.findViewById(buttonId).performClick();
        Intent next = shadowOf(source).getNextStartedActivity();
        return openStorageList(next);
    }

    /** Taps Paste and waits for the background step that builds the queues, then for the copies. */
    protected static void paste(Activity destination) throws InterruptedException {
        // Remembers the dialog showing before the tap, so settle can tell a new question from it.
        AlertDialog asked = dialog();
        View pasteBar = destination.findViewById(R.id.rLayout_paste);
        pasteBar.performClick();
        // Polls up to 250 times at 20 ms, about 5 seconds, while the paste bar stays disabled,
        // idling the looper so posts from the background step run.
        for (int i = 0; i < 250 && !pasteBar.isEnabled(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        // Only when the bar is gone does it go on to wait for the copies to finish.
        if (pasteBar.getVisibility() == View.GONE) {
            settle(destination, asked);
        }
    }

    /** After an answer to a name clash, waits for the paste's background copies. */
    protected static void settle(Activity destination) throws InterruptedException {
        // The latest dialog, usually the one just answered, is the baseline for spotting a new
        // question.
        settle(destination, dialog());
    }

    /** Waits until the paste's background copies are done, or until it asks about another name clash. */
    private static void settle(Activity destination, AlertDialog asked) throws InterruptedException {
        // Waits at most 250 polls of 20 ms; it stops early once the destination sets RESULT_OK or
        // a dialog other than asked is showing.
        for (int i = 0; i < 250 && shadowOf(destination).getResultCode() != Activity.RESULT_OK
                && (dialog() == asked || !dialog().isShowing()); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
