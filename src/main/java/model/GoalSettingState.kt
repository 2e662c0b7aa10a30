package model

import advice.CourseSection

/** The goal setting that the settings screen loads: the user's advice course and the courses offered. */
class GoalSettingState(val courseSection: CourseSection)
