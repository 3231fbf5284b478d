/*
 * One Robolectric test builds a small tree under the shared storage root and reaches
 * FolderCleanupActivity through the home tile. It checks that only truly empty folders are listed
 * and that deleting a selection removes exactly those folders from disk and from the list.
 * FileScreens supplies the root, write, dialog and idle helpers.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import otg.explorer.usb.file.transfer.Activity.FolderCleanupActivity;

@RunWith(RobolectricTestRunner.class)
public class CleanupTest extends FileScreens {

    /**
     * Reads the folder name shown by a row that is laid out.
     */
    private static String folderName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_foldername)).getText().toString();
    }

    @Test
    public void listsOnlyEmptyFoldersAndDeletesTheSelected() throws Exception {
        // Expected empties are Empty and Music/Old; Music holds song.mp3 and is not a candidate.
        new File(root, "Empty").mkdirs();
        new File(root, "Music/Old").mkdirs();
        write(new File(root, "Music/song.mp3"), "la");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rLayout_empty_folder).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FolderCleanupActivity.class.getName(), next.getComponent().getClassName());
        Activity cleanup = Robolectric.buildActivity(FolderCleanupActivity.class, next).setup().get();
        RecyclerView list = cleanup.findViewById(R.id.rv_empty_folder);
        assertEquals(2, list.getAdapter().getItemCount());
        View delete = cleanup.findViewById(R.id.rLayout_selcted_delet);
        assertEquals(View.GONE, delete.getVisibility());

        // The scan follows listFiles order, which is unsorted, so the Old row is located by its
        // name.
        int old = folderName(list, 0).equals("Old") ? 0 : 1;
        // Tapping a row selects it, which must reveal the delete bar.
        list.findViewHolderForAdapterPosition(old).itemView.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        dialog().findViewById(R.id.lin_Delet).performClick();
        // Lets the list's removal update run before the rows are counted.
        idle();
        assertFalse(new File(root, "Music/Old").exists());
        assertTrue(new File(root, "Empty").isDirectory());
        assertTrue(new File(root, "Music/song.mp3").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Empty", folderName(list, 0));

        // Select-all followed by Delete removes the remaining folder, and the empty-state view
        // must then show.
        cleanup.findViewById(R.id.chk_selct_all).performClick();
        delete.performClick();
        dialog().findViewById(R.id.lin_Delet).performClick();
        assertFalse(new File(root, "Empty").exists());
        assertEquals(View.VISIBLE, cleanup.findViewById(R.id.rLayout_Empty_folder).getVisibility());
    }
}
