/*
 * Renders a navigation drawer list from DrawerMenuItem entries and picks each row's layout from
 * the item's ItemType. getItemViewType maps an item to its type code. getView switches on that
 * code to inflate and fill the row, and isEnabled uses the same code so that only Menu rows act as
 * selectable list items. The Premium, Recruit, Invitation and food image rows instead attach a
 * button to a listener the caller has set. setSelectedPosition chooses which Menu row is drawn
 * highlighted.
 */
package app.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.home2.HomeDrawerPremiumUiModel;

import jp.co.symetec.teltaria.R;

public class DrawerMenuAdapter extends ArrayAdapter<DrawerMenuItem> {

    /**
     * Compared with DrawerMenuItem ids, not list indexes; with -1, no Menu row is highlighted
     * unless an item has id -1.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;
    /**
     * Each listener is read when its row is inflated, so it must be set before that row is drawn;
     * rows already built keep the listener they got.
     */
    private View.OnClickListener foodImageClickListener;
    private View.OnClickListener invitationClickListener;
    private View.OnClickListener premiumClickListener;
    private View.OnClickListener recruitClickListener;

    /**
     * Each constant's code is what getItemViewType returns and what getView and isEnabled compare
     * against; Other (-1) is used only when getItem yields null.
     */
    public enum ItemType {
        Other(-1),
        Title(0),
        Account(1),
        Menu(2),
        Premium(3),
        Recruit(4),
        Invitation(5),
        Version(6),
        FoodImageProvision(7);

        private final int code;

        private ItemType(int code) {
            this.code = code;
        }
    }

    /**
     * Holds a Menu row's child views and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {

        private ImageView icon;
        private TextView text;
    }

    public DrawerMenuAdapter(Context context, int layoutId, List<DrawerMenuItem> DrawerMenuItems) {
        super(context, layoutId, DrawerMenuItems);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not call notifyDataSetChanged, so the new highlight shows only after the list redraws
     * its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setFoodImageClickListener(View.OnClickListener listener) {
        this.foodImageClickListener = listener;
    }

    public void setInvitationClickListener(View.OnClickListener listener) {
        this.invitationClickListener = listener;
    }

    public void setPremiumClickListener(View.OnClickListener listener) {
        this.premiumClickListener = listener;
    }

    public void setRecruitClickListener(View.OnClickListener listener) {
        this.recruitClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        DrawerMenuItem DrawerMenuItem = this.getItem(position);
        if (DrawerMenuItem == null) {
            return ItemType.Other.code;
        }
        return DrawerMenuItem.getType().code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);

        // Every branch except Menu inflates a new row on each call and ignores any recycled
        // convertView.
        if (itemType == ItemType.Title.code) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_title, parent, false);
        }

        // Reads icon, title and subtitle; only items made by createAccount carry a subtitle.
        if (itemType == ItemType.Account.code) {
            DrawerMenuItem item = this.getItem(position);

            convertView = this.inflater.inflate(R.layout.drawer_menu_account, parent, false);
            ImageView view = convertView.findViewById(R.id.icon);
            view.setImageResource(item.getIconResId());

            TextView title = convertView.findViewById(R.id.text);
            title.setText(item.getTitle());

            TextView subText = convertView.findViewById(R.id.sub_text);
            subText.setText(item.getSubtitle());
        }

        if (itemType == ItemType.Menu.code) {
            DrawerMenuItem item = this.getItem(position);

            ViewHolder holder;
            // Only tagged views are reused, and this adapter tags only Menu rows, so a recycled
            // row of another type is replaced rather than cast to ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = this.inflater.inflate(R.layout.drawer_menu_item, parent, false);

                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.drawer_menu_item_icon);
                holder.text = convertView.findViewById(R.id.drawer_menu_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Example: after setSelectedPosition(3), the Menu item whose id is 3 gets the dark
            // background, wherever it sits in the list.
            if (item.getId() == this.selectedPosition) {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawerDark));
            } else {
                // Clears a highlight a recycled row may still carry from its previous item.
                convertView.setBackgroundResource(0);
            }

            holder.icon.setImageResource(item.getIconResId());
            holder.text.setText(item.getTitle());
        }

        if (itemType == ItemType.Premium.code) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_premium, parent, false);
            convertView.findViewById(R.id.button).setOnClickListener(this.premiumClickListener);
            ImageView bg = convertView.findViewById(R.id.background);
            HomeDrawerPremiumUiModel model = new HomeDrawerPremiumUiModel();
            bg.setImageResource(model.getIconRes());
        }

        if (itemType == ItemType.Recruit.code) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_recruit, parent, false);
            convertView.findViewById(R.id.button).setOnClickListener(this.recruitClickListener);
        }

        if (itemType == ItemType.Invitation.code) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_invitation, parent, false);
            convertView.findViewById(R.id.button).setOnClickListener(this.invitationClickListener);
        }

        if (itemType == ItemType.Version.code) { // for version info, using format method here
            convertView = this.inflater.inflate(R.layout.drawer_menu_version, parent, false);
            TextView text = convertView.findViewById(R.id.text);
            text.setText(String.format("バージョン %s", "7.0.10"));
        }

        if (itemType == ItemType.FoodImageProvision.code) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_food_image_provision, parent, false);
            convertView.findViewById(R.id.button).setOnClickListener(this.foodImageClickListener);
        }

        // For Other no branch runs, so the incoming convertView, possibly null, is returned as it
        // came.
        return convertView;
    }

    /**
     * Only Menu rows take list item clicks; the other interactive rows respond through their own
     * button listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return this.getItemViewType(position) == ItemType.Menu.code;
    }
}
