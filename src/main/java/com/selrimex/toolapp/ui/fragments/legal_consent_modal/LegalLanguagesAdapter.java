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
import kotlin.jvm.internal.Intrinsics;

/**
 * Radio list of languages. selectedPosition marks the one checked row, and holders records the
 * holder last bound at each position.
 */
public final class LegalLanguagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<LocaleLanguage> languages;
    public final Function2<LocaleLanguage, Integer, Unit> onLanguageSelected;
    public final SparseArray<ViewHolder> holders;
    public int selectedPosition;

    /**
     * The list is stored by reference. Changing it later needs an adapter notify, or getItemCount
     * and bound rows go stale.
     */
    public LegalLanguagesAdapter(List<LocaleLanguage> list, int i, Function2<? super LocaleLanguage, ? super Integer, Unit> onLanguageSelected) {
        this.languages = list;
        this.selectedPosition = i;
        this.onLanguageSelected = (Function2<LocaleLanguage, Integer, Unit>) onLanguageSelected;
        this.holders = new SparseArray<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        View inflate = from.inflate(R.layout.viewholder_selection, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder2, "holder");
        LegalLanguagesAdapter legalLanguagesAdapter = this;
        LocaleLanguage localeLanguage = legalLanguagesAdapter.languages.get(i);
        // Only the row equal to selectedPosition is checked. A position out of range checks none,
        // and a changed selection shows only after rows rebind.
        boolean z = legalLanguagesAdapter.selectedPosition == i;
        LanguageSelectListener onClick = new LanguageSelectListener(this, localeLanguage, i);
        Intrinsics.checkNotNullParameter(localeLanguage, "language");
        RadioButton radioButton = (RadioButton) viewHolder2.itemView.findViewById(R.id.radio1);
        radioButton.setText(localeLanguage.getDisplayName());
        RadioButton radioButton2 = (RadioButton) viewHolder2.itemView.findViewById(R.id.radio1);
        radioButton2.setChecked(z);
        RadioButton radioButton3 = (RadioButton) viewHolder2.itemView.findViewById(R.id.radio1);
        // A new click listener is attached on every bind, carrying this row's language and
        // position.
        radioButton3.setOnClickListener(new LegalFooterClickListener(onClick, 9));
        // A recycled holder leaves its old key, so each holder appears at one position only.
        int staleKey = legalLanguagesAdapter.holders.indexOfValue(viewHolder2);
        if (staleKey >= 0) {
            legalLanguagesAdapter.holders.removeAt(staleKey);
        }
        legalLanguagesAdapter.holders.put(i, viewHolder2);
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
