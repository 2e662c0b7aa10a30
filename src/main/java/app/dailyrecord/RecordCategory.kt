/*
 * Lists the daily record categories, each with a lowercase key, e.g. Blood_Pressure with
 * "blood_pressure".
 */
package app.dailyrecord

enum class RecordCategory(val key: String) {
	Body("body"),
	Work("work"),
	Breakfast("breakfast"),
	Lunch("lunch"),
	Dinner("dinner"),
	Sweets("sweets"),
	Diary("diary"),
	Sleep("sleep"),
	Blood_Pressure("blood_pressure"),
	BodyShape("body_shape"),
}
