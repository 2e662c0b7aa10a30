/*
 * Lists read and write permissions per health data kind; only weight and body fat have both a read
 * and a write entry.
 */
package app.health.access

enum class HealthDataPermission {

    //Steps
    STEPS_READ,

    //SLEEP
    SLEEP_READ,

    //Body
    WEIGHT_READ,
    WEIGHT_WRITE,
    FAT_READ,
    FAT_WRITE,

    //BP
    BLOOD_PRESSURE_READ,

    // Nutrition
    NUTRITION_WRITE,

    ;


}
