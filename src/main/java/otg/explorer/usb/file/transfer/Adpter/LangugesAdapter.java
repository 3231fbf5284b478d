/*
 * Lists languages with a name and flag, and highlights one row as the current choice. The
 * constructor picks the starting row by matching the current language code. A tap moves the
 * highlight, applies that language at once through LocaleHelper.setLocale and redraws all rows.
 * getSelectedLanguageCode reads the code of the highlighted row.
 */
package otg.explorer.usb.file.transfer.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import otg.explorer.usb.file.transfer.Model.LangugeModel;
import otg.explorer.usb.file.transfer.Other.LocaleHelper;
import otg.explorer.usb.file.transfer.R;

public class LangugesAdapter extends RecyclerView.Adapter<LangugesAdapter.ThemeMainViewHolder> {

    private final ArrayList<LangugeModel> languageList;
    private final Context context;
    /**
     * Index into languageList of the highlighted row.
     */
    private int selectedPosition = 0;

    public LangugesAdapter(Context context, ArrayList<LangugeModel> languageList, String currentLanguage) {
        this.context = context;
        this.languageList = languageList;

        // Initialize selectedPosition based on currentLanguage
        selectedPosition = getSelectedPosition(currentLanguage);
        // getSelectedPosition already returns 0 when nothing matches, so a null or unknown code
        // leaves the first entry selected.
        if (selectedPosition < 0 || selectedPosition >= languageList.size()) {
            // Fallback to the first language if selected is invalid
            selectedPosition = 0;
        }
    }

    @NonNull
    @Override
    public ThemeMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_languge_list, parent, false);
        return new ThemeMainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeMainViewHolder holder, final int position) {
        LangugeModel langugeModel = languageList.get(position);
        holder.tv_langugename.setText(langugeModel.getLanguageName());
        holder.iv_flag.setImageResource(langugeModel.getLanguageImage());

        boolean isSelected = (selectedPosition == position);
        holder.rLayout_bg.setBackgroundResource(isSelected ? R.drawable.bg_grey_blue_storke : R.drawable.bg_grey);

        // The whole list is refreshed because two rows change at once: the one losing its
        // highlight and the one gaining it.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            LocaleHelper.setLocale(context, langugeModel.getLanguageCode());
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    /**
     * Resets an out-of-range index to 0 before reading, so the first language's code is returned
     * in that case.
     */
    public String getSelectedLanguageCode() {
        if (selectedPosition < 0 || selectedPosition >= languageList.size()) {
            selectedPosition = 0; // fallback
        }
        return languageList.get(selectedPosition).getLanguageCode();
    }

    // Match the list entry by language code
    private int getSelectedPosition(String currentLanguageCode) {
        // Uses equals, so the match is exact and case-sensitive: "en" does not match "EN".
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getLanguageCode().equals(currentLanguageCode)) {
                return i;
            }
        }
        return 0;
    }

    public static class ThemeMainViewHolder extends RecyclerView.ViewHolder {
        TextView tv_langugename;
        ImageView iv_flag;
        RelativeLayout rLayout_bg;

        public ThemeMainViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_langugename = itemView.findViewById(R.id.tv_langugename);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            rLayout_bg = itemView.findViewById(R.id.rLayout_bg);
        }
    }
}
