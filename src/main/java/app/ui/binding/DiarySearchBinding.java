/*
 * Binds the diary search screen: a header layout with a back button, a search edit text, a tab
 * layout and a content layout under a LinearLayout root. The one-argument inflate delegates to the
 * three-argument form with no parent. That form inflates activity_diary_search, optionally adds it
 * to the parent, and hands the root to bind. bind resolves the five children in order and throws
 * on the first missing one, naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;
import com.google.android.material.tabs.TabLayout;

public final class DiarySearchBinding implements ViewBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    private final LinearLayout root;

    /**
     * The parameter order here (content, search, back, header, tab) differs from the field
     * declaration order. The call at the end of bind must follow this parameter order, not the
     * field order.
     */
    private DiarySearchBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
            @NonNull EditText searchEditText, @NonNull ImageButton backButton,
            @NonNull LinearLayout headerLayout, @NonNull TabLayout tabLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.searchEditText = searchEditText;
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DiarySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false inflates the root without parent layout params and
        // leaves it unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiarySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false still applies the parent's layout params. The
        // view is added only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.activity_diary_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiarySearchBinding bind(@NonNull View rootView) {
        // Break out on the first missing view and report its id.
        int id;
        missingId: {
            // All five ids come from the same R class; the fully qualified form used below is
            // equivalent to the imported one.
            id = R.id.content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.etvSearcher;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.header_btn_left;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.tabTop;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            return new DiarySearchBinding((LinearLayout) rootView, contentLayout, searchEditText,
                    backButton, headerLayout, tabLayout);
        }
        // id holds whichever of the five ids was being looked up when the break happened.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
