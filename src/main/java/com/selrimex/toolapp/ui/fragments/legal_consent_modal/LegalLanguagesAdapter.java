/*
 * RecyclerView adapter that lists languages as radio buttons and checks the one at
 * selectedPosition. Each bind attaches a click listener that carries that row's language and
 * position, routed through LegalFooterClickListener. The holders array records which view holder
 * currently shows each position.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent_modal;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tool.control.LegalFooterClickListener;

import com.selrimex.toolapp.R;
import com.bosch.imprintsdk.models.domain.LocaleLanguage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LegalLanguagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item count and binding both read this list directly, so replacing it without notifying the
     * adapter leaves rows out of date.
     */
    public List<LocaleLanguage> languages;
    public final Function2<LocaleLanguage, Integer, Unit> onLanguageSelected;
    /**
     * Keyed by adapter position and rebuilt during binding, so at most one holder is held per
     * position.
     */
    public final SparseArray<ViewHolder> holders;
    /**
     * Only the row whose position equals this value is drawn checked. Nothing in this class
     * updates it after construction.
     */
    public int selectedPosition;

    public LegalLanguagesAdapter(List<LocaleLanguage> list, int selectedPosition, Function2<? super LocaleLanguage, ? super Integer, Unit> onLanguageSelected) {
        this.languages = list;
        this.selectedPosition = selectedPosition;
        this.onLanguageSelected = (Function2<LocaleLanguage, Integer, Unit>) onLanguageSelected;
        this.holders = new SparseArray<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.viewholder_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        LocaleLanguage localeLanguage = this.languages.get(position);
        boolean checked = this.selectedPosition == position;
        // The listener captures the position at bind time, so a click reports the position the row
        // had when it was last bound.
        LanguageSelectListener onClick = new LanguageSelectListener(this, localeLanguage, position);
        RadioButton radioButton = (RadioButton) holder.itemView.findViewById(R.id.radio1);
        radioButton.setText(localeLanguage.getDisplayName());
        RadioButton checkedButton = (RadioButton) holder.itemView.findViewById(R.id.radio1);
        checkedButton.setChecked(checked);
        RadioButton clickedButton = (RadioButton) holder.itemView.findViewById(R.id.radio1);
        // All three lookups find the same radio1 button, which gets its text, checked state and
        // click listener in turn.
        clickedButton.setOnClickListener(new LegalFooterClickListener(onClick, 9));
        // A recycled holder leaves its old key, so each holder appears at one position only.
        int staleKey = this.holders.indexOfValue(holder);
        if (staleKey >= 0) {
            this.holders.removeAt(staleKey);
        }
        // put also replaces whatever holder was already stored under this position.
        this.holders.put(position, holder);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return this.languages.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
