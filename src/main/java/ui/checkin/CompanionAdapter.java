package ui.checkin;

import app.resources2.DrawableIds;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.util.AppPreferences;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.ixralio.onlinecheckin.activity.MainActivity;
import de.ixralio.onlinecheckin.model.Companion;

import java.util.List;
import java.util.Locale;

/**
 * Adapter Class to show a list of companions
 */
public class CompanionAdapter extends RecyclerView.Adapter {

    private final MainActivity activity;
    /**
     * Every element must be a Companion, because bindCompanion casts each one without a check.
     */
    public List companions;

    /**
     * Constructor for the Companion Adapter.
     *
     * @param activity the MainActivity
     * @param contactList the list of companions
     */
    public CompanionAdapter(MainActivity activity, List contactList) {
        this.activity = activity;
        this.companions = contactList;
    }

    /**
     * This method retrieves the background color defined for the current theme in the
     * MainActivity of the application.
     *
     * @return The background color of the window, in integer format, or gray if the
     *         theme does not define it as a color.
     */
    private int windowBackgroundColor() {
        // With resolveRefs true, theme references are followed. If windowBackground still resolves
        // to a drawable rather than a color int, gray is used instead.
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        int color;
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color =  value.data;
        } else {
            color = Color.GRAY;
        }
        return color;
    }

    /**
     * Toggles the check-in state of a Companion.
     *
     * @param companion The Companion to be toggled.
     * @param companionViewHolder The ViewHolder of the Companion.
     * @param v The View that was clicked.
     */
    private void toggleCheckin(Companion companion, CompanionViewHolder companionViewHolder,
                               View v) {

        // Taps on a present companion do nothing: its state and icon stay unchanged.
        if ("present".equalsIgnoreCase(companion.getStatus())) {
            // this companion is already present, nothing to toggle
            return;
        }

        // check-in / check-out
        companion.setNoCheckin(companion.getCheckin());

        // update status icon
        int id = DrawableIds.iconNoCheckin;
        // The icon is chosen from the state left by the call above. Check-in takes precedence over
        // the no-check-in default.
        if (companion.getCheckin()) {
            id = DrawableIds.iconCheckin;
        } else if ("present".equalsIgnoreCase(companion.getStatus())) {
            id = DrawableIds.iconPresent;
        }
        Drawable icon = ContextCompat.getDrawable(activity, id);
        companionViewHolder.statusIcon.setImageDrawable(icon);
    }

    @Override
    public int getItemCount() {
        return companions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CompanionViewHolder
        // instances.
        bindCompanion((CompanionViewHolder) holder, position);
    }

    public void bindCompanion(CompanionViewHolder companionViewHolder, int position) {

        Companion companion = (Companion) companions.get(position);

        // Colors, marker, background, icon and listener are all reset on every bind. Holders are
        // recycled and would otherwise keep values from another companion.
        companionViewHolder.nameView.setTextColor(activity.getResources().getColor(ColorIds.companionText,activity.getTheme()));
        companionViewHolder.lastNameView.setTextColor(activity.getResources().getColor(ColorIds.companionText,activity.getTheme()));

        // Non-child companions get an empty string, so a recycled row loses the marker.
        String c = companion.getChild() ? " \uD83D\uDC66" : "";
        companionViewHolder.childMarker.setText(c);

        // The theme is resolved again on every bind. Rows take the window background color, or
        // gray.
        companionViewHolder.container.setBackgroundColor(windowBackgroundColor());

        companionViewHolder.nameView.setText(companion.getFirstname());
        companionViewHolder.lastNameView.setText(String.format(Locale.getDefault(), activity.getString(StringIds.lastNameFormat), companion.getLastname()));

        int id = DrawableIds.iconNoCheckin;
        // Present outranks checked-in; otherwise the no-check-in icon stays.
        if ("present".equalsIgnoreCase(companion.getStatus())) {
            id = DrawableIds.iconPresent;
        } else if (companion.getCheckin()) {
            id = DrawableIds.iconCheckin;
        }

        companionViewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, id));
        // The listener is replaced on each bind, so taps act on the companion currently shown in
        // this holder.
        companionViewHolder.statusIcon.setOnClickListener((v) -> {
            this.toggleCheckin(companion, companionViewHolder, v);
        });
    }

    @Override
    public CompanionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout = LayoutIds.companionItem;
        // The layout is fixed when a holder is created, so changing the swap preference only
        // affects holders inflated afterwards. When unset, the preference defaults to true and the
        // swapped layout is used.
        AppPreferences appPreferences = new AppPreferences(activity);
        if (appPreferences.isSwapCompanionButton()) {
            layout = LayoutIds.companionItemSwapped;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new CompanionViewHolder(view);
    }

    /**
     * Class to hold the views of a companion
     */
    public static class CompanionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameView;
        TextView lastNameView;
        ImageView statusIcon;
        TextView childMarker;

        public CompanionViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.companionContainer);
            nameView = itemView.findViewById(ViewIds.firstName);
            lastNameView = itemView.findViewById(ViewIds.lastName);
            statusIcon = itemView.findViewById(ViewIds.statusIcon);
            childMarker = itemView.findViewById(ViewIds.childMarker);
        }
    }

}
