package model

/** The settings screen's detail display; SettingViewModel only holds it. */
class DetailState
