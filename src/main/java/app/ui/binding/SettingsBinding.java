/*
 * Holds direct references to every required view of a settings screen, found under a given root by
 * the static bind method. bind looks the views up one by one in a fixed order, records each id
 * before its lookup, and stops at the first one not found by leaving the labeled block and
 * throwing a NullPointerException that names that id's resource. Three entries are included
 * layouts, wrapped in their own LabelLayoutBinding or SettingSwitchItemBinding. The private
 * constructor only stores what bind found, and getRoot returns the root that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Instances come only from bind, and every field is final and set once, so a binding never changes
 * which views it points to.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final RelativeLayout configDiary;

  @NonNull
  public final RelativeLayout configLink1;

  @NonNull
  public final RelativeLayout configLink10;

  @NonNull
  public final RelativeLayout configLink2;

  @NonNull
  public final RelativeLayout configLink3;

  @NonNull
  public final RelativeLayout configLink5;

  @NonNull
  public final RelativeLayout configLink6;

  @NonNull
  public final RelativeLayout configLink7;

  @NonNull
  public final RelativeLayout configLink8;

  @NonNull
  public final RelativeLayout configCookiePolicy;

  @NonNull
  public final RelativeLayout configLinkDeveloperMenu;

  @NonNull
  public final RelativeLayout configMenuRequestProgram;

  @NonNull
  public final TextView configMenuRequestProgramStatus;

  @NonNull
  public final RelativeLayout configNotification;

  @NonNull
  public final RelativeLayout configOtherServices;

  @NonNull
  public final RelativeLayout configPregnant;

  @NonNull
  public final RelativeLayout configPremium;

  @NonNull
  public final TextView configPremiumExpires;

  @NonNull
  public final RelativeLayout configPremiumSetting;

  @NonNull
  public final TextView configPremiumStat;

  /**
   * This is not a view but a nested binding, built from the included layout's root by
   * LabelLayoutBinding.bind.
   */
  @NonNull
  public final LabelLayoutBinding inviteFriends;

  /**
   * Built from the view with id passCodeLockBinding; the field name drops that suffix.
   */
  @NonNull
  public final SettingSwitchItemBinding passCodeLock;

  @NonNull
  public final RelativeLayout reSendBillingInfo;

  /**
   * Uses the same SettingSwitchItemBinding type as passCodeLock and is bound from the view with id
   * showPfcBinding.
   */
  @NonNull
  public final SettingSwitchItemBinding showPfcBinding;

  @NonNull
  public final Toolbar toolbar;

  /**
   * bind is the only caller and passes the arguments in this exact order, so adding a view means
   * changing both this parameter list and the call in bind.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnLogout,
      @NonNull RelativeLayout configDiary, @NonNull RelativeLayout configLink1,
      @NonNull RelativeLayout configLink10, @NonNull RelativeLayout configLink2,
      @NonNull RelativeLayout configLink3, @NonNull RelativeLayout configLink5,
      @NonNull RelativeLayout configLink6, @NonNull RelativeLayout configLink7,
      @NonNull RelativeLayout configLink8, @NonNull RelativeLayout configCookiePolicy,
      @NonNull RelativeLayout configLinkDeveloperMenu,
      @NonNull RelativeLayout configMenuRequestProgram,
      @NonNull TextView configMenuRequestProgramStatus,
      @NonNull RelativeLayout configNotification, @NonNull RelativeLayout configOtherServices,
      @NonNull RelativeLayout configPregnant, @NonNull RelativeLayout configPremium,
      @NonNull TextView configPremiumExpires, @NonNull RelativeLayout configPremiumSetting,
      @NonNull TextView configPremiumStat, @NonNull LabelLayoutBinding inviteFriends,
      @NonNull SettingSwitchItemBinding passCodeLock,
      @NonNull RelativeLayout reSendBillingInfo,
      @NonNull SettingSwitchItemBinding showPfcBinding, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.configDiary = configDiary;
    this.configLink1 = configLink1;
    this.configLink10 = configLink10;
    this.configLink2 = configLink2;
    this.configLink3 = configLink3;
    this.configLink5 = configLink5;
    this.configLink6 = configLink6;
    this.configLink7 = configLink7;
    this.configLink8 = configLink8;
    this.configCookiePolicy = configCookiePolicy;
    this.configLinkDeveloperMenu = configLinkDeveloperMenu;
    this.configMenuRequestProgram = configMenuRequestProgram;
    this.configMenuRequestProgramStatus = configMenuRequestProgramStatus;
    this.configNotification = configNotification;
    this.configOtherServices = configOtherServices;
    this.configPregnant = configPregnant;
    this.configPremium = configPremium;
    this.configPremiumExpires = configPremiumExpires;
    this.configPremiumSetting = configPremiumSetting;
    this.configPremiumStat = configPremiumStat;
    this.inviteFriends = inviteFriends;
    this.passCodeLock = passCodeLock;
    this.reSendBillingInfo = reSendBillingInfo;
    this.showPfcBinding = showPfcBinding;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a RelativeLayout and must hold a view of the right type for each id below; a
   * wrong type fails with ClassCastException at the cast, not with the missing-view error.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the error.
    int id;
    // Any break out of this block skips the return and falls through to the error below, with id
    // still set to the view that failed.
    missingId: {
      id = R.id.btn_logout;
      // findChildViewById searches the root's descendants, not the root itself; a null result
      // means the id is absent under this root.
      ImageButton btnLogout = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_logout);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.config_diary;
      RelativeLayout configDiary = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_diary);
      if (configDiary == null) {
        break missingId;
      }

      id = R.id.config_link_1;
      RelativeLayout configLink1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_1);
      if (configLink1 == null) {
        break missingId;
      }

      id = R.id.config_link_10;
      RelativeLayout configLink10 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_10);
      if (configLink10 == null) {
        break missingId;
      }

      id = R.id.config_link_2;
      RelativeLayout configLink2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_2);
      if (configLink2 == null) {
        break missingId;
      }

      id = R.id.config_link_3;
      RelativeLayout configLink3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_3);
      if (configLink3 == null) {
        break missingId;
      }

      id = R.id.config_link_5;
      RelativeLayout configLink5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_5);
      if (configLink5 == null) {
        break missingId;
      }

      id = R.id.config_link_6;
      RelativeLayout configLink6 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_6);
      if (configLink6 == null) {
        break missingId;
      }

      id = R.id.config_link_7;
      RelativeLayout configLink7 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_7);
      if (configLink7 == null) {
        break missingId;
      }

      id = R.id.config_link_8;
      RelativeLayout configLink8 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_8);
      if (configLink8 == null) {
        break missingId;
      }

      id = R.id.config_link_cookie_policy;
      RelativeLayout configCookiePolicy = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_cookie_policy);
      if (configCookiePolicy == null) {
        break missingId;
      }

      id = R.id.config_link_developer_menu;
      RelativeLayout configLinkDeveloperMenu = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_link_developer_menu);
      if (configLinkDeveloperMenu == null) {
        break missingId;
      }

      id = R.id.config_menu_request_program;
      RelativeLayout configMenuRequestProgram = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_menu_request_program);
      if (configMenuRequestProgram == null) {
        break missingId;
      }

      // This id is camelCase, unlike the ids above, and the error message uses the id's resource
      // name, not the field name.
      id = R.id.configMenuRequestProgramStatus;
      TextView configMenuRequestProgramStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.configMenuRequestProgramStatus);
      if (configMenuRequestProgramStatus == null) {
        break missingId;
      }

      id = R.id.config_notification;
      RelativeLayout configNotification = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_notification);
      if (configNotification == null) {
        break missingId;
      }

      id = R.id.config_other_services;
      RelativeLayout configOtherServices = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_other_services);
      if (configOtherServices == null) {
        break missingId;
      }

      id = R.id.config_pregnant;
      RelativeLayout configPregnant = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_pregnant);
      if (configPregnant == null) {
        break missingId;
      }

      id = R.id.config_premium;
      RelativeLayout configPremium = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_premium);
      if (configPremium == null) {
        break missingId;
      }

      id = R.id.config_premium_expires;
      TextView configPremiumExpires = (TextView) ViewBindings.findChildViewById(rootView, R.id.config_premium_expires);
      if (configPremiumExpires == null) {
        break missingId;
      }

      id = R.id.config_premium_setting;
      RelativeLayout configPremiumSetting = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.config_premium_setting);
      if (configPremiumSetting == null) {
        break missingId;
      }

      id = R.id.config_premium_stat;
      TextView configPremiumStat = (TextView) ViewBindings.findChildViewById(rootView, R.id.config_premium_stat);
      if (configPremiumStat == null) {
        break missingId;
      }

      id = R.id.inviteFriends;
      // Fetched as a plain View because only its presence is checked here; typed access comes from
      // the nested binding made next.
      View inviteFriends = ViewBindings.findChildViewById(rootView, R.id.inviteFriends);
      if (inviteFriends == null) {
        break missingId;
      }
      LabelLayoutBinding binding_inviteFriends = LabelLayoutBinding.bind(inviteFriends);

      id = R.id.passCodeLockBinding;
      View passCodeLockBinding = ViewBindings.findChildViewById(rootView, R.id.passCodeLockBinding);
      if (passCodeLockBinding == null) {
        break missingId;
      }
      SettingSwitchItemBinding binding_passCodeLockBinding = SettingSwitchItemBinding.bind(passCodeLockBinding);

      id = R.id.reSendBillingInfo;
      RelativeLayout reSendBillingInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.reSendBillingInfo);
      if (reSendBillingInfo == null) {
        break missingId;
      }

      id = R.id.showPfcBinding;
      View showPfcBinding = ViewBindings.findChildViewById(rootView, R.id.showPfcBinding);
      if (showPfcBinding == null) {
        break missingId;
      }
      SettingSwitchItemBinding binding_showPfcBinding = SettingSwitchItemBinding.bind(showPfcBinding);

      // The toolbar is looked up by id tb, not by its field name.
      id = R.id.tb;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tb);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view, so rootView is cast only after every check
      // has passed.
      return new SettingsBinding((RelativeLayout) rootView, btnLogout, configDiary, configLink1,
          configLink10, configLink2, configLink3, configLink5, configLink6, configLink7,
          configLink8, configCookiePolicy, configLinkDeveloperMenu, configMenuRequestProgram,
          configMenuRequestProgramStatus, configNotification, configOtherServices, configPregnant,
          configPremium, configPremiumExpires, configPremiumSetting, configPremiumStat,
          binding_inviteFriends, binding_passCodeLockBinding, reSendBillingInfo,
          binding_showPfcBinding, toolbar);
    }
    // getResourceName gives the full package:type/entry name. If config_pregnant were missing,
    // every lookup before it would have succeeded, id would hold R.id.config_pregnant, and the
    // message would end with that full name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here with an exception; bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
