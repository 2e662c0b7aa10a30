/*
 * Caches the processor count, read once when the object initializes.
 */
package threading

object CpuInfo {
  @JvmStatic
  val cpuCount: Int = Runtime.getRuntime().availableProcessors()
}
