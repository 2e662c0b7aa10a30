/*
 * Singleton AdSlot built with one fixed string identifier.
 */
package app.ads5

import app.ads2.AdSlot

object AmazonPublisherConfig : AdSlot("000000") {}
