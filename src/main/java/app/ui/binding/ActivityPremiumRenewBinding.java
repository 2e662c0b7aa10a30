/*
 * Builds a typed holder of references to the views of the inflated activity_premium_renew layout,
 * so callers read fields instead of calling findViewById. inflate and inflateWithParent create the
 * view tree through a LayoutInflater and hand its root to bind. bind looks up each required child
 * by resource id, one after another, and passes the root and every found view to the private
 * constructor only when all lookups succeed. A layout missing any listed id makes bind throw a
 * NullPointerException naming the first missing id, so a binding never exists with a null view
 * field. getRoot returns the root ConstraintLayout for the caller to display or attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Instances are built only by bind, since the constructor is private, and every field is final, so
 * one instance keeps pointing at the same views for its whole life. A binding belongs to one
 * inflated tree: inflating again gives a new tree and needs a new binding, because the old fields
 * still reference the old views.
 */
public final class ActivityPremiumRenewBinding implements ViewBinding {

    /**
     * Declared as plain View rather than a subclass, so any view class the layout uses under
     * advice1_bg is accepted, and callers get only View methods without a cast. It is the first id
     * bind checks, so if it is absent the error names advice1_bg even when other ids are absent
     * too.
     */
    @NonNull
    public final View advice1Bg;

    /**
     * Filled from the advice1_text id. The TextView type is enforced when bind assigns the generic
     * lookup result to a TextView local, so a layout with a non-TextView under that id makes bind
     * throw ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final TextView advice1Text;

    @NonNull
    public final TextView advice1Using;

    /**
     * The second advice group repeats the first one's shape, a View background plus two TextViews,
     * and bind checks it only after all three advice1 views were found.
     */
    @NonNull
    public final View advice2Bg;

    @NonNull
    public final TextView advice2Text;

    @NonNull
    public final TextView advice2Using;

    /**
     * Unlike the advice, course and support groups, the analysis1 pair has no third field ending
     * in Using, so only two lookups in bind cover it.
     */
    @NonNull
    public final View analysis1Bg;

    @NonNull
    public final TextView analysis1Text;

    /**
     * Looked up right after the analysis1 pair and before any course view, following the
     * alphabetical order of the id names that bind uses throughout.
     */
    @NonNull
    public final View bgTop;

    /**
     * The course views come in three sets of three, for the suffixes 1, 7 and 9 only; bind looks
     * up no other course id, so any other one in the layout stays unbound.
     */
    @NonNull
    public final View course1Bg;

    @NonNull
    public final TextView course1Text;

    @NonNull
    public final TextView course1Using;

    @NonNull
    public final View course7Bg;

    @NonNull
    public final TextView course7Text;

    @NonNull
    public final TextView course7Using;

    @NonNull
    public final View course9Bg;

    @NonNull
    public final TextView course9Text;

    @NonNull
    public final TextView course9Using;

    /**
     * The five dotted-line images are independent fields, not an array; code that handles them
     * together must name each of dottedLine1 to dottedLine5, and bind checks them in that numeric
     * order.
     */
    @NonNull
    public final ImageView dottedLine1;

    @NonNull
    public final ImageView dottedLine2;

    @NonNull
    public final ImageView dottedLine3;

    @NonNull
    public final ImageView dottedLine4;

    @NonNull
    public final ImageView dottedLine5;

    /**
     * First of four effect views: effectBg is a plain View, effectImage an ImageView, and
     * effectMessage and effectTitle TextViews. bind fetches them in the order bg, image, message,
     * title.
     */
    @NonNull
    public final View effectBg;

    @NonNull
    public final ImageView effectImage;

    @NonNull
    public final TextView effectMessage;

    @NonNull
    public final TextView effectTitle;

    /**
     * Typed as ConstraintLayout, so callers can use ConstraintLayout methods on it directly. The
     * view under the footer id must be that class or a subclass, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout footer;

    /**
     * A TextView field, not a button type; bind leaves its text and any listeners as the layout
     * defines them.
     */
    @NonNull
    public final TextView help;

    /**
     * An ImageView found under the logo id; like every field here it is only a reference, and
     * neither bind nor the constructor sets an image on it.
     */
    @NonNull
    public final ImageView logo;

    /**
     * message is a TextView while messageBg is a plain View, and bind checks message first because
     * its id name sorts before message_bg.
     */
    @NonNull
    public final TextView message;

    @NonNull
    public final View messageBg;

    @NonNull
    public final View other1Bg;

    @NonNull
    public final TextView other1Text;

    @NonNull
    public final View other2Bg;

    @NonNull
    public final TextView other2Text;

    /**
     * The only button-typed field. The view under the renew id must be an AppCompatButton or a
     * subclass at run time, or bind ends with ClassCastException at its assignment.
     */
    @NonNull
    public final AppCompatButton renew;

    /**
     * Each of the five ribbons is an ImageView paired with a TextView field whose name adds Text.
     * bind checks each image before its text, and the pairs in the order advice, analysis, other,
     * premium, support.
     */
    @NonNull
    public final ImageView ribbonAdvice;

    @NonNull
    public final TextView ribbonAdviceText;

    @NonNull
    public final ImageView ribbonAnalysis;

    @NonNull
    public final TextView ribbonAnalysisText;

    @NonNull
    public final ImageView ribbonOther;

    @NonNull
    public final TextView ribbonOtherText;

    @NonNull
    public final ImageView ribbonPremium;

    @NonNull
    public final TextView ribbonPremiumText;

    @NonNull
    public final ImageView ribbonSupport;

    @NonNull
    public final TextView ribbonSupportText;

    /**
     * The support views repeat the three-view shape of the advice and course groups, a View
     * background plus two TextViews, for the suffixes 1 and 2.
     */
    @NonNull
    public final View support1Bg;

    @NonNull
    public final TextView support1Text;

    @NonNull
    public final TextView support1Using;

    @NonNull
    public final View support2Bg;

    @NonNull
    public final TextView support2Text;

    @NonNull
    public final TextView support2Using;

    /**
     * title1 and title2 are separate TextViews; title2 is the second-to-last lookup in bind, just
     * before toolbar.
     */
    @NonNull
    public final TextView title1;

    @NonNull
    public final TextView title2;

    /**
     * This is androidx.appcompat.widget.Toolbar as imported, not the platform
     * android.widget.Toolbar. The view under the toolbar id must be the AppCompat class or a
     * subclass, or bind fails with ClassCastException at its assignment. It is the last lookup, so
     * it is reported missing only when every other id was found.
     */
    @NonNull
    public final Toolbar toolbar;

    private ActivityPremiumRenewBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull View advice1Bg, @NonNull TextView advice1Text, @NonNull TextView advice1Using,
                                        @NonNull View advice2Bg, @NonNull TextView advice2Text, @NonNull TextView advice2Using,
                                        @NonNull View analysis1Bg, @NonNull TextView analysis1Text,
                                        @NonNull View bgTop,
                                        @NonNull View course1Bg, @NonNull TextView course1Text, @NonNull TextView course1Using,
                                        @NonNull View course7Bg, @NonNull TextView course7Text, @NonNull TextView course7Using,
                                        @NonNull View course9Bg, @NonNull TextView course9Text, @NonNull TextView course9Using,
                                        @NonNull ImageView dottedLine1, @NonNull ImageView dottedLine2, @NonNull ImageView dottedLine3,
                                        @NonNull ImageView dottedLine4, @NonNull ImageView dottedLine5,
                                        @NonNull View effectBg, @NonNull ImageView effectImage,
                                        @NonNull TextView effectMessage, @NonNull TextView effectTitle,
                                        @NonNull ConstraintLayout footer, @NonNull TextView help, @NonNull ImageView logo,
                                        @NonNull TextView message, @NonNull View messageBg,
                                        @NonNull View other1Bg, @NonNull TextView other1Text,
                                        @NonNull View other2Bg, @NonNull TextView other2Text,
                                        @NonNull AppCompatButton renew,
                                        @NonNull ImageView ribbonAdvice, @NonNull TextView ribbonAdviceText,
                                        @NonNull ImageView ribbonAnalysis, @NonNull TextView ribbonAnalysisText,
                                        @NonNull ImageView ribbonOther, @NonNull TextView ribbonOtherText,
                                        @NonNull ImageView ribbonPremium, @NonNull TextView ribbonPremiumText,
                                        @NonNull ImageView ribbonSupport, @NonNull TextView ribbonSupportText,
                                        @NonNull View support1Bg, @NonNull TextView support1Text, @NonNull TextView support1Using,
                                        @NonNull View support2Bg, @NonNull TextView support2Text, @NonNull TextView support2Using,
                                        @NonNull TextView title1, @NonNull TextView title2, @NonNull Toolbar toolbar) {
        // rootView is stored first; it is the field getRoot returns, declared further down after
        // bind.
        this.rootView = rootView;
        // Each of the 56 view fields is assigned exactly once here, as Java requires for a final
        // field set in the only constructor, so leaving one out when adding a view is a compile
        // error rather than a null at run time.
        this.advice1Bg = advice1Bg;
        this.advice1Text = advice1Text;
        this.advice1Using = advice1Using;
        this.advice2Bg = advice2Bg;
        this.advice2Text = advice2Text;
        this.advice2Using = advice2Using;
        this.analysis1Bg = analysis1Bg;
        this.analysis1Text = analysis1Text;
        this.bgTop = bgTop;
        this.course1Bg = course1Bg;
        this.course1Text = course1Text;
        this.course1Using = course1Using;
        this.course7Bg = course7Bg;
        this.course7Text = course7Text;
        this.course7Using = course7Using;
        this.course9Bg = course9Bg;
        this.course9Text = course9Text;
        this.course9Using = course9Using;
        this.dottedLine1 = dottedLine1;
        this.dottedLine2 = dottedLine2;
        this.dottedLine3 = dottedLine3;
        this.dottedLine4 = dottedLine4;
        this.dottedLine5 = dottedLine5;
        this.effectBg = effectBg;
        this.effectImage = effectImage;
        this.effectMessage = effectMessage;
        this.effectTitle = effectTitle;
        this.footer = footer;
        this.help = help;
        this.logo = logo;
        this.message = message;
        this.messageBg = messageBg;
        this.other1Bg = other1Bg;
        this.other1Text = other1Text;
        this.other2Bg = other2Bg;
        this.other2Text = other2Text;
        // renew is assigned like every other field; no listener or state is set here, so any
        // behaviour for the button has to be attached by whoever holds the binding.
        this.renew = renew;
        this.ribbonAdvice = ribbonAdvice;
        this.ribbonAdviceText = ribbonAdviceText;
        this.ribbonAnalysis = ribbonAnalysis;
        this.ribbonAnalysisText = ribbonAnalysisText;
        this.ribbonOther = ribbonOther;
        this.ribbonOtherText = ribbonOtherText;
        this.ribbonPremium = ribbonPremium;
        this.ribbonPremiumText = ribbonPremiumText;
        this.ribbonSupport = ribbonSupport;
        this.ribbonSupportText = ribbonSupportText;
        this.support1Bg = support1Bg;
        this.support1Text = support1Text;
        this.support1Using = support1Using;
        this.support2Bg = support2Bg;
        this.support2Text = support2Text;
        this.support2Using = support2Using;
        this.title1 = title1;
        this.title2 = title2;
        // toolbar is the last assignment, matching its place as the final parameter and the final
        // lookup in bind.
        this.toolbar = toolbar;
    }

    /**
     * Shortcut for inflateWithParent with no parent and no attaching, so the returned root is
     * detached. Because LayoutInflater builds layout params only from a parent, the root's own
     * layout size attributes are not turned into layout params on this path. The caller must place
     * getRoot() into a window or group itself.
     */
    @NonNull
    public static ActivityPremiumRenewBinding inflate(@NonNull LayoutInflater inflater) {
        // With parent null and attachToRoot false, the attach branch in inflateWithParent is
        // skipped, so this path never touches a parent.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates activity_premium_renew, optionally attaches it to parent, and binds it. parent may
     * be null only when attachToRoot is false.
     */
    @NonNull
    public static ActivityPremiumRenewBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToRoot) {
        // Inflation always passes false for attaching, even when the caller asked to attach: with
        // true, LayoutInflater would return parent instead of the layout's own root, and bind
        // would then run against the wrong view. A non-null parent still lets the inflater
        // generate layout params for the root from its layout attributes.
        View view = inflater.inflate(jp.co.symetec.teltaria.R.layout.activity_premium_renew, parent, false);
        // Attaching is done by hand afterwards through addView, which uses the layout params set
        // during inflation. A true flag with a null parent fails here with NullPointerException
        // before bind runs.
        if (attachToRoot) {
            parent.addView(view);
        }
        // bind receives the inflated root, never parent, so getRoot on the result is that root
        // whether or not it was attached.
        return bind(view);
    }

    /**
     * Finds each required view under rootView by its resource id and returns a binding only when
     * all of them exist. The lookups run in a fixed order, each nested inside the success of the
     * previous one, so the first null stops the chain. Control then falls through every closing
     * brace to the throw at the bottom. rootView must be a ConstraintLayout; the cast that checks
     * this runs only after every lookup succeeds.
     */
    @NonNull
    public static ActivityPremiumRenewBinding bind(@NonNull View rootView) {
        // id lives outside the nested blocks and is overwritten just before each lookup. When a
        // lookup fails it still holds the id that was missing, and the code after the blocks reads
        // it for the error message.
        int id;
        // advice1_bg is checked first; the whole chain follows the alphabetical order of the id
        // names.
        id = R.id.advice1_bg;
        // findChildViewById returns null rather than throwing when no view with the id is found,
        // which lets each step test for presence with a plain null check.
        View advice1Bg = ViewBindings.findChildViewById(rootView, id);
        if (advice1Bg != null) {
            // Example: if advice1_bg is present but advice1_text is not, id becomes
            // R.id.advice1_text, this lookup returns null, none of the inner blocks run, and the
            // exception message ends with the resource name for advice1_text.
            id = R.id.advice1_text;
            TextView advice1Text = ViewBindings.findChildViewById(rootView, id);
            if (advice1Text != null) {
                id = R.id.advice1_using;
                TextView advice1Using = ViewBindings.findChildViewById(rootView, id);
                if (advice1Using != null) {
                    id = R.id.advice2_bg;
                    View advice2Bg = ViewBindings.findChildViewById(rootView, id);
                    if (advice2Bg != null) {
                        id = R.id.advice2_text;
                        TextView advice2Text = ViewBindings.findChildViewById(rootView, id);
                        if (advice2Text != null) {
                            id = R.id.advice2_using;
                            TextView advice2Using = ViewBindings.findChildViewById(rootView, id);
                            if (advice2Using != null) {
                                id = R.id.analysis1_bg;
                                View analysis1Bg = ViewBindings.findChildViewById(rootView, id);
                                if (analysis1Bg != null) {
                                    id = R.id.analysis1_text;
                                    TextView analysis1Text = ViewBindings.findChildViewById(rootView, id);
                                    if (analysis1Text != null) {
                                        // bg_top is the only single view between the analysis pair
                                        // and the course groups. Like every lookup typed as View,
                                        // it cannot fail on type, only on absence.
                                        id = R.id.bg_top;
                                        View bgTop = ViewBindings.findChildViewById(rootView, id);
                                        if (bgTop != null) {
                                            id = R.id.course1_bg;
                                            View course1Bg = ViewBindings.findChildViewById(rootView, id);
                                            if (course1Bg != null) {
                                                id = R.id.course1_text;
                                                TextView course1Text = ViewBindings.findChildViewById(rootView, id);
                                                if (course1Text != null) {
                                                    id = R.id.course1_using;
                                                    TextView course1Using = ViewBindings.findChildViewById(rootView, id);
                                                    if (course1Using != null) {
                                                        id = R.id.course7_bg;
                                                        View course7Bg = ViewBindings.findChildViewById(rootView, id);
                                                        if (course7Bg != null) {
                                                            id = R.id.course7_text;
                                                            TextView course7Text = ViewBindings.findChildViewById(rootView, id);
                                                            if (course7Text != null) {
                                                                id = R.id.course7_using;
                                                                TextView course7Using = ViewBindings.findChildViewById(rootView, id);
                                                                if (course7Using != null) {
                                                                    id = R.id.course9_bg;
                                                                    View course9Bg = ViewBindings.findChildViewById(rootView, id);
                                                                    if (course9Bg != null) {
                                                                        id = R.id.course9_text;
                                                                        TextView course9Text = ViewBindings.findChildViewById(rootView, id);
                                                                        if (course9Text != null) {
                                                                            id = R.id.course9_using;
                                                                            TextView course9Using = ViewBindings.findChildViewById(rootView, id);
                                                                            if (course9Using != null) {
                                                                                // Five lookups in a row for dotted_line1 to
                                                                                // dotted_line5. If dotted_line3 is missing,
                                                                                // dotted_line1 and dotted_line2 are found, id is
                                                                                // left at dotted_line3, and the later two are never
                                                                                // searched.
                                                                                id = R.id.dotted_line1;
                                                                                ImageView dottedLine1 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (dottedLine1 != null) {
                                                                                    id = R.id.dotted_line2;
                                                                                    ImageView dottedLine2 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (dottedLine2 != null) {
                                                                                        id = R.id.dotted_line3;
                                                                                        ImageView dottedLine3 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (dottedLine3 != null) {
                                                                                            id = R.id.dotted_line4;
                                                                                            ImageView dottedLine4 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (dottedLine4 != null) {
                                                                                                id = R.id.dotted_line5;
                                                                                                ImageView dottedLine5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (dottedLine5 != null) {
                                                                                                    // The effect views come next; effect_image must be
                                                                                                    // an ImageView and effect_message and effect_title
                                                                                                    // TextViews, while effect_bg may be any View.
                                                                                                    id = R.id.effect_bg;
                                                                                                    View effectBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (effectBg != null) {
                                                                                                        id = R.id.effect_image;
                                                                                                        ImageView effectImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (effectImage != null) {
                                                                                                            id = R.id.effect_message;
                                                                                                            TextView effectMessage = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (effectMessage != null) {
                                                                                                                id = R.id.effect_title;
                                                                                                                TextView effectTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (effectTitle != null) {
                                                                                                                    // footer is fetched into a ConstraintLayout local,
                                                                                                                    // so the implicit cast happens at this line. A
                                                                                                                    // different class under this id fails here with
                                                                                                                    // ClassCastException, not with the missing-view
                                                                                                                    // exception.
                                                                                                                    id = R.id.footer;
                                                                                                                    ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (footer != null) {
                                                                                                                        id = R.id.help;
                                                                                                                        TextView help = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (help != null) {
                                                                                                                            id = R.id.logo;
                                                                                                                            ImageView logo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (logo != null) {
                                                                                                                                // message is looked up before message_bg, the
                                                                                                                                // reverse of the background-first order of the
                                                                                                                                // numbered groups, because the shorter name sorts
                                                                                                                                // first. The same holds for each ribbon image before
                                                                                                                                // its _text view.
                                                                                                                                id = R.id.message;
                                                                                                                                TextView message = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (message != null) {
                                                                                                                                    id = R.id.message_bg;
                                                                                                                                    View messageBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (messageBg != null) {
                                                                                                                                        id = R.id.other1_bg;
                                                                                                                                        View other1Bg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (other1Bg != null) {
                                                                                                                                            id = R.id.other1_text;
                                                                                                                                            TextView other1Text = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (other1Text != null) {
                                                                                                                                                id = R.id.other2_bg;
                                                                                                                                                View other2Bg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (other2Bg != null) {
                                                                                                                                                    id = R.id.other2_text;
                                                                                                                                                    TextView other2Text = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (other2Text != null) {
                                                                                                                                                        // renew is the only lookup typed as AppCompatButton;
                                                                                                                                                        // a view of another class under this id ends bind
                                                                                                                                                        // with ClassCastException right here.
                                                                                                                                                        id = R.id.renew;
                                                                                                                                                        AppCompatButton renew = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (renew != null) {
                                                                                                                                                            id = R.id.ribbon_advice;
                                                                                                                                                            ImageView ribbonAdvice = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (ribbonAdvice != null) {
                                                                                                                                                                id = R.id.ribbon_advice_text;
                                                                                                                                                                TextView ribbonAdviceText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (ribbonAdviceText != null) {
                                                                                                                                                                    id = R.id.ribbon_analysis;
                                                                                                                                                                    ImageView ribbonAnalysis = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (ribbonAnalysis != null) {
                                                                                                                                                                        id = R.id.ribbon_analysis_text;
                                                                                                                                                                        TextView ribbonAnalysisText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (ribbonAnalysisText != null) {
                                                                                                                                                                            id = R.id.ribbon_other;
                                                                                                                                                                            ImageView ribbonOther = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (ribbonOther != null) {
                                                                                                                                                                                id = R.id.ribbon_other_text;
                                                                                                                                                                                TextView ribbonOtherText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (ribbonOtherText != null) {
                                                                                                                                                                                    id = R.id.ribbon_premium;
                                                                                                                                                                                    ImageView ribbonPremium = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (ribbonPremium != null) {
                                                                                                                                                                                        id = R.id.ribbon_premium_text;
                                                                                                                                                                                        TextView ribbonPremiumText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (ribbonPremiumText != null) {
                                                                                                                                                                                            id = R.id.ribbon_support;
                                                                                                                                                                                            ImageView ribbonSupport = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (ribbonSupport != null) {
                                                                                                                                                                                                id = R.id.ribbon_support_text;
                                                                                                                                                                                                TextView ribbonSupportText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (ribbonSupportText != null) {
                                                                                                                                                                                                    // From support1_bg to toolbar nine lookups remain; a
                                                                                                                                                                                                    // failure in this tail is reported only after every
                                                                                                                                                                                                    // earlier view was found.
                                                                                                                                                                                                    id = R.id.support1_bg;
                                                                                                                                                                                                    View support1Bg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (support1Bg != null) {
                                                                                                                                                                                                        id = R.id.support1_text;
                                                                                                                                                                                                        TextView support1Text = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (support1Text != null) {
                                                                                                                                                                                                            id = R.id.support1_using;
                                                                                                                                                                                                            TextView support1Using = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (support1Using != null) {
                                                                                                                                                                                                                id = R.id.support2_bg;
                                                                                                                                                                                                                View support2Bg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (support2Bg != null) {
                                                                                                                                                                                                                    id = R.id.support2_text;
                                                                                                                                                                                                                    TextView support2Text = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (support2Text != null) {
                                                                                                                                                                                                                        id = R.id.support2_using;
                                                                                                                                                                                                                        TextView support2Using = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (support2Using != null) {
                                                                                                                                                                                                                            // id still changes before each title lookup, so a
                                                                                                                                                                                                                            // missing title2 is reported as title2 and not as
                                                                                                                                                                                                                            // title1.
                                                                                                                                                                                                                            id = R.id.title1;
                                                                                                                                                                                                                            TextView title1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (title1 != null) {
                                                                                                                                                                                                                                id = R.id.title2;
                                                                                                                                                                                                                                TextView title2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (title2 != null) {
                                                                                                                                                                                                                                    // toolbar is last and typed as the AppCompat
                                                                                                                                                                                                                                    // Toolbar, so a platform Toolbar under this id would
                                                                                                                                                                                                                                    // fail the implicit cast here.
                                                                                                                                                                                                                                    id = R.id.toolbar;
                                                                                                                                                                                                                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    // Reaching this block means all lookups succeeded;
                                                                                                                                                                                                                                    // it is the only place where bind returns normally.
                                                                                                                                                                                                                                    if (toolbar != null) {

                                                                                                                                                                                                                                        // The root is cast to ConstraintLayout only here, so
                                                                                                                                                                                                                                        // a root of another class passes all child lookups
                                                                                                                                                                                                                                        // and then fails with ClassCastException instead of
                                                                                                                                                                                                                                        // the missing-view exception. The arguments follow
                                                                                                                                                                                                                                        // the constructor's parameter order exactly.
                                                                                                                                                                                                                                        return new ActivityPremiumRenewBinding((ConstraintLayout) rootView,
                                                                                                                                                                                                                                                advice1Bg, advice1Text, advice1Using,
                                                                                                                                                                                                                                                advice2Bg, advice2Text, advice2Using,
                                                                                                                                                                                                                                                analysis1Bg, analysis1Text,
                                                                                                                                                                                                                                                bgTop,
                                                                                                                                                                                                                                                course1Bg, course1Text, course1Using,
                                                                                                                                                                                                                                                course7Bg, course7Text, course7Using,
                                                                                                                                                                                                                                                course9Bg, course9Text, course9Using,
                                                                                                                                                                                                                                                dottedLine1, dottedLine2, dottedLine3, dottedLine4, dottedLine5,
                                                                                                                                                                                                                                                effectBg, effectImage, effectMessage, effectTitle,
                                                                                                                                                                                                                                                footer, help, logo, message, messageBg,
                                                                                                                                                                                                                                                other1Bg, other1Text, other2Bg, other2Text,
                                                                                                                                                                                                                                                renew,
                                                                                                                                                                                                                                                ribbonAdvice, ribbonAdviceText, ribbonAnalysis, ribbonAnalysisText,
                                                                                                                                                                                                                                                ribbonOther, ribbonOtherText, ribbonPremium, ribbonPremiumText,
                                                                                                                                                                                                                                                ribbonSupport, ribbonSupportText,
                                                                                                                                                                                                                                                support1Bg, support1Text, support1Using,
                                                                                                                                                                                                                                                support2Bg, support2Text, support2Using,
                                                                                                                                                                                                                                                title1, title2, toolbar);
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id left
        // in id into its full resource name, in the form package:type/entry. The message therefore
        // names the id as written in the layout, for example ending in id/course7_text when that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a binding with missing views; inflate and
        // inflateWithParent do not catch it, so it reaches their callers too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The root passed to bind, after its cast; kept private and exposed through getRoot, as the
     * ViewBinding interface asks.
     */
    private final ConstraintLayout rootView;

    /**
     * Overrides the ViewBinding method with the narrower return type ConstraintLayout, so callers
     * get ConstraintLayout methods without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received, not any parent it may have been attached to.
        return rootView;
    }
}
