/*
 * Lists the entries of one folder, built from either java.io.File or DocumentFile items, with a
 * name, an icon or thumbnail and a type-and-date line, and supports name filtering and
 * multi-select. Rows come from filtered_list, a copy of the source list that filter rebuilds,
 * while the selection is kept as a list of items so it survives filtering. A long press, selectAll
 * or enterSelectionMode turns on selection mode, which shows every checkbox. Checkbox changes,
 * long presses and selectAll report the selected count to the listener, and whether sharing should
 * be offered. Taps open the item through one of two callbacks, chosen by the isOtg flag.
 */
package otg.explorer.usb.file.transfer.Adpter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import otg.explorer.usb.file.transfer.Model.FileFormatMode;
import otg.explorer.usb.file.transfer.R;

public class DirectoryListAdpter extends RecyclerView.Adapter<DirectoryListAdpter.FileViewHolder> {

    private final List<FileFormatMode> list_file;
    /**
     * Copy of the source list taken at construction; adapter positions refer to this list, not to
     * list_file.
     */
    private final List<FileFormatMode> filtered_list;
    /**
     * Holds the selected items themselves, so membership tests go through the items' equals and a
     * selection stays valid across filtering.
     */
    private final List<FileFormatMode> list_selected_files = new ArrayList<>();
    private final OnFileClickListener listener;
    private final boolean isOtg;
    private final Uri otgUri;
    Context context;
    /**
     * When true, every row shows its checkbox; only exitSelectionModeIfActive sets it back to
     * false.
     */
    private boolean showCheckboxes = false;

    public interface OnFileClickListener {
        void onFileClicked(File file);

        void onOtgFileClicked(DocumentFile file);

        void onLongPress();

        void onSelectionChanged(int selectedCount);

        void onShareVisibilityChanged(boolean value);
    }

    public DirectoryListAdpter(List<FileFormatMode> list, OnFileClickListener listener, boolean isOtg, Uri otgUri, Context context) {
        this.list_file = list;
        this.filtered_list = new ArrayList<>(list);
        this.listener = listener;
        this.isOtg = isOtg;
        this.otgUri = otgUri;
        this.context = context;
    }

    /**
     * Case-insensitive substring match on the name in the default locale; an empty query restores
     * every item. E.g. the query "Pic" keeps "pictures" and "MyPic.jpg". The query must not be
     * null.
     */
    public void filter(String query) {
        filtered_list.clear();
        if (query.isEmpty()) {
            filtered_list.addAll(list_file);
        } else {
            query = query.toLowerCase(Locale.getDefault());
            for (FileFormatMode item : list_file) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    filtered_list.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_directory, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        FileFormatMode fmFile = filtered_list.get(position);
        String fileName = fmFile.getName();
        holder.tv_directory_name.setText(fileName);

        boolean isDirectory = fmFile.isDirectory();
        Uri fileUrl = null;
        // The holder may be recycled: drop its earlier thumbnail request, size text and icon.
        Glide.with(context).clear(holder.iv_file);
        holder.tv_size.setText("");
        holder.iv_file.setImageResource(R.drawable.ic_file);

        if (fmFile.isDocumentFile()) {
            DocumentFile doc = fmFile.getDocumentFile();
            if (doc != null) {
                fileUrl = doc.getUri();
                // A lastModified of zero is treated as unknown and leaves the date empty, so the
                // line then ends with the separator.
                String date = doc.lastModified() > 0 ? new SimpleDateFormat("dd MMM yy", Locale.getDefault()).format(new Date(doc.lastModified())) : "";
                if (isDirectory) {
                    int fileCount = doc.listFiles().length;
                    holder.tv_size.setText(fileCount + " Items | " + date);
                    holder.iv_file.setImageResource(R.drawable.ic_file_1_);
                } else {
                    setFileIconAndText(holder, fileName, date, fileUrl);
                }
            }
        } else {
            File file = fmFile.getFile();
            if (file != null && file.exists()) {
                fileUrl = Uri.fromFile(file);
                String date = new SimpleDateFormat("dd MMM yy", Locale.getDefault()).format(new Date(file.lastModified()));
                if (isDirectory) {
                    File[] list = file.listFiles();
                    // listFiles returns null when the directory cannot be listed; such a folder
                    // shows as 0 Items.
                    int fileCount = list != null ? list.length : 0;
                    holder.tv_size.setText(fileCount + " Items | " + date);
                    holder.iv_file.setImageResource(R.drawable.ic_file_1_);
                } else {
                    setFileIconAndText(holder, fileName, date, fileUrl);
                }
            }
        }

        // Open in app
        holder.itemView.setOnClickListener(v -> {
            // The callback is chosen by the adapter-wide isOtg flag, not by whether this
            // particular item wraps a DocumentFile.
            if (isOtg) {
                listener.onOtgFileClicked(fmFile.getDocumentFile());
            } else {
                listener.onFileClicked(fmFile.getFile());
            }
        });

        // --- Checkbox logic ---
        holder.chk_Select.setVisibility(showCheckboxes ? View.VISIBLE : View.GONE);

        // Remove previous listener before setting state
        holder.chk_Select.setOnCheckedChangeListener(null);
        // Without clearing first, this setChecked would fire the listener left over from the item
        // this holder showed before, adding or removing that item from the selection.
        holder.chk_Select.setChecked(list_selected_files.contains(fmFile));
        holder.chk_Select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The contains check keeps an item from being added twice.
                if (!list_selected_files.contains(fmFile)) list_selected_files.add(fmFile);
            } else {
                list_selected_files.remove(fmFile);
            }
            listener.onSelectionChanged(list_selected_files.size());
            updateShareVisibility();
        });

        // Long press to start selection
        holder.itemView.setOnLongClickListener(v -> {
            // Switching the flag on and refreshing every row makes all checkboxes appear with the
            // pressed item already ticked. Returning true consumes the press, so no click follows.
            showCheckboxes = true;
            if (!list_selected_files.contains(fmFile)) list_selected_files.add(fmFile);
            notifyDataSetChanged();
            listener.onLongPress();
            listener.onSelectionChanged(list_selected_files.size());
            updateShareVisibility();
            return true;
        });
    }

    /**
     * Sharing is offered only when no directory is selected; an empty selection also reports true.
     */
    private void updateShareVisibility() {
        boolean containsDirectory = false;
        for (FileFormatMode f : list_selected_files) {
            if (f.isDirectory()) {
                containsDirectory = true;
                break;
            }
        }
        listener.onShareVisibilityChanged(!containsDirectory);
    }

    /**
     * Selects from list_file, the unfiltered list, so items hidden by the current filter are
     * selected too.
     */
    public void selectAll() {
        list_selected_files.clear();
        list_selected_files.addAll(list_file);
        showCheckboxes = true;
        notifyDataSetChanged();
        listener.onSelectionChanged(list_selected_files.size());
        updateShareVisibility();
    }

    /**
     * Clears the selection and reports zero, but leaves the checkboxes showing, so selection mode
     * stays on.
     */
    public void deselectAll() {
        list_selected_files.clear();
        notifyDataSetChanged();
        listener.onSelectionChanged(0);
    }

    /**
     * Returns the live internal list, so later selection changes show through it, and edits made
     * to it change the selection.
     */
    public List<FileFormatMode> getSelectedFiles() {
        return list_selected_files;
    }

    /**
     * Checks run in order and the first match wins; each regex must match the whole lower-cased
     * name ending in one of the listed extensions. Images get a Glide thumbnail and videos a frame
     * taken 1000000 microseconds (one second) in; the other types get a fixed icon.
     */
    private void setFileIconAndText(FileViewHolder holder, String name, String date, Uri url) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp")) {
            holder.tv_size.setText("Image | " + date);
            Glide.with(context).load(url).placeholder(R.drawable.ic_photes).into(holder.iv_file);
        } else if (lower.matches(".*\\.(mp4|mkv|avi|3gp)$")) {
            holder.tv_size.setText("Video | " + date);
            Glide.with(context).asBitmap().load(url).frame(1000000).placeholder(R.drawable.ic_video).into(holder.iv_file);
        } else if (lower.matches(".*\\.(mp3|wav|m4a)$")) {
            holder.tv_size.setText("Audio | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_mp3);
        } else if (lower.endsWith(".pdf")) {
            holder.tv_size.setText("PDF | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_pdf);
        } else if (lower.matches(".*\\.(doc|docx)$")) {
            holder.tv_size.setText("Word Document | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_doc);
        } else if (lower.matches(".*\\.(xls|xlsx)$")) {
            holder.tv_size.setText("Excel Sheet | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_xlsx);
        } else if (lower.matches(".*\\.(ppt|pptx)$")) {
            holder.tv_size.setText("PowerPoint | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_ppt);
        } else if (lower.matches(".*\\.(txt|rtf)$")) {
            holder.tv_size.setText("Text File | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_txt);
        } else if (lower.matches(".*\\.(zip|rar|7z)$")) {
            holder.tv_size.setText("Archive | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_zip);
        } else if (lower.endsWith(".obb")) {
            holder.tv_size.setText("OBB File | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_obb_file);
        } else if (lower.matches(".*\\.(html|xml|java|css|js|json)$")) {
            holder.tv_size.setText("Code File | " + date);
            holder.iv_file.setImageResource(R.drawable.ic_code);
        } else {
            // Falls back to the text after the last dot: "scan.heic" shows HEIC File, while
            // "README", or "notes." with a dot at the end, shows Unknown File.
            int dotIndex = lower.lastIndexOf(".");
            if (dotIndex != -1 && dotIndex < lower.length() - 1) {
                String ext = lower.substring(dotIndex + 1).toUpperCase();
                holder.tv_size.setText(ext + " File | " + date);
            } else {
                holder.tv_size.setText("Unknown File | " + date);
            }
            holder.iv_file.setImageResource(R.drawable.ic_file);
        }
    }


    @Override
    public int getItemCount() {
        return filtered_list.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tv_directory_name, tv_size;
        ImageView iv_file;
        AppCompatCheckBox chk_Select;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_directory_name = itemView.findViewById(R.id.tv_directory_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            iv_file = itemView.findViewById(R.id.iv_file);
            chk_Select = itemView.findViewById(R.id.chk_Select);
        }
    }

    /**
     * Returns true only when selection mode was on, after switching it off and clearing the
     * selection; otherwise nothing changes and false is returned.
     */
    public boolean exitSelectionModeIfActive() {
        if (showCheckboxes) {
            showCheckboxes = false;
            list_selected_files.clear();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Starts selection mode with nothing ticked, unlike a long press, which ticks the pressed
     * item.
     */
    public void enterSelectionMode() {
        showCheckboxes = true;
        list_selected_files.clear();
        notifyDataSetChanged();
    }
}
