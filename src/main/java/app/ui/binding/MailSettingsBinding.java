/*
 * Looks up every required view of a mail and notification settings screen under a given root and
 * holds them as non-null final fields. bind checks one id at a time inside a labeled block, and
 * the first lookup that returns null breaks out of the block. The id variable still holds the id
 * that failed, so the thrown exception names the missing resource. Only when every lookup succeeds
 * does the private constructor run, so a built instance never holds a null view. The root is cast,
 * not searched for, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import jp.co.symetec.teltaria.R;

public final class MailSettingsBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout. It is not looked up by id.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView addMailAddress;

    @NonNull
    public final View background1;

    @NonNull
    public final View background2;

    @NonNull
    public final View background3;

    @NonNull
    public final TextView cheerMailMessage;

    @NonNull
    public final SwitchMaterial cheerMailSwitch1;

    @NonNull
    public final SwitchMaterial cheerMailSwitch2;

    @NonNull
    public final TextView cheerMailText1;

    @NonNull
    public final TextView cheerMailText2;

    /**
     * Looked up as an AppCompatSpinner. A view with this id but a different type fails with
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final AppCompatSpinner cheerMailTime;

    @NonNull
    public final View cheerMailTimeBackground;

    @NonNull
    public final TextView cheerMailTitle;

    @NonNull
    public final TextView diaryNotification;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    @NonNull
    public final View divider6;

    @NonNull
    public final View divider7;

    @NonNull
    public final View divider8;

    @NonNull
    public final TextView mailAddress1;

    @NonNull
    public final TextView mailAddress2;

    @NonNull
    public final TextView mailMessage;

    @NonNull
    public final TextView mailTitle;

    @NonNull
    public final TextView dorvilixMessage;

    @NonNull
    public final SwitchMaterial dorvilixSwitch1;

    @NonNull
    public final SwitchMaterial dorvilixSwitch2;

    @NonNull
    public final TextView dorvilixText1;

    @NonNull
    public final TextView dorvilixText2;

    @NonNull
    public final TextView dorvilixTitle;

    /**
     * Found by R.id.parent among the root's children, so this is a separate layout from
     * rootLayout.
     */
    @NonNull
    public final ConstraintLayout parent;

    /**
     * Found by the id R.id.tb, not by a name matching the field.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so bind is the only way to build an instance, and it passes each view only after
     * checking it is non-null.
     */
    private MailSettingsBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView addMailAddress,
            @NonNull View background1,
            @NonNull View background2,
            @NonNull View background3,
            @NonNull TextView cheerMailMessage,
            @NonNull SwitchMaterial cheerMailSwitch1,
            @NonNull SwitchMaterial cheerMailSwitch2,
            @NonNull TextView cheerMailText1,
            @NonNull TextView cheerMailText2,
            @NonNull AppCompatSpinner cheerMailTime,
            @NonNull View cheerMailTimeBackground,
            @NonNull TextView cheerMailTitle,
            @NonNull TextView diaryNotification,
            @NonNull View divider1,
            @NonNull View divider2,
            @NonNull View divider3,
            @NonNull View divider4,
            @NonNull View divider5,
            @NonNull View divider6,
            @NonNull View divider7,
            @NonNull View divider8,
            @NonNull TextView mailAddress1,
            @NonNull TextView mailAddress2,
            @NonNull TextView mailMessage,
            @NonNull TextView mailTitle,
            @NonNull TextView dorvilixMessage,
            @NonNull SwitchMaterial dorvilixSwitch1,
            @NonNull SwitchMaterial dorvilixSwitch2,
            @NonNull TextView dorvilixText1,
            @NonNull TextView dorvilixText2,
            @NonNull TextView dorvilixTitle,
            @NonNull ConstraintLayout parent,
            @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.addMailAddress = addMailAddress;
        this.background1 = background1;
        this.background2 = background2;
        this.background3 = background3;
        this.cheerMailMessage = cheerMailMessage;
        this.cheerMailSwitch1 = cheerMailSwitch1;
        this.cheerMailSwitch2 = cheerMailSwitch2;
        this.cheerMailText1 = cheerMailText1;
        this.cheerMailText2 = cheerMailText2;
        this.cheerMailTime = cheerMailTime;
        this.cheerMailTimeBackground = cheerMailTimeBackground;
        this.cheerMailTitle = cheerMailTitle;
        this.diaryNotification = diaryNotification;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.mailAddress1 = mailAddress1;
        this.mailAddress2 = mailAddress2;
        this.mailMessage = mailMessage;
        this.mailTitle = mailTitle;
        this.dorvilixMessage = dorvilixMessage;
        this.dorvilixSwitch1 = dorvilixSwitch1;
        this.dorvilixSwitch2 = dorvilixSwitch2;
        this.dorvilixText1 = dorvilixText1;
        this.dorvilixText2 = dorvilixText2;
        this.dorvilixTitle = dorvilixTitle;
        this.parent = parent;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Throws NullPointerException when any required view is absent, and ClassCastException when a
     * view or the root has an unexpected type. It never returns a partly filled binding.
     */
    @NonNull
    public static MailSettingsBinding bind(@NonNull View rootView) {
        // Assigned just before each lookup, so after a break it still holds the id that was not
        // found.
        int id;
        // Leaving this block early skips the return and lands on the code that builds the error
        // message.
        missingId: {
            id = R.id.add_mail_address;
            // findChildViewById searches the root's children and their descendants, so the root
            // itself is never matched.
            TextView addMailAddress = ViewBindings.findChildViewById(rootView, id);
            if (addMailAddress == null) {
                break missingId;
            }

            id = R.id.background1;
            View background1 = ViewBindings.findChildViewById(rootView, id);
            if (background1 == null) {
                break missingId;
            }

            id = R.id.background2;
            View background2 = ViewBindings.findChildViewById(rootView, id);
            if (background2 == null) {
                break missingId;
            }

            id = R.id.background3;
            View background3 = ViewBindings.findChildViewById(rootView, id);
            if (background3 == null) {
                break missingId;
            }

            id = R.id.cheer_mail_message;
            TextView cheerMailMessage = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailMessage == null) {
                break missingId;
            }

            // The two switch lookups use separate ids. If the first one is found but the second is
            // missing, the error names cheer_mail_switch2, not the first switch.
            id = R.id.cheer_mail_switch1;
            SwitchMaterial cheerMailSwitch1 = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailSwitch1 == null) {
                break missingId;
            }

            id = R.id.cheer_mail_switch2;
            SwitchMaterial cheerMailSwitch2 = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailSwitch2 == null) {
                break missingId;
            }

            id = R.id.cheer_mail_text1;
            TextView cheerMailText1 = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailText1 == null) {
                break missingId;
            }

            id = R.id.cheer_mail_text2;
            TextView cheerMailText2 = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailText2 == null) {
                break missingId;
            }

            // Example: if the layout lacks this spinner, every earlier lookup has already
            // succeeded, id equals R.id.cheer_mail_time, and the exception message ends with that
            // resource's full name.
            id = R.id.cheer_mail_time;
            AppCompatSpinner cheerMailTime = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailTime == null) {
                break missingId;
            }

            id = R.id.cheer_mail_time_background;
            View cheerMailTimeBackground = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailTimeBackground == null) {
                break missingId;
            }

            id = R.id.cheer_mail_title;
            TextView cheerMailTitle = ViewBindings.findChildViewById(rootView, id);
            if (cheerMailTitle == null) {
                break missingId;
            }

            id = R.id.diary_notification;
            TextView diaryNotification = ViewBindings.findChildViewById(rootView, id);
            if (diaryNotification == null) {
                break missingId;
            }

            // The eight divider ids are checked in numeric order. The first missing one stops the
            // search, so a layout without divider3 and divider6 reports only divider3.
            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.divider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.divider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            id = R.id.divider6;
            View divider6 = ViewBindings.findChildViewById(rootView, id);
            if (divider6 == null) {
                break missingId;
            }

            id = R.id.divider7;
            View divider7 = ViewBindings.findChildViewById(rootView, id);
            if (divider7 == null) {
                break missingId;
            }

            id = R.id.divider8;
            View divider8 = ViewBindings.findChildViewById(rootView, id);
            if (divider8 == null) {
                break missingId;
            }

            // From here on, checks continue in the same pattern. Order matters only for which
            // missing id gets reported.
            id = R.id.mail_address1;
            TextView mailAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (mailAddress1 == null) {
                break missingId;
            }

            id = R.id.mail_address2;
            TextView mailAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (mailAddress2 == null) {
                break missingId;
            }

            id = R.id.mail_message;
            TextView mailMessage = ViewBindings.findChildViewById(rootView, id);
            if (mailMessage == null) {
                break missingId;
            }

            id = R.id.mail_title;
            TextView mailTitle = ViewBindings.findChildViewById(rootView, id);
            if (mailTitle == null) {
                break missingId;
            }

            id = R.id.dorvilix_message;
            TextView dorvilixMessage = ViewBindings.findChildViewById(rootView, id);
            if (dorvilixMessage == null) {
                break missingId;
            }

            id = R.id.dorvilix_switch1;
            SwitchMaterial dorvilixSwitch1 = ViewBindings.findChildViewById(rootView, id);
            if (dorvilixSwitch1 == null) {
                break missingId;
            }

            id = R.id.dorvilix_switch2;
            SwitchMaterial dorvilixSwitch2 = ViewBindings.findChildViewById(rootView, id);
            if (dorvilixSwitch2 == null) {
                break missingId;
            }

            id = R.id.dorvilix_text1;
            TextView dorvilixText1 = ViewBindings.findChildViewById(rootView, id);
            if (dorvilixText1 == null) {
                break missingId;
            }

            id = R.id.dorvilix_text2;
            TextView dorvilixText2 = ViewBindings.findChildViewById(rootView, id);
            if (dorvilixText2 == null) {
                break missingId;
            }

            id = R.id.dorvilix_title;
            TextView dorvilixTitle = ViewBindings.findChildViewById(rootView, id);
            if (dorvilixTitle == null) {
                break missingId;
            }

            id = R.id.parent;
            ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
            if (parent == null) {
                break missingId;
            }

            // The last required lookup. Past this point every local view is non-null.
            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order exactly. Swapping two views
            // of the same type would still compile but would bind the wrong fields.
            return new MailSettingsBinding((ConstraintLayout) rootView, addMailAddress, background1,
                    background2, background3, cheerMailMessage, cheerMailSwitch1, cheerMailSwitch2,
                    cheerMailText1, cheerMailText2, cheerMailTime, cheerMailTimeBackground,
                    cheerMailTitle, diaryNotification, divider1, divider2, divider3, divider4,
                    divider5, divider6, divider7, divider8, mailAddress1, mailAddress2, mailMessage,
                    mailTitle, dorvilixMessage, dorvilixSwitch1, dorvilixSwitch2,
                    dorvilixText1, dorvilixText2, dorvilixTitle, parent, toolbar);
        }
        // getResourceName returns the full package:type/entry name for the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException to match the non-null contract of the
        // fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
