package app.workout

/**
 * 0:운동 안함, 1:운동 했음, 2:휴식 값 (text)
 */
enum class RecordState(val value: String) {
    /**
     * 운동 안함
     */
    NotRecord("0"),

    /**
     * 운동 했음
     */
    Recorded("1"),

    /**
     * 휴식
     */
    SkipWork("2"),
}
