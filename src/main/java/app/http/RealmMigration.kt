/*
 * Scans a raw database file byte by byte to recover a user ID and an agreement timestamp, stores
 * them through BbSettingsDao and UserStatusDao, then deletes the file. migrate finds the API key
 * text, walks back to its block header, finds a record whose two bytes refer to that header's
 * offset, and repeats once more. Two little-endian offsets stored after the second reference point
 * at the value blocks.
 */
package app.http

import android.content.Context
import app.beacon.BbSettingsDao
import app.beacon.UserStatusDao
import app.types.AuthorizationStatus
import java.io.File

// Realm移行
//
class RealmMigration {
	companion object {
		
		//	0x41 が4バイト続くヘッダーを後方に向かって探す
		//
		private fun findHeaderOffset(ba: ByteArray, offset1: Int): Int {
			var offset = offset1
			while (offset > 0) {
				for (idxFlags in offset until offset + 4) {
					if (ba.get(idxFlags) == 0x41.toByte() && ba.get(idxFlags - 1) == 0x41.toByte() && ba.get(idxFlags - 2) == 0x41.toByte() && ba.get(idxFlags - 3) == 0x41.toByte()) {
						offset = idxFlags - 3
						return offset
					}
				}
				--offset
			}
			return -1
		}
		
		//	指定オフセットを参照している位置を探す
		//
		private fun findSignature(ba: ByteArray, offset2: Int): Int {
			// A match counts only if the byte right after its enclosing header's four 0x41 bytes
			// equals this value.
			val str = 0x45.toByte() // 'E'
			// The target as low byte then high byte, e.g. 0x1234 gives 0x34 followed by 0x12; bits
			// above 16 are ignored.
			val byte1 = offset2 and 0xff
			val byte2 = (offset2 shr 8) and 0xff
			
			DebugLog.debug("RealmUtil", String.format("offset:%d byte1:%02x byte2:%02x",offset2,byte1,byte2))
			
			var offset = 0
			val size = ba.size - 2
			// Scans forward, so the earliest qualifying reference wins; the bound keeps offset + 1
			// inside the array.
			while (offset < size) {
				if ((ba[offset].toInt() and 0xff) == byte1 && (ba[offset + 1].toInt() and 0xff) == byte2) {
					val offHeader = findHeaderOffset(ba, offset)
					
					DebugLog.debug("RealmUtil", "idxHeader:" + offHeader)
					DebugLog.debug("RealmUtil", String.format("flags: %02x", ba.get(offHeader + 4)))
					
					if (offHeader != -1 && ba[offHeader + 4] == str) {
						return offset
					}
				}
				++offset
			}
			return -1
		}
		
		/**
		 * Returns the first index at or after offset where text appears, comparing each character
		 * by the low byte of its code; -1 if none.
		 */
		private fun indexOfText(ba: ByteArray, offset: Int, text: String): Int {
			var idxHead = offset
			DebugLog.debug("RealmUtil", "findText ba:" + ba.size + " offset:" + offset + " text:" + text.length)
			while (idxHead <= ba.size - text.length) {
				var all = true
				for (idx in text.indices.reversed()) {
					all = all && ba[idxHead + idx] == text[idx].code.toByte()
				}
				if (all) return idxHead
				++idxHead
			}
			return -1
		}
		
		/**
		 * Tries each occurrence of apiKey in turn and returns the first one whose chain of header,
		 * referring record and that record's header is complete; -1 when none is.
		 */
		private fun findApiKeyRef(ba: ByteArray, apiKey: String): Int {
			var offset = 0
			var offHeaderRef = -1
			while (true) {
				offset = indexOfText(ba, offset, apiKey)
				
				DebugLog.debug("RealmUtil", "idxApiKey: $offset")
				
				if (offset == -1) {
					return offHeaderRef
				}
				
				val offHeader = findHeaderOffset(ba, offset)
				
				DebugLog.debug("RealmUtil", "idxHeaderApiKey: $offHeader")
				
				if (offHeader != -1) {
					// A -1 from findSignature passes through, because findHeaderOffset returns -1
					// for a start below 1.
					offHeaderRef = findHeaderOffset(ba, findSignature(ba, offHeader))
					
					DebugLog.debug("RealmUtil", "idxRefHeader: $offHeaderRef")
					
					if (offHeaderRef != -1) {
						return offHeaderRef
					}
				}
				// 見つかった位置の先から再検索
				offset += 32
			}
		}
		
		/**
		 * Requires 16 readable bytes from offset. The 8-byte value read after this check starts 8
		 * bytes past the header.
		 */
		private fun isTimestampAt(ba: ByteArray, offset: Int): Boolean {
			return ba.size > offset + 15 && ba[offset] == 0x41.toByte() && ba[offset + 1] == 0x41.toByte() && ba[offset + 2] == 0x41.toByte() && ba[offset + 3] == 0x41.toByte() && ba[offset + 4] == 0x07.toByte()
		}
		
		//	リトルエンディアンで8バイト読み込む
		//
		private fun readLong(ba: ByteArray, offset: Int): Long {
			// Returns 0 when fewer than 8 bytes remain.
			if (ba.size <= offset + 7) {
				return 0L
			}
			DebugLog.debug("RealmUtil", String.format("readLong %02x%02x%02x%02x %02x%02x%02x%02x",
				ba[offset + 7], ba[offset + 6], ba[offset + 5], ba[offset + 4],
				ba[offset + 3], ba[offset + 2], ba[offset + 1], ba[offset]))
			// Least significant byte first, e.g. bytes 01 02 then six zeros give 0x0201 = 513.
			return (
				(ba[offset + 7].toUByte().toLong() shl 56 and 0xFFFFFFFFFFFFFFL.inv()) +
				(ba[offset + 6].toUByte().toLong() shl 48 and 0xFF000000000000L) +
				(ba[offset + 5].toUByte().toLong() shl 40 and 0xFF0000000000L) +
				(ba[offset + 4].toUByte().toLong() shl 32 and 0xFF00000000L) +
				(ba[offset + 3].toUByte().toLong() shl 24 and 0xFF000000L) +
				(ba[offset + 2].toUByte().toLong() shl 16 and 0xFF0000L) +
				(ba[offset + 1].toUByte().toLong() shl 8 and 0xFF00L) +
				(ba[offset].toUByte().toLong() and 0xFFL)
			)
		}
		
		//	リトルエンディアンで2バイト読み込む
		//
		private fun readUShort(ba: ByteArray, offset: Int): UShort {
			// Returns 0 when fewer than 2 bytes remain; bytes 0x10 0x02 give 0x0210 = 528.
			if (ba.size <= offset + 1) {
				return 0U
			}
			DebugLog.debug("RealmUtil", String.format("readUShort %02x%02x", ba[offset + 1], ba[offset]))
			return ((ba[offset + 1].toUInt() shl 8 and 0xFF00U) + (ba[offset].toUInt() and 0xFFU)).toUShort()
		}
		
		//	Realm データの移行
		//
		fun migrate(context: Context, apiKey: String): Boolean {
			DebugLog.debug("RealmUtil", "migrateRealmData")
			
			// An empty key fails before the file is touched.
			if (apiKey.isEmpty()) {
				return false
			}
			
			val file = File(context.filesDir, "library.bb_db")
			// With no file there is nothing to read: settings are still updated with the last
			// argument true, and the call reports success.
			if (!file.exists()) {
				DebugLog.debug("RealmUtil", "ファイルが存在しない")
				BbSettingsDao.instance.updateSettings(null, null, null, null, null, true)
				return true
			}
			
			val ba = file.readBytes()
			
			DebugLog.debug("RealmUtil", "読み込みバイト数: ${ba.size}")
			
			val idxHeaderRef1 = findApiKeyRef(ba, apiKey)
			
			DebugLog.debug("RealmUtil", "idxHeaderRef1: $idxHeaderRef1")
			
			if (idxHeaderRef1 == -1) {
				return false
			}
			
			val offSignature1 = findSignature(ba, idxHeaderRef1)
			var idxHeaderRef2 = findHeaderOffset(ba, offSignature1)
			
			DebugLog.debug("RealmUtil", "idxHeaderRef2: $idxHeaderRef2")
			
			// Only the presence of this second header is checked; its offset is not used further.
			if (idxHeaderRef2 == -1) {
				return false
			}
			
			// The two offsets sit right after the two reference bytes found above.
			var idxAgreementHeader = readUShort(ba, offSignature1 + 2).toInt()
			var idxUserId = readUShort(ba, offSignature1 + 4).toInt()
			
			DebugLog.debug("RealmUtil", "idxAgreementHeader: $idxAgreementHeader")
			DebugLog.debug("RealmUtil", "idxUserIdHeader: $idxUserId")
			
			var agreementTimestamp = 0L
			// If the expected header is absent, the value stays 0.
			if (isTimestampAt(ba, idxAgreementHeader)) {
				idxAgreementHeader += 8
				agreementTimestamp = readLong(ba, idxAgreementHeader)
			}
			
			DebugLog.debug("RealmUtil", "agreementTimestamp: " + agreementTimestamp.toULong())
			
			var userId = 0L
			if (isTimestampAt(ba, idxUserId)) {
				idxUserId += 8
				userId = readLong(ba, idxUserId)
			}
			
			DebugLog.debug("RealmUtil", "userId: " + userId.toULong())
			
			// The IDs are stored even when they stayed 0.
			BbSettingsDao.instance.updateSettings(userId, null, agreementTimestamp, null, null, true)
			// Only a positive timestamp marks the user AUTHORIZED.
			if (agreementTimestamp > 0L) {
				UserStatusDao.instance.updateUserStatus(
					null, null, null, null, null, null, null, null, null,
					null, AuthorizationStatus.AUTHORIZED, null, null, null, null,
					null, null, null, null, null, null, null)
			}
			
			// Reached only after the settings were stored; every failing path returns false and
			// leaves the file in place.
			file.delete()
			
			return true
		}
	}
}
