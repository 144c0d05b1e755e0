/*
 * Computes a file's MD5 as a 32-character lowercase hex string, and returns null when creating the
 * digest, opening the file or reading it fails.
 */
package com.brarofen.publish.utils

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

object FileMD5Utils {
    /**
     * 获取文件md5值
     * @param updateFile
     * @return 返回文件md5值，若是文件不存在则返回null
     */
    fun getFileMd5(updateFile: File):String? {
        var digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        var fis: FileInputStream
        try {
            fis = FileInputStream(updateFile)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        val buffer = ByteArray(8192)
        var length:Int
        try {
            // Reads 8192-byte chunks until read returns -1. An empty file skips the loop and
            // yields the MD5 of no input.
            while (fis.read(buffer).also { length = it } > 0) {
                digest.update(buffer, 0, length)
            }
            val md5Bytes = digest.digest()
            val bigInt = BigInteger(1, md5Bytes)
            val md5Code = bigInt.toString(16)
            // BigInteger.toString drops leading zero digits, so a digest starting with byte 0x0a
            // gives 31 hex chars. %32s pads that with a leading space, which then becomes '0'.
            return String.format("%32s", md5Code).replace(' ', '0')
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                fis.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
