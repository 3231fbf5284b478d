/*
 * Shows a list of folders with name, formatted size and an always-visible checkbox, and records
 * which rows are ticked by their adapter position in a set. Row taps and checkbox taps edit that
 * set one row at a time, while selectAll and deleteSelected rewrite it in bulk. Each of these ends
 * by telling the registered listener whether anything is still selected. getSelectedFolders maps
 * the stored positions back to list entries, and deleteSelected relies on it to know what to
 * remove.
 */
package otg.explorer.usb.file.transfer.Adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import otg.explorer.usb.file.transfer.Model.DirectoryCleanModel;
import otg.explorer.usb.file.transfer.R;

public class DirectoryCleanAdpter extends RecyclerView.Adapter<DirectoryCleanAdpter.FolderViewHolder> {

    private ArrayList<DirectoryCleanModel> folderList;
    /**
     * Holds positions, not items, so the entries only mean something while the list keeps its
     * order; deleteSelected and selectAll reset it whenever the rows change.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private OnSelectionChangedListener selectionChangedListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelection);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    private void notifySelectionChanged() {
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(!selectedPositions.isEmpty());
        }
    }

    public DirectoryCleanAdpter(ArrayList<DirectoryCleanModel> folderList) {
        this.folderList = folderList;
    }

    /**
     * Builds a new list in the HashSet's iteration order, which need not match the order on
     * screen; an empty selection gives an empty list.
     */
    public List<DirectoryCleanModel> getSelectedFolders() {
        List<DirectoryCleanModel> selectedList = new ArrayList<>();
        for (int pos : selectedPositions) {
            selectedList.add(folderList.get(pos));
        }
        return selectedList;
    }

    /**
     * The selected entries are collected before anything is removed, because the positions would
     * point at the wrong rows once the list shifts. The set is then cleared, since the remaining
     * rows have new indexes.
     */
    public void deleteSelected() {
        List<DirectoryCleanModel> selected = getSelectedFolders();
        folderList.removeAll(selected);
        selectedPositions.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Passing false leaves nothing selected. Passing true marks every index from 0 to size minus
     * 1, e.g. 0, 1 and 2 for three folders.
     */
    public void selectAll(boolean select) {
        selectedPositions.clear();
        if (select) {
            for (int i = 0; i < folderList.size(); i++) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        DirectoryCleanModel item = folderList.get(position);
        holder.tv_foldername.setText(item.getFolderName());
        holder.tv_foldersize.setText(formatSize(item.getFolderSize()));

        holder.iv_icon.setImageResource(R.drawable.ic_file_1_);

        // Always visible checkbox
        holder.chk_Select.setVisibility(View.VISIBLE);
        holder.chk_Select.setChecked(selectedPositions.contains(position));

        holder.itemView.setOnClickListener(v -> {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
            notifyItemChanged(position);
            notifySelectionChanged();
        });

        // The checkbox has already toggled itself when this runs, so isChecked gives the new
        // state, and no rebind is needed because the box already shows it.
        holder.chk_Select.setOnClickListener(v -> {
            if (holder.chk_Select.isChecked()) {
                selectedPositions.add(position);
            } else {
                selectedPositions.remove(position);
            }
            notifySelectionChanged();
        });
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    /**
     * Divides by 1024 for KB and again for MB, keeping at most two decimals: 1536 bytes gives 1.5
     * KB and 3145728 bytes gives 3 MB. Sizes of 1024 MB and above stay in MB, and zero or negative
     * sizes print as 0 KB.
     */
    private String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size <= 0) return "0 KB";
        double sizeInKB = size / 1024.0;
        if (sizeInKB < 1024) {
            return df.format(sizeInKB) + " KB";
        } else {
            double sizeInMB = sizeInKB / 1024.0;
            return df.format(sizeInMB) + " MB";
        }
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_foldername, tv_foldersize;
        ImageView iv_icon;
        CheckBox chk_Select;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_foldername = itemView.findViewById(R.id.tv_foldername);
            tv_foldersize = itemView.findViewById(R.id.tv_foldersize);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            chk_Select = itemView.findViewById(R.id.chk_Select);
        }
    }
}
